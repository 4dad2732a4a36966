package com.kuaishou.common.netty.function;

/**
 * Makes a value on each call (e.g. a new handler per channel).
 */
public interface Supplier<T> {
    T get();
}
