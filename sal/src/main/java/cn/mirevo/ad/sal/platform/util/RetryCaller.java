/*
 * Runs a Supplier and repeats it after each exception until the retry budget is used up. The
 * budget is decremented in the instance field, so reusing an instance leaves fewer retries for
 * later calls.
 */
package cn.mirevo.ad.sal.platform.util;

import java.util.function.Supplier;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 调用失败时按次数重试的执行器
 */
public class RetryCaller<T> {

    private static final Logger log = LoggerFactory.getLogger(RetryCaller.class);

    private String action;
    private int retry;
    private Supplier<T> supplier;

    public RetryCaller(String action, int retry, Supplier<T> supplier) {
        this.action = action;
        this.retry = retry;
        this.supplier = supplier;
    }

    /**
     * The number of attempts is retry + 1. With retry = 2, three failures drop the count 2→1→0→-1,
     * and the third failure is rethrown.
     */
    public T retryCall() {
        while (retry >= 0) {
            try {
                return supplier.get();
            } catch (Exception e) {
                log.warn("execute:{} retry :{} catch exception:{}", action, retry, e.getMessage());
                retry--;
                if (retry < 0) {
                    // Supplier.get declares no checked exceptions, so rethrowing the caught
                    // exception compiles.
                    throw e;
                }
            }
        }
        // Reached only when retry started out negative: the loop is skipped and no attempt is
        // made.
        throw new RuntimeException("illegal retry cnt:" + retry);
    }
}
