/*
 * Callback with no arguments and no result, usable as a method reference.
 */
package cn.mirevo.ad.common.functions;

@FunctionalInterface
public interface StopFunction {
    void stop();
}
