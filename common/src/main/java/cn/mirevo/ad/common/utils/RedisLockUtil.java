/*
 * Offers a non-blocking Redis lock through RedisTemplate. locked tries once to set an empty value
 * under prefix:msgKey with a timeout in seconds and reports whether it succeeded, and unlock
 * deletes that key.
 */
package cn.mirevo.ad.common.utils;

import java.util.concurrent.TimeUnit;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.data.redis.core.RedisTemplate;
import org.springframework.stereotype.Component;

@Component
public class RedisLockUtil {
    private static final Logger log = LoggerFactory.getLogger(RedisLockUtil.class);
    @Value("${spring.redis.key.prefix}")
    private String redisKeyPrefix;

    @Autowired
    private RedisTemplate<String, String> redisTemplate;

    public boolean locked(String msgKey, long sec) {
        String lockKey = redisKeyPrefix + ":" + msgKey;
        try {
            Boolean locked = redisTemplate.opsForValue().setIfAbsent(lockKey, "", sec, TimeUnit.SECONDS);
            log.debug("locked={}, key={}", locked, lockKey);
            // A null reply, like any exception below, counts as not locked, so callers cannot tell
            // a Redis failure from contention.
            if (locked == null) {
                return false;
            }
            return locked;
        } catch (Exception e) {
            log.error("Failed lock msgKey={}", msgKey, e);
        }
        return false;
    }

    public void unlock(String msgKey) {
        String lockKey = redisKeyPrefix + ":" + msgKey;
        try {
            // Deletes the key without checking who set it; the key also expires after sec.
            redisTemplate.delete(lockKey);
            log.debug("unlock key={}", lockKey);
        } catch (Exception e) {
            log.error("Failed unlock msgKey={}", msgKey, e);
        }
    }

}
