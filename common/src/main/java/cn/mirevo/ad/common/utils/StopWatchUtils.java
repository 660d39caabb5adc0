/*
 * Wraps a Spring StopWatch so timing can be switched on or off by a flag. The factory methods
 * return callbacks, while start and stop act at once, and each does nothing when the watch is null
 * or the flag is false. A null or empty task name starts an unnamed task. Calls must alternate
 * start and stop, because StopWatch throws IllegalStateException when started while running or
 * stopped while idle. The print callback writes prettyPrint to the given logger, or to standard
 * output when none is given.
 */
package cn.mirevo.ad.common.utils;

import cn.mirevo.ad.common.functions.PrintFunction;
import cn.mirevo.ad.common.functions.StartFunction;
import cn.mirevo.ad.common.functions.StopFunction;

import org.slf4j.Logger;
import org.springframework.util.StopWatch;
import org.springframework.util.StringUtils;

/**
 * 执行函数的开关
 */
public class StopWatchUtils {


    public static StartFunction<String> getStartConsumer(StopWatch watch, boolean logTime) {
        return s -> {
            if (watch == null) {
                return;
            }
            if (!logTime) {
                return;
            }
            if (StringUtils.isEmpty(s)) {
                watch.start();
            } else {
                watch.start(s);
            }
        };
    }

    public static StopFunction getStopFunction(StopWatch watch, boolean logTime) {
        return () -> {
            if (watch == null) {
                return;
            }
            if (!logTime) {
                return;
            }
            watch.stop();
        };
    }

    public static PrintFunction getPrintFunction(StopWatch watch, boolean logTime, Logger log) {
        return () -> {
            if (watch == null) {
                return;
            }
            if (!logTime) {
                return;
            }
            if (log == null) {
                System.out.println(watch.prettyPrint());
            } else {
                log.info(watch.prettyPrint());
            }
        };
    }

    public static void start(StopWatch stopWatch, String msg, final boolean openTime) {
        if (stopWatch == null) {
            return;
        }
        if (!openTime) {
            return;
        }
        if (StringUtils.isEmpty(msg)) {
            stopWatch.start();
        } else {
            stopWatch.start(msg);
        }
    }

    public static void stop(StopWatch stopWatch, final boolean openTime) {
        if (stopWatch == null) {
            return;
        }
        if (!openTime) {
            return;
        }
        stopWatch.stop();
    }
}
