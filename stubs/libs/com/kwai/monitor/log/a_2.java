// Stand-in for the closed ad-attribution monitor library (com.kwai.monitor.log): the OAID callback.
package com.kwai.monitor.log;

public interface a_2 {
    void a(String oaid);
}
