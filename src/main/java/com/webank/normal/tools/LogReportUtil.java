/*
 * Collects log text, crash stacks and named events, posts each as a JSON body to a report endpoint
 * through WeHttp, and falls back to a local SQLite store when a send fails. init must run first:
 * it opens the database helper, builds the two shared request-body maps with app, account and
 * device identity, then replays every stored log and event row. Each send callback decides a row's
 * fate: a fresh item is stored only when the post fails or the reply status is not the
 * queue-success value, and a replayed item is deleted only on that success. Log text is buffered
 * in mLogStr until it reaches a size threshold or a flush is forced.
 */
package com.webank.normal.tools;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Base64;

import com.webank.mbank.wehttp.BaseReq;
import com.webank.mbank.wehttp.WeHttp;
import com.webank.mbank.wehttp.WeReq;
import com.webank.normal.net.BaseResponse;

import java.io.IOException;
import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * 用于日志上报数据的拼接以及到后台的上报
 */
public class LogReportUtil {

    private static final String TAG = "LogReportUtil";

    /**
     * Labels returned by getNetworkState and embedded in the device JSON sent with every report.
     */
    public static final String NETWORK_NONE = "NONE";
    public static final String NETWORK_WIFI = "WIFI";
    public static final String NETWORK_2G = "2G";
    public static final String NETWORK_3G = "3G";
    public static final String NETWORK_4G = "4G";
    public static final String NETWORK_MOBILE = "MOBILE";

    /**
     * Character count at which buffered log text is flushed: appending 2000 then 1200 chars gives
     * 3200 >= 3096, so both pieces are posted in one request and the buffer resets.
     */
    private static final int STR_MAX_LEN = 3096;
    /**
     * Value stored in the type column of t_report_log so replay knows whether to resend a row
     * through sendMsg (0) or sendLog (1).
     */
    private static final int TYPE_MSG = 0;
    private static final int TYPE_LOG = 1;
    /**
     * Appended to the base URL passed to init to form mReportUrl.
     */
    private static final String REPORT_PATH = "/rcrm-codcs/wb-rcrm-codcs";
    /**
     * Log text accumulated across calls to the public sendLog until a flush empties it.
     */
    private String mLogStr = "";

    private String mAppId;
    private String mAccount;
    private String mIMEI;
    private String mField_y_9;
    /**
     * Request body template shared by sendMsg and sendLog; each call swaps the _msg and _log keys,
     * so a body carries only one of them. Null until init runs.
     */
    Map<String, String> mHttpHeadMap;
    /**
     * Separate body template for events, so event keys never mix with _msg or _log entries; each
     * call overwrites the three defined_* values.
     */
    Map<String, String> mHttpHeadMapForEvent;
    /**
     * Rows read back from the store during init; cleared only in init, so each init replays from a
     * fresh list.
     */
    private ArrayList<LogInfo> mLogInfo = new ArrayList<>();
    private ArrayList<EventInfo> mEventInfo = new ArrayList<>();

    /**
     * Constant true, so every public send method forwards to the network path.
     */
    private static final boolean sNeedSaveLog = true;

    private DBHelper mDBHelper;
    private static LogReportUtil sInstance;

    private String mReportUrl;

    private LogReportUtil() {

    }

    /**
     * Lazily created single instance; init must be called on it before any send, since the maps
     * and the database helper start as null.
     */
    public static LogReportUtil getInstance() {
        if (sInstance == null) {
            sInstance = new LogReportUtil();
        }
        return sInstance;
    }

    /**
     * Replays stored log rows: decodes each Base64 payload back to text and resends it with
     * fromLocal true, so success deletes the row by its timestamp and failure leaves it in place
     * rather than storing a duplicate.
     */
    private void processLocalLog() {

        queryLog();

        for (int i = 0; i < mLogInfo.size(); i++) {
            String logStr = new String(Base64.decode(mLogInfo.get(i).getLogs(), Base64.DEFAULT));
            WLogger.d(TAG, "processLocalLog base64 decode  ,log=" + logStr);
            if (mLogInfo.get(i).getType() == TYPE_LOG) {
                // Goes through the buffering overload with forceReport true, so the decoded text,
                // together with anything already buffered, is posted at once.
                sendLog(true, mLogInfo.get(i).getTimestamp(), logStr, true);
            } else {
                sendMsg(mLogInfo.get(i).getTimestamp(), logStr, true);
            }
        }
    }

    /**
     * Replays stored events the same way; success deletes rows whose time matches, and failure
     * keeps them for the next init.
     */
    private void processLocalEvent() {
        queryEvent();

        for (int i = 0; i < mEventInfo.size(); i++) {

            sendEventInfo(true, mEventInfo.get(i).getTimestamp(), mEventInfo.get(i).getEventName(), mEventInfo.get(i).getEventValue(), mEventInfo.get(i).getEventInfo());
        }
    }

    private void queryEvent() {
        WLogger.d(TAG, "queryEvent");
        SQLiteDatabase liteDatabase;
        try {
            // If the database can't be opened, replay is skipped and the list stays empty.
            liteDatabase = mDBHelper.getWritableDatabase();
        } catch (Exception e) {
            WLogger.e(TAG, "getWritableDatabase error:" + e.getMessage());
            e.printStackTrace();
            return;
        }
        // Columns are read by name here, unlike queryLog, which reads by position.
        Cursor cursor = liteDatabase.rawQuery("select * from t_report_event", null);
        while (cursor.moveToNext()) {
            EventInfo eventInfo = new EventInfo();
            eventInfo.setTimestamp(cursor.getLong(cursor.getColumnIndex("time")));
            eventInfo.setEventName(cursor.getString(cursor.getColumnIndex("defined_name")));
            eventInfo.setEventValue(cursor.getString(cursor.getColumnIndex("defined_value")));
            eventInfo.setEventInfo(cursor.getString(cursor.getColumnIndex("defined_info")));
            WLogger.d(TAG, "queryEvent ," + cursor.getString(cursor.getColumnIndex("defined_name")) + " ,"
                    + cursor.getString(cursor.getColumnIndex("defined_value")) + " ,"
                    + cursor.getString(cursor.getColumnIndex("defined_info")));
            mEventInfo.add(eventInfo);
        }
        cursor.close();
        liteDatabase.close();
    }

    /**
     * Pattern ends with a space so the result can be prefixed directly to message text.
     */
    private String getCurrentTime() {
        long timestamp = System.currentTimeMillis();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss ");
        String date = sdf.format(new Date(timestamp));
        return date;
    }

    /**
     * Posts a stack or message string under _msg. The timestamp is the row key: on failure or a
     * non-success reply a fresh message is stored under it as TYPE_MSG, and a replayed one is
     * deleted by it only on success.
     */
    private void sendMsg(final long timestamp, final String msg, final boolean fromLocal) {
        // Drops any _log left from a previous sendLog so the shared body does not carry both keys.
        mHttpHeadMap.remove("_log");
        // The stored text excludes this prefix, so a replayed item is prefixed with its resend
        // time rather than its original one.
        mHttpHeadMap.put("_msg", getCurrentTime() + msg);
        BaseReq baseReq = WeHttp.post(mReportUrl).bodyJson(mHttpHeadMap);
        WeReq.WeCallback weCallback = new WeReq.WeCallback() {
            @Override
            public void onStart(WeReq weReq) {
                WLogger.d(TAG, "sendMsg onStart");
            }

            @Override
            public void onFinish() {
                WLogger.d(TAG, "sendMsg onFinish");
            }

            @Override
            public void onFailed(final WeReq weReq, final int type, final int code, final String errMsg, final IOException e) {
                WLogger.d(TAG, "sendMsg onFailed\u3000i=" + type + ",i1=" + code);
                if (!fromLocal) {
                    insertLog(timestamp, TYPE_MSG, msg);
                }
            }

            @Override
            public void onSuccess(final WeReq weReq, final Object result) {
                GetResultReflectModeResponse response = (GetResultReflectModeResponse) result;
                WLogger.d(TAG, "sendMsg onSuccess");
                // Only a reply whose status equals RESPONSE_LOG_QUEUE_SUCCESS, ignoring case,
                // counts as delivered; a null reply or any other status is handled like a failure.
                if (response != null && response.status.equalsIgnoreCase("RESPONSE_LOG_QUEUE_SUCCESS")) {
                    WLogger.d(TAG, "sendMsg net onSuccess and process success");
                    if (fromLocal) {
                        deleteLog(timestamp);
                    }

                } else {
                    WLogger.d(TAG, "sendMsg net onSuccess,but fail");
                    if (!fromLocal) {
                        insertLog(timestamp, TYPE_MSG, msg);
                    }
                }
            }
        };
        // The reply is parsed into GetResultReflectModeResponse and handed to the callback above.
        baseReq.execute(GetResultReflectModeResponse.class, weCallback);
    }

    /**
     * Three-argument form that actually posts the buffered log text under _log; same store and
     * delete rules as sendMsg, using TYPE_LOG.
     */
    private void sendLog(final boolean fromLocal, final long timestamp, final String log) {
        mHttpHeadMap.remove("_msg");
        mHttpHeadMap.put("_log", getCurrentTime() + log);
        BaseReq baseReq = WeHttp.post(mReportUrl).bodyJson(mHttpHeadMap);

        WeReq.WeCallback weCallback = new WeReq.WeCallback() {
            @Override
            public void onStart(WeReq weReq) {
                WLogger.d(TAG, "sendLog onStart");
            }

            @Override
            public void onFinish() {
                WLogger.d(TAG, "sendLog onFinish");
            }

            @Override
            public void onFailed(final WeReq weReq, final int type, final int code, final String errMsg, final IOException e) {
                WLogger.d(TAG, "sendLog onFailed\u3000i=" + type + ",i1=" + code);
                if (!fromLocal) {
                    insertLog(timestamp, TYPE_LOG, log);
                }
            }

            @Override
            public void onSuccess(final WeReq weReq, final Object result) {
                GetResultReflectModeResponse response = (GetResultReflectModeResponse) result;
                WLogger.d(TAG, "sendLog net onSuccess");
                if (response != null && response.status.equalsIgnoreCase("RESPONSE_LOG_QUEUE_SUCCESS")) {
                    WLogger.d(TAG, "sendLog net onSuccess and process success");
                    if (fromLocal) {
                        deleteLog(timestamp);
                    }
                } else {
                    WLogger.d(TAG, "sendLog net onSuccess,but fail");
                    if (!fromLocal) {
                        insertLog(timestamp, TYPE_LOG, log);
                    }
                }
            }
        };
        baseReq.execute(GetResultReflectModeResponse.class, weCallback);

    }

    /**
     * Posts one event through the event body map; failure or a non-success reply stores a fresh
     * event in t_report_event, and success deletes a replayed one by its timestamp.
     */
    private void sendEventInfo(final boolean fromLocal, final long timestamp, final String definedName, final String definedValue,
                               final String definedInfo) {
        mHttpHeadMapForEvent.put("defined_name", definedName);
        mHttpHeadMapForEvent.put("defined_value", definedValue);
        mHttpHeadMapForEvent.put("defined_info", definedInfo);
        BaseReq baseReq = WeHttp.post(mReportUrl).bodyJson(mHttpHeadMapForEvent);

        WeReq.WeCallback weCallback = new WeReq.WeCallback() {
            @Override
            public void onStart(WeReq weReq) {
                WLogger.d(TAG, "sendEventInfo onStart");
            }

            @Override
            public void onFinish() {
                WLogger.d(TAG, "sendEventInfo onFinish");
            }

            @Override
            public void onFailed(final WeReq weReq, final int type, final int code, final String errMsg, final IOException e) {
                WLogger.d(TAG, "sendEventInfo onFailed\u3000i=" + type + ",i1=" + code);
                if (!fromLocal) {
                    insertEvent(timestamp, definedName, definedValue, definedInfo);
                }
            }

            @Override
            public void onSuccess(final WeReq weReq, final Object result) {
                GetResultReflectModeResponse response = (GetResultReflectModeResponse) result;
                WLogger.d(TAG, "sendEventInfo net onSuccess");
                if (response != null && response.status.equalsIgnoreCase("RESPONSE_LOG_QUEUE_SUCCESS")) {
                    WLogger.d(TAG, "sendEventInfo net onSuccess and process success");
                    if (fromLocal) {
                        deleteEvent(timestamp);
                    }
                } else {
                    WLogger.d(TAG, "sendEventInfo net onSuccess,but fail");
                    if (!fromLocal) {
                        insertEvent(timestamp, definedName, definedValue, definedInfo);
                    }
                }
            }

        };
        baseReq.execute(GetResultReflectModeResponse.class, weCallback);

    }

    private void insertLog(long timestamp, int logType, String log) {
        WLogger.d(TAG, "insertLog time=" + timestamp + ",type=" + logType + ",logStr=" + log);
        // Log text is stored Base64-encoded from the platform default charset bytes;
        // processLocalLog reverses this before resending.
        String newStr = Base64.encodeToString(log.getBytes(), Base64.DEFAULT);
        WLogger.d(TAG, "insertLog base64 encode  ,logStr=" + newStr);
        ContentValues contentValues = new ContentValues();
        contentValues.put("time", timestamp);
        contentValues.put("type", logType);
        contentValues.put("logs", newStr);
        SQLiteDatabase liteDatabase = mDBHelper.getWritableDatabase();
        // The type column decides the replay path, and time is later used as the delete key.
        liteDatabase.insert("t_report_log", null, contentValues);
    }

    private void insertEvent(long timestamp, String definedName, String definedValue, String definedInfo) {
        WLogger.d(TAG, "insertLog time=" + timestamp + ",definedName=" + definedName + ",definedValue=" + definedValue + ",definedInfo=" + definedInfo);
        ContentValues contentValues = new ContentValues();
        contentValues.put("time", timestamp);
        contentValues.put("defined_name", definedName);
        contentValues.put("defined_value", definedValue);
        contentValues.put("defined_info", definedInfo);
        SQLiteDatabase liteDatabase = mDBHelper.getWritableDatabase();
        // Event values are stored as plain strings, without encoding.
        liteDatabase.insert("t_report_event", null, contentValues);
    }

    private void deleteLog(long timestamp) {

        WLogger.d(TAG, "deleteLog time=" + timestamp);
        // Deletes every row whose time equals the timestamp, so two items stored in the same
        // millisecond are removed together.
        int rst = mDBHelper.getWritableDatabase().delete("t_report_log", "time=?", new String[]{String.valueOf(timestamp)});
        WLogger.d(TAG, "deleteLog time=" + timestamp + ",rst=" + rst);
        mDBHelper.getWritableDatabase().close();
    }

    private void deleteEvent(long timestamp) {

        WLogger.d(TAG, "deleteLog time=" + timestamp);
        int rst = mDBHelper.getWritableDatabase().delete("t_report_event", "time=?", new String[]{String.valueOf(timestamp)});
        WLogger.d(TAG, "deleteLog time=" + timestamp + ",rst=" + rst);
        mDBHelper.getWritableDatabase().close();
    }

    /**
     * Loads all stored log rows into mLogInfo for processLocalLog.
     */
    private void queryLog() {
        WLogger.d(TAG, "queryLog");
        SQLiteDatabase liteDatabase;
        try {
            liteDatabase = mDBHelper.getWritableDatabase();
        } catch (Exception e) {
            WLogger.e(TAG, "getWritableDatabase error:" + e.getMessage());
            e.printStackTrace();
            return;
        }
        Cursor cursor = liteDatabase.rawQuery("select * from t_report_log", null);
        while (cursor.moveToNext()) {
            LogInfo logInfo = new LogInfo();
            // Reads by position, so it relies on t_report_log having time, type and logs as its
            // first three columns.
            logInfo.setTimestamp(cursor.getLong(0)); // 获取第一列的值,第一列的索引从0开始
            logInfo.setType(cursor.getInt(1)); // 获取第二列的值
            logInfo.setLogs(cursor.getString(2)); // 获取第三列的值
            WLogger.d(TAG, "queryLog ," + cursor.getLong(0) + " ," + cursor.getInt(1) + " ," + cursor.getString(2));
            mLogInfo.add(logInfo);
        }
        cursor.close();
        liteDatabase.close();
    }

    /**
     * Reports the connection type: an available active network with Wi-Fi connected gives WIFI;
     * otherwise an LTE telephony type gives 4G, UMTS gives 3G, GPRS gives 2G and an unlisted type
     * gives MOBILE. No active or available network gives NONE.
     */
    public static String getNetworkState(Context context) {
        ConnectivityManager connManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connManager == null) {
            return NETWORK_NONE;
        }

        NetworkInfo activeNetInfo = connManager.getActiveNetworkInfo();
        if (activeNetInfo != null && activeNetInfo.isAvailable()) {
            NetworkInfo wifiInfo = connManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            if (wifiInfo != null) {
                NetworkInfo.State state = wifiInfo.getState();
                if (state != null) {
                    // Wi-Fi is chosen whenever it is connected or connecting, even if the active
                    // network is another one.
                    if (state == NetworkInfo.State.CONNECTED || state == NetworkInfo.State.CONNECTING) {
                        return NETWORK_WIFI;
                    }
                }
            }
            TelephonyManager mTelephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            switch (mTelephony.getNetworkType()) {
                case TelephonyManager.NETWORK_TYPE_GPRS:
                case TelephonyManager.NETWORK_TYPE_EDGE:
                case TelephonyManager.NETWORK_TYPE_CDMA:
                case TelephonyManager.NETWORK_TYPE_1xRTT:
                case TelephonyManager.NETWORK_TYPE_IDEN:
                    return NETWORK_2G;
                case TelephonyManager.NETWORK_TYPE_LTE:
                    return NETWORK_4G;
                case TelephonyManager.NETWORK_TYPE_UMTS:
                case TelephonyManager.NETWORK_TYPE_HSDPA:
                case TelephonyManager.NETWORK_TYPE_HSUPA:
                case TelephonyManager.NETWORK_TYPE_HSPA:
                case TelephonyManager.NETWORK_TYPE_EVDO_0:
                case TelephonyManager.NETWORK_TYPE_EVDO_A:
                case TelephonyManager.NETWORK_TYPE_EVDO_B:
                case TelephonyManager.NETWORK_TYPE_EHRPD:
                case TelephonyManager.NETWORK_TYPE_HSPAP:
                    return NETWORK_3G;
                default:
                    return NETWORK_MOBILE;
            }
        }
        return NETWORK_NONE;
    }

    /**
     * Must run before any send. Resets the replay lists, resolves a device id, builds both body
     * maps, then replays stored rows. Any exception is caught and logged, leaving whatever fields
     * were already set.
     */
    public void init(Context context, String url, String appId, String account) {

        try {
            mDBHelper = new DBHelper(context);
            mLogInfo.clear();
            mEventInfo.clear();
            mAppId = appId;
            mAccount = account;
            mReportUrl = url + REPORT_PATH;

            try {
                TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                // Falls back to ANDROID_ID when getDeviceId throws or returns empty, and to an
                // empty string if that is null or throws, so openId is never null.
                mIMEI = tm.getDeviceId();
            } catch (Exception e) {
                WLogger.e(TAG, "getDeviceId() exception:" + e.getMessage());
            }
            if (TextUtils.isEmpty(mIMEI)) {
                WLogger.e(TAG, "getDeviceId() is null,get android id");
                try {
                    mIMEI = Settings.Secure.getString(context.getApplicationContext().getContentResolver(), Settings.Secure.ANDROID_ID);
                    if (mIMEI == null) {
                        mIMEI = "";
                    }
                } catch (Exception e) {
                    WLogger.e(TAG, "get AndroidId exception:" + e.getMessage());
                    mIMEI = "";
                }
            }
            WLogger.d(TAG, "IMEI is " + mIMEI);
            // Hand-built JSON string describing the device; the network type is captured once here
            // and not refreshed for later reports.
            mField_y_9 = "{\"brand\":\"" + Build.BRAND + "\",\"SDKVersion\":\"" + "v4.1.0" + "\",\"network\":\""
                    + getNetworkState(context) + "\",\"phoneVersion\":\"" + Build.VERSION.RELEASE + "\",\"name\":\"" + Build.MODEL
                    + "\",\"fingerPrint\":\"" + Build.FINGERPRINT + "\"}";

            mHttpHeadMap = new HashMap<>();
            mHttpHeadMap.put("appId", mAppId);
            mHttpHeadMap.put("account", mAccount);
            mHttpHeadMap.put("openId", mIMEI);
            mHttpHeadMap.put("field_y_8", Build.SERIAL);
            mHttpHeadMap.put("field_y_9", mField_y_9);
            // Both maps get the same identity fields; sendMsg, sendLog and sendEventInfo then add
            // their own keys.
            mHttpHeadMap.put("pageId", "1");

            mHttpHeadMapForEvent = new HashMap<>();
            mHttpHeadMapForEvent.put("appId", mAppId);
            mHttpHeadMapForEvent.put("account", mAccount);
            mHttpHeadMapForEvent.put("openId", mIMEI);
            mHttpHeadMapForEvent.put("field_y_8", Build.SERIAL);
            mHttpHeadMapForEvent.put("field_y_9", mField_y_9);
            mHttpHeadMapForEvent.put("pageId", "1");

            // Replay runs only after the maps exist, since the send methods write into them.
            processLocalLog();

            processLocalEvent();
            WLogger.d(TAG, "LogReportUtil init success");
        } catch (Exception e) {
            WLogger.e(TAG, "初始化上报异常，e=" + e);
            e.printStackTrace();
        }
    }

    /**
     * Sends a stack trace string at once as a message; it is stored as TYPE_MSG if delivery fails.
     */
    public void sendStackMsg(String stackInfo) {
        long time = System.currentTimeMillis();
        if (sNeedSaveLog) {
            sendMsg(time, stackInfo, false);
        }

    }

    /**
     * Forces a flush of the buffer plus this text with fromLocal false, so a failed post is stored
     * for replay at the next init.
     */
    public void sendLogImmediately(String log) {
        WLogger.d(TAG, "sendLogImmediately logStr=" + log);
        long time = System.currentTimeMillis();
        if (sNeedSaveLog) {
            sendLog(false, time, log, true);
        }
    }

    /**
     * Sends one event keyed by the current time; a failed send stores it for replay.
     */
    public void sendEventInfoImmediately(String definedName, String definedValue, String definedInfo) {
        long time = System.currentTimeMillis();
        if (sNeedSaveLog) {
            sendEventInfo(false, time, definedName, definedValue, definedInfo);
        }
    }

    /**
     * Appends to the buffer and posts the whole buffer when forceReport is true or it reaches
     * STR_MAX_LEN; needForce is passed on as fromLocal. The buffer is cleared once a post is
     * started, whatever its outcome.
     */
    public void sendLog(boolean needForce, long time, String logStr, boolean forceReport) {
        WLogger.d(TAG, "sendLog logStr=" + logStr);
        mLogStr = mLogStr + logStr;
        if (forceReport || mLogStr.length() >= STR_MAX_LEN) {
            WLogger.d(TAG, "sendLog >= STR_MAX_LEN");

            if (sNeedSaveLog) {
                sendLog(needForce, time, mLogStr);
            }

            mLogStr = "";
        }

    }

    /**
     * One row of t_report_log: timestamp key, TYPE_MSG or TYPE_LOG, and Base64 text.
     */
    class LogInfo {
        private long timestamp;
        private int type;
        private String logs;

        public long getTimestamp() {
            return timestamp;
        }

        public void setTimestamp(long timestamp) {
            this.timestamp = timestamp;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public String getLogs() {
            return logs;
        }

        public void setLogs(String logs) {
            this.logs = logs;
        }
    }

    /**
     * One row of t_report_event with its timestamp key and the three defined_* strings.
     */
    class EventInfo {
        private long timestamp;
        private String eventName;
        private String eventValue;
        private String eventInfo;

        public long getTimestamp() {
            return timestamp;
        }

        public void setTimestamp(long timestamp) {
            this.timestamp = timestamp;
        }

        public String getEventName() {
            return eventName;
        }

        public void setEventName(String eventName) {
            this.eventName = eventName;
        }

        public String getEventValue() {
            return eventValue;
        }

        public void setEventValue(String eventValue) {
            this.eventValue = eventValue;
        }

        public String getEventInfo() {
            return eventInfo;
        }

        public void setEventInfo(String eventInfo) {
            this.eventInfo = eventInfo;
        }
    }

    /**
     * Reply type the WeHttp calls parse into; each onSuccess reads its status.
     */
    public static class GetResultReflectModeResponse extends BaseResponse<Serializable> {

    }
}
