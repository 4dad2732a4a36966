/*
 * A process-wide holder for game-log retention settings, plus pass-through writers to GameLog. The
 * static setters create the shared instance lazily. GameLog reads it only while initialising, so
 * settings must be applied before GameLog.init to take effect.
 */
package com.kwai.common.internal.log;

public class KwaiGameLogClient {


    /**
     * 7*24*3600*1000 = 604,800,000 ms. It is computed in int and still fits.
     */
    private long fileKeepPeriod = 7 * 24 * 3600 * 1000;//default 604800000;//7 days 默认日志保留的时间

    private long fileKeepSzie = 36 * 1024 * 1024;//default 36M 日志最大保留的大小

    /**
     * Stays null until a setter runs. getConfig then returns null, and GameLog uses its built-in
     * defaults.
     */
    public static KwaiGameLogClient config;

    public static void setFileKeepPeriod(long fileKeepPeriod) {
        if (config == null) {
            config = new KwaiGameLogClient();
        }
        config.fileKeepPeriod = fileKeepPeriod;
    }

    public static void setMaxFileKeepSize(long fileKeepSzie) {
        if (config == null) {
            config = new KwaiGameLogClient();
        }
        config.fileKeepSzie = fileKeepSzie;
    }

    public static KwaiGameLogClient getConfig() {
        return config;
    }

    public static void printlnLog(ILog.LogLevel priority, String msg) {
        GameLog.writeLog(priority, msg);
    }

    public static void printlnLog(ILog.LogLevel priority, String tag, String msg) {
        GameLog.writeLog(priority, tag, msg);
    }


    public long getFileKeepPeriod() {
        return fileKeepPeriod;
    }

    public long getFileKeepSzie() {
        return fileKeepSzie;
    }


}
