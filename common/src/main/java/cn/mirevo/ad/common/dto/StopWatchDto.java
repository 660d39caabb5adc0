/*
 * Wraps an optional Spring StopWatch behind start, stop and print callbacks that StopWatchUtils
 * builds from the watch, the logTime flag and, for printing, a logger. The StopWatch is created
 * only when logTime is true, so with the flag off the utils receive null. Each public method
 * forwards to its callback, but first checks startFunction and returns quietly when it is null.
 * main shows the call order: start(name) and stop() for each lap, then print() once.
 */
package cn.mirevo.ad.common.dto;

import cn.mirevo.ad.common.functions.PrintFunction;
import cn.mirevo.ad.common.functions.StartFunction;
import cn.mirevo.ad.common.functions.StopFunction;
import cn.mirevo.ad.common.utils.StopWatchUtils;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.util.StopWatch;

public class StopWatchDto implements StartFunction<String>, StopFunction, PrintFunction {

    private static final Logger log = LoggerFactory.getLogger(StopWatchDto.class);

    private StopWatch stopWatch;
    private StartFunction<String> startFunction;
    private StopFunction stopFunction;
    private PrintFunction printFunction;

    /**
     * The log parameter shadows the static field, so the logger passed here is the one handed to
     * the print callback; main passes null.
     */
    public StopWatchDto(String id, boolean logTime, Logger log) {
        if (logTime) {
            this.stopWatch = new StopWatch(id);
        }
        this.startFunction = StopWatchUtils.getStartConsumer(this.stopWatch, logTime);
        this.stopFunction = StopWatchUtils.getStopFunction(this.stopWatch, logTime);
        this.printFunction = StopWatchUtils.getPrintFunction(this.stopWatch, logTime, log);
    }

    public void start(String name) {
        if (this.startFunction == null) {
            return;
        }
        this.startFunction.start(name);
    }

    public void stop() {
        if (this.startFunction == null) {
            return;
        }
        this.stopFunction.stop();
    }

    public void print() {
        if (this.startFunction == null) {
            return;
        }
        this.printFunction.print();
    }

    /**
     * Demo run of three two-second laps named 1, 2 and 3; an interrupted sleep sets the interrupt
     * flag again before the run goes on to print.
     */
    public static void main(String[] args) {
        StopWatchDto dto = new StopWatchDto("aaaa", true, null);
        dto.start("1");
        try {
            Thread.sleep(2000);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            e.printStackTrace();
        }
        dto.stop();
        dto.start("2");
        try {
            Thread.sleep(2000);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            e.printStackTrace();
        }
        dto.stop();
        dto.start("3");
        try {
            Thread.sleep(2000);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            e.printStackTrace();
        }
        dto.stop();
        dto.print();
    }
}
