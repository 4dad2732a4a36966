/*
 * Shared constants for HTTP call monitoring: the log tag, two debug switches, reporting limits and
 * the column keys under which each request's metrics are stored. HttpCostInterceptor reads TAG,
 * DEBUG, HTTP and the column keys when it builds its per-call report.
 */
package com.kwai.common.internal.monitor;

/**
 * @describe  监控助手 
 */
public class MonitorHelper {

    /**
     * Also used as a path filter: the interceptor does not report requests whose URL-encoded path
     * ends with this value.
     */
    public static final String TAG = "monitor";
    public static final boolean DEBUG = false;
    public static final boolean HTTP = false;

    static final int REPORT_COUNT = 50;
    private static final int REPORT_INTERVAL = 5 * 60 * 1000;
    private static final int DELAY_MILLIS = 60 * 1000;

    public static final String COLUMN_CALL_ID = "call_id";
    public static final String COLUMN_APP_VERSION = "appVersion";
    public static final String COLUMN_UID = "uid";
    public static final String COLUMN_CODE = "errorCode";
    public static final String COLUMN_PATH = "cmd";
    public static final String COLUMN_COST = "cost";
    public static final String COLUMN_TIME_STAMP = "clientTimestamp";

    public static final String COLUMN_APN_TYPE = "apnType";
    public static final String COLUMN_SDK_VERSION = "kwaiGameSDKVersion";

    public static final String COLUMN_REMOTE_IP = "remoteip";

}
