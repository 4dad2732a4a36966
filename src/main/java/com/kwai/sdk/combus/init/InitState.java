package com.kwai.sdk.combus.init;

/**
 * Whether the SDK's start has run to its end.
 */
public class InitState {
    private static volatile boolean ready;

    public static boolean isReady() {
        return ready;
    }

    public static void setReady(boolean isReady) {
        ready = isReady;
    }
}
