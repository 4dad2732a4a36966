package com.kwai.common.internal.log;

/**
 * Holds the game's debug log (KwaiAPIFactory.init sets it first of all).
 */
public class DebugLog {

    private static IDebugLog sAppLog;

    public static void setAppLog(IDebugLog appLog) {
        sAppLog = appLog;
    }
}
