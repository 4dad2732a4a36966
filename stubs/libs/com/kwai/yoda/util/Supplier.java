// Stand-in for the web container library's Supplier (com.kwai.yoda, closed, not on any registry):
// hands out a value each time the container asks for it.
package com.kwai.yoda.util;

public interface Supplier<T> {
    T get();
}
