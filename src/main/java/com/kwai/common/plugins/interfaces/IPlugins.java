/*
 * Dispatcher contract: init prepares it, and isSupport tells whether a named operation can run.
 */
package com.kwai.common.plugins.interfaces;

public interface IPlugins {
    void init();

    boolean isSupport(String methodName);
}
