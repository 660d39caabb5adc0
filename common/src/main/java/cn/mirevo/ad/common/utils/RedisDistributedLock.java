/*
 * Provides a Redis lock over a raw connection. lock keeps issuing SET with NX and an expiry until
 * it succeeds or its retries run out, and unlock runs a Lua script that deletes the key only while
 * it still holds the caller's value. Both methods prefix the key with ad.redis.prefix, select
 * ad.redis.database, and return the connection in finally. Callers must pass the same key and
 * value to both, and the expiry frees the lock if unlock never runs.
 */
package cn.mirevo.ad.common.utils;

import com.kuaike.common.errorcode.CommonErrorCode;
import com.kuaike.common.exception.BusinessException;

import javax.annotation.Resource;

import org.apache.commons.lang3.exception.ExceptionUtils;
import org.apache.commons.lang3.math.NumberUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.data.redis.connection.RedisConnection;
import org.springframework.data.redis.connection.RedisStringCommands;
import org.springframework.data.redis.connection.ReturnType;
import org.springframework.data.redis.core.RedisConnectionUtils;
import org.springframework.data.redis.core.RedisTemplate;
import org.springframework.data.redis.core.types.Expiration;
import org.springframework.stereotype.Component;

/**
 * 基于Redis 实现的分布式锁
 * 需要申请某个特定的锁时,调用lock获得锁,使用之后调用unlock释放锁--需要放在finally中保证释放锁
 */

@Component
public class RedisDistributedLock {

    private static final Logger log = LoggerFactory.getLogger(RedisDistributedLock.class);

    @Resource
    private RedisTemplate<String, Object> redisTemplate;

    /**
     * Prepended to every key with no separator, so prefix "ad:" and key "job1" give "ad:job1".
     */
    @Value("${ad.redis.prefix}")
    private String redisPrefix;

    @Value("${ad.redis.database}")
    private int redisDBIndex;

    /**
     * 只删除value相同的锁,不释放别人持有的锁
     */
    private static final byte[] UNLOCK_SCRIPT = "if redis.call('get', KEYS[1]) == ARGV[1] then return redis.call('del', KEYS[1]) else return 0 end".getBytes();

    /**
     * 锁住某个资源key,带超时时间的锁，当时间到的时候，锁会自动释放.
     * 适用于执行耗时时间可控的分布式任务调度处理.
     *
     * @param key         字符串可以放 任务名称标识+用户id+唯一最小业务主键标识,就是唯一就大了,通过这个key来区分唯一资源
     * @param value       锁的持有者标识,解锁时需要传入同一个值
     * @param retry       加锁尝试次数
     * @param expireSecs  超过这个时间(秒)都没有解锁,就不管了
     * @param sleepMills  每次尝试获得锁的间隔时间(毫秒)
     */
    public void lock(String key, String value, final int retry, long expireSecs, long sleepMills) {
        String lock = redisPrefix + key;
        log.debug("RedisDistributedLock.lock.key:{}, retry:{}, expireSecs:{}, sleepMills:{}", lock, retry, expireSecs,
                sleepMills);
        RedisConnection connection = redisTemplate.getConnectionFactory().getConnection();
        try {
            connection.select(redisDBIndex);
            int retryCount = 0;
            // SET_IF_ABSENT with an expiry sets the value and the timeout in one command, so a
            // failure between the two cannot leave a lock that never expires.
            while (!connection.set(lock.getBytes(), value.getBytes(), Expiration.seconds(expireSecs),
                    RedisStringCommands.SetOption.SET_IF_ABSENT)) {
                // A non-positive retry means a single attempt, and the first refusal throws.
                if (retry <= NumberUtils.INTEGER_ZERO) {
                    log.error("RedisDistributedLock. get lock failed, lock.key:{}, retry:{}, retryCount:{}", lock, retry,
                            retryCount);
                    throw new BusinessException(CommonErrorCode.BUSINESS_ERROR, "请稍后重试");
                }
                // Checked before the increment, so retry=2 allows four SET attempts and three
                // sleeps before the fourth refusal throws.
                if (retryCount > retry) {
                    log.error("RedisDistributedLock.lock.key:{}, retry:{}, retryCount:{}", lock, retry, retryCount);
                    throw new BusinessException(CommonErrorCode.BUSINESS_ERROR, "请稍后重试");
                }
                retryCount++;
                // 已经加锁了，睡眠一会，再次加锁
                Thread.sleep(sleepMills);
                log.debug("RedisDistributedLock.lock.key:{}, retry:{}, sleepCount:{}", lock, retry, retryCount);
            }
            log.debug("RedisDistributedLock. get lock succss.key:{}, retry:{}, sleepCount:{}", lock, retry, retryCount);
        } catch (InterruptedException e) {
            log.error("RedisDistributedLock.lock:{}, e:{}", lock, ExceptionUtils.getStackTrace(e));
            // Restores the interrupt flag that Thread.sleep cleared before turning the
            // interruption into a business error.
            Thread.currentThread().interrupt();
            throw new BusinessException(CommonErrorCode.BUSINESS_ERROR, "请稍后重试");
        } finally {
            RedisConnectionUtils.releaseConnection(connection, redisTemplate.getConnectionFactory());
            log.debug("RedisDistributedLock.lock release connection success");
        }
    }

    /**
     * Deletes the lock only if it still holds value, so a caller whose lock expired and was taken
     * by someone else cannot delete the new holder's key. Failures are logged, not thrown.
     */
    public void unlock(String key, String value) {
        RedisConnection connection = null;
        String lock = redisPrefix + key;
        try {
            connection = redisTemplate.getConnectionFactory().getConnection();
            connection.select(redisDBIndex);
            // Lua scripts run atomically in Redis, so no other client can act between the GET and
            // the DEL.
            connection.eval(UNLOCK_SCRIPT, ReturnType.INTEGER, 1, lock.getBytes(), value.getBytes());
            log.debug("unlock.key:{} success", key);
        } catch (Exception e) {
            log.error("RedisDistributedLock.unlock:{}, e:{}", key, ExceptionUtils.getStackTrace(e));
            // 异常不管如何,都让锁释放
            if (connection != null) {
                // Runs the same script once more on the same connection. If that throws, the
                // exception leaves the method after the finally block.
                connection.eval(UNLOCK_SCRIPT, ReturnType.INTEGER, 1, lock.getBytes(), value.getBytes());
                log.debug("RedisDistributedLock.unlock:success:key:{}", key);
            }
        } finally {
            // connection stays null when getConnection itself failed, so there is nothing to
            // release.
            if (connection != null) {
                RedisConnectionUtils.releaseConnection(connection, redisTemplate.getConnectionFactory());
                log.debug("RedisDistributedLock.unlock release connection success");
            }
        }
    }

}
