/*
 * Exercises both Redis lock helpers against a real Redis; each test keys its locks with its own
 * random biz id, so tests do not collide.
 */
package cn.mirevo.ad.common;

import static org.junit.jupiter.api.Assertions.assertDoesNotThrow;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import cn.mirevo.ad.AppTestBase;
import cn.mirevo.ad.common.utils.RedisDistributedLock;
import cn.mirevo.ad.common.utils.RedisLockUtil;
import com.kuaike.common.exception.BusinessException;

import javax.annotation.Resource;

import org.junit.jupiter.api.Test;

class RedisLocksTest extends AppTestBase {

    @Resource
    private RedisDistributedLock distributedLock;

    @Resource
    private RedisLockUtil redisLockUtil;

    @Test
    void distributedLockRefusesAHeldKeyAfterItsRetriesUntilUnlocked() {
        String key = "test:" + user.getBizId();
        // While the key is held, a second lock call throws BusinessException whether its third
        // argument is 2 or 0; after unlock, the same call succeeds.
        distributedLock.lock(key, "", 2, 30, 10);
        assertThrows(BusinessException.class, () -> distributedLock.lock(key, "", 2, 30, 10));
        assertThrows(BusinessException.class, () -> distributedLock.lock(key, "", 0, 30, 10));
        distributedLock.unlock(key, "");
        assertDoesNotThrow(() -> distributedLock.lock(key, "", 0, 30, 10));
        distributedLock.unlock(key, "");
    }

    @Test
    void distributedLockStaysWithItsHolderOnAnInterruptedWaitOrAnotherValuesUnlock() {
        String key = "test:owner:" + user.getBizId();
        distributedLock.lock(key, "a", 0, 30, 10);
        // With the thread interrupted, the waiting lock call throws BusinessException, and the
        // interrupt flag is still set afterwards; Thread.interrupted checks the flag and clears
        // it.
        Thread.currentThread().interrupt();
        assertThrows(BusinessException.class, () -> distributedLock.lock(key, "a", 2, 30, 1000));
        assertTrue(Thread.interrupted());
        // An unlock with value b while a holds the key leaves it locked, so only the holding value
        // can release it.
        distributedLock.unlock(key, "b");
        assertThrows(BusinessException.class, () -> distributedLock.lock(key, "b", 0, 30, 10));
        distributedLock.unlock(key, "a");
        assertDoesNotThrow(() -> distributedLock.lock(key, "b", 0, 30, 10));
        distributedLock.unlock(key, "b");
    }

    @Test
    void lockUtilHoldsAKeyUntilUnlocked() {
        String key = "test:" + user.getBizId();
        // locked returns true on the first acquire and false while the key is held.
        assertTrue(redisLockUtil.locked(key, 30));
        assertFalse(redisLockUtil.locked(key, 30));
        redisLockUtil.unlock(key);
        assertTrue(redisLockUtil.locked(key, 30));
        redisLockUtil.unlock(key);
    }
}
