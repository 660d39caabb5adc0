/*
 * Callback with no arguments and no result, for use as a lambda.
 */
package cn.mirevo.ad.common.functions;

@FunctionalInterface
public interface PrintFunction {
    void print();
}
