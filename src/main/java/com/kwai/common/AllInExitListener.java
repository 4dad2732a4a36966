/*
 * Callback with a single method receiving an integer exit type.
 */
package com.kwai.common;

public interface AllInExitListener {
    void onExit(int exitType);
}
