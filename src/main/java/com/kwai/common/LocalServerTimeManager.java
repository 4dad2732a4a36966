/*
 * Keeps an estimate of server time that advances on the monotonic SystemClock.elapsedRealtime()
 * clock rather than the adjustable wall clock. init loads the value saved at an earlier launch
 * into oldServerTime, and initServerTime records the first server time of this launch and saves it
 * for later launches. getServerTime uses the current-launch value first, then the saved value if
 * it still agrees with the wall clock, and otherwise 0 or the system time. Call init before
 * getServerTime so the saved value can be used.
 */
package com.kwai.common;

import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;

import com.kwai.common.utils.PreferenceUtil;

import org.json.JSONObject;

public class LocalServerTimeManager {

    /**
     * Created eagerly, so getInstance needs no locking.
     */
    private static LocalServerTimeManager sInstance = new LocalServerTimeManager();
    //与本地时间存在超过2分钟偏差，则认为时间没有校准，使用系统时间
    private static final long INTERVAL_TIME = 2 * 60 * 1000;
    //最客户端上一次启动时存下的时间及偏离
    private MyServerTime oldServerTime;
    //当前客户端启动后的第一个成功的接口返回出的时间及偏离
    private MyServerTime initServerTime;

    public static LocalServerTimeManager getInstance() {
        return sInstance;
    }

    private LocalServerTimeManager() {
    }

    /**
     * Nothing is loaded when no saved string exists, and oldServerTime then stays null.
     */
    public void init(Context context) {
        String jsonStr = PreferenceUtil.getServerTime(context);
        if (!TextUtils.isEmpty(jsonStr)) {
            oldServerTime = new MyServerTime();
            oldServerTime.fromJson(jsonStr);
            Log.v("LocalServerTimeManager init", oldServerTime.toJson());
        }
    }

    /**
     * Only the first call in a process counts; later server times are ignored, so the anchor never
     * moves.
     */
    public void initServerTime(Context context, long serverTime) {
        if (initServerTime == null) {
            initServerTime = new MyServerTime(serverTime, SystemClock.elapsedRealtime(), System.currentTimeMillis());
            PreferenceUtil.saveServerTime(context, initServerTime.toJson());
            Log.v("LocalServerTimeManager initServerTime", initServerTime.toJson());
        }
    }

    //若没有初始化时间，则ifNotInitThenReturnZero为true时返回0，ifNotInitThenReturnZero为false时返回当前系统时间
    public long getServerTime(boolean ifNotInitThenReturnZero) {
        if (initServerTime != null) {
            return initServerTime.getNowServerTime();
        }
        // Compares the saved offset (server minus wall time at save) with the offset the saved
        // anchor gives now. Saved server 1,000,000, elapsed 500,000, wall 990,000 gives offset
        // 10,000; later, elapsed 560,000 and wall 1,050,000 give now 1,060,000 and offset 10,000,
        // a difference of 0, so it is used. After a reboot elapsed restarts, e.g. 5,000 gives now
        // 505,000 and offset -545,000; the difference of 555,000 exceeds 120,000, so it is
        // rejected.
        if (oldServerTime != null && Math.abs(oldServerTime.getServerAndLocalTimeInterval() - (oldServerTime.getNowServerTime() - System.currentTimeMillis())) < INTERVAL_TIME) {//若使用保存数据计算出来的当前时间与本地时间偏差在2分钟内，则使用此值
            return oldServerTime.getNowServerTime();
        }
        if (ifNotInitThenReturnZero) {
            return 0;
        }
        return System.currentTimeMillis();
    }

    /**
     * Stores the server time, the elapsed-clock reading and the wall-clock offset taken together
     * at one moment.
     */
    static class MyServerTime {
        private long serverTime;//当时服务器时间
        private long elapsedRealtime;//当以服务器时间为基准的时间时间，这里以SystemClock.elapsedRealtime()为基准
        private long serverAndLocalTimeInterval;//当时服务器时间对应本地时间的偏差

        public MyServerTime(long serverTime, long elapsedRealtime, long referenceTime) {
            this.serverTime = serverTime;
            this.elapsedRealtime = elapsedRealtime;
            // referenceTime is the wall clock at the same moment, so this offset can later be
            // compared with the current wall clock.
            this.serverAndLocalTimeInterval = serverTime - referenceTime;
        }

        public MyServerTime() {
        }

        public long getServerTime() {
            return serverTime;
        }

        public long getElapsedRealtime() {
            return elapsedRealtime;
        }

        public long getServerAndLocalTimeInterval() {
            return serverAndLocalTimeInterval;
        }

        public long getNowServerTime() {
            // Adds the elapsed time since the anchor to the anchored server time; this holds only
            // while the elapsed clock has not restarted since the anchor was taken.
            return getServerTime() + SystemClock.elapsedRealtime() - getElapsedRealtime();
        }

        /**
         * Keys must match those written by toJson; optLong turns missing fields into 0, and a
         * parse failure leaves the fields unchanged.
         */
        public void fromJson(String jsonStr) {
            if (TextUtils.isEmpty(jsonStr)) {
                return;
            }
            try {
                JSONObject object = new JSONObject(jsonStr);
                this.serverTime = object.optLong("serverTime");
                this.elapsedRealtime = object.optLong("elapsedRealtimeNanos");
                this.serverAndLocalTimeInterval = object.optLong("serverAndLocalTimeInterval");
            } catch (Exception e) {
            }
        }

        /**
         * Returns an empty string if building the JSON fails, and init then treats that saved
         * value as absent.
         */
        public String toJson() {
            try {
                JSONObject object = new JSONObject();
                object.put("serverTime", serverTime);
                object.put("elapsedRealtimeNanos", elapsedRealtime);
                object.put("serverAndLocalTimeInterval", serverAndLocalTimeInterval);
                return object.toString();
            } catch (Exception e) {
            }
            return "";
        }
    }

}
