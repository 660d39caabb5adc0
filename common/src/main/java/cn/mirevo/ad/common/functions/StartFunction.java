/*
 * Callback that takes one value of type T and returns nothing.
 */
package cn.mirevo.ad.common.functions;

@FunctionalInterface
public interface StartFunction<T> {
    void start(T name);
}
