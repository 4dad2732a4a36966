/*
 * Collects custom analytics events and hands them to a reporter on a dedicated background thread.
 * startService checks and stores the app ids, retires any earlier worker thread, then creates a
 * new one through ensureEventHandler, which uses double-checked locking around initService.
 * initService's first queued task fills the shared AnalyticsParams with app, user and device data,
 * so events posted later by trackCustomKVEvent on the same looper run after that setup. The static
 * appContext is set during init and read by sendEvent. Failures are logged and switch the service
 * off through WBAnalyticsConfig instead of propagating.
 */
package com.webank.facelight.wbanalytics;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.webank.facelight.Request.Param;
import com.webank.normal.tools.WLogger;

import java.util.ArrayList;
import java.util.Properties;

public class WBAnalyticsService2 {
    private static final String TAG = "g";

    /**
     * Kept as a static field but never read in the code shown.
     */
    private static volatile Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Volatile so the unlocked null check in ensureEventHandler sees a handler that another thread
     * has fully published.
     */
    private static volatile Handler eventHandler;

    private static ConfigLoader initializer = ConfigLoader.getInstance();
    private static Context appContext;

    /**
     * Returns the application context when one exists, or the passed context itself if it has
     * none. A null argument falls back to the stored appContext, which is still null before
     * setAppContext has run.
     */
    public static Context resolveContext(Context context) {
        if(null != context) {
            if (null != context.getApplicationContext()) {
                context = context.getApplicationContext();
            }
        } else {
            context = appContext;
        }

        return context;
    }

    public static void setAppContext(Context context) {
        if (context != null) {
            if (context.getApplicationContext() != null) {
                appContext = context.getApplicationContext();
            } else {
                appContext = context;
            }
        }
    }

    /**
     * Returns false instead of throwing: the validation exceptions below are caught by the outer
     * catch, logged, and turned into a false result.
     */
    public static boolean startService(final Context context, String appId, String subAppId) {
        try {
            if (!WBAnalyticsConfig.isEnableWBAService()) {
                WLogger.w(TAG, "WBAService is disable.");
                return false;
            }

            if (context == null) {
                throw new WBASDKException("context must not be null");
            }
            if (TextUtils.isEmpty(appId)) {
                throw new WBASDKException("valid appId is required, but was provided either 'null' or empty String");
            }
            if (TextUtils.isEmpty(subAppId)) {
                throw new WBASDKException("valid subAppId is required, but was provided either 'null' or empty String");
            }

            AnalyticsParams.setAppId(appId);
            AnalyticsParams.setSubAppId(subAppId);

            // The quit is posted rather than called directly, so tasks already queued on the old
            // looper run before it stops. Clearing the field makes the next call build a fresh
            // thread.
            if (eventHandler != null) {
                final Handler oldHandler = eventHandler;
                oldHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        oldHandler.getLooper().quit();
                    }
                });
                eventHandler = null;
            }

            // A null handler here means initService failed, for example in initializer.load(), so
            // the service is switched off and later calls return early.
            if (ensureEventHandler(context) == null) {
                WLogger.e(TAG, "Context or sdkVersion in StatService.startStatService() is null, please check it!");
                WBAnalyticsConfig.setEnableWBAService(false);
                return false;
            }
        } catch (Throwable e) {
            WLogger.e(TAG, e.getMessage());
            return false;
        }
        return true;
    }

    public static Handler ensureEventHandler(final Context ctx) {
        if (eventHandler == null) {
            // initService is also synchronized on this class, so the nested lock is reentrant and
            // does not deadlock.
            synchronized (WBAnalyticsService2.class) {
                if (eventHandler == null) {
                    try {
                        WBAnalyticsService2.initService(ctx);
                    } catch (Throwable e) {
                        e.printStackTrace();
                        WLogger.e(TAG, e.getMessage());
                        WBAnalyticsConfig.setEnableWBAService(false);
                    }
                }
            }
        }

        return eventHandler;
    }

    public static void trackCustomKVEvent(Context context, final String eventId, final String eventParam, final Properties properties) {
        if (!WBAnalyticsConfig.isEnableWBAService()) {
            return;
        }

        Context ctx = resolveContext(context);

        if (ctx == null) {
            WLogger.e(TAG, "The Context of StatService.trackCustomKVEvent() can not be null!");
            return;
        }

        // Oversized events are dropped with a log entry and never posted.
        if (DeviceUtils.exceedsSizeLimit(eventId, eventParam, properties)) {
            WLogger.e(TAG, "The length of event_id/properties for StatService.trackCustomKVEvent() exceeds the limit:61440");
            return;
        }

        Handler handler = ensureEventHandler(ctx);
        if (handler != null) {
            // The event object is built on the worker thread, after the init task queued ahead of
            // it has filled the shared parameters.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        WBAnalyticsService2.sendEvent(WBAEvent.customEvent(eventId, eventParam, properties));
                    } catch (Throwable e) {
                        e.printStackTrace();
                        WLogger.e(TAG, e.getMessage());
                    }
                }
            });
        }
    }

    /**
     * Wraps the single event in a one-element list. It uses the static appContext stored at init,
     * not the context the caller passed.
     */
    private static void sendEvent(WBAEvent event) {
        ArrayList<WBAEvent> events = new ArrayList<>();
        events.add(event);
        EventReporter.getInstance(appContext).report(events);
    }

    static synchronized void initService(final Context context) {
        WLogger.d(TAG, "Init WBAService!");

        // Guards against a second init when a caller reaches this method directly instead of going
        // through ensureEventHandler.
        if (eventHandler != null) {
            WLogger.e(TAG, "already has eventHandler,return!");
            return;
        }
        initializer.load();

        // Must come before resolveContext, so a context without an application context still has a
        // stored fallback.
        WBAnalyticsService2.setAppContext(context);
        final Context appContext = WBAnalyticsService2.resolveContext(context);

        HandlerThread thread = new HandlerThread("WBAService");
        thread.start();

        eventHandler = new Handler(thread.getLooper());
        // Runs the parameter setup, which can be slow, off the caller's thread. Because it is the
        // first task on the looper, it runs before any event task.
        eventHandler.post(new Runnable() {
            @Override
            public void run() {
                fillAppInfo(appContext);
                fillUserInfo();
                fillMetricsInfo(appContext);
                EventReporter.getInstance(appContext);
                WLogger.d(TAG, "Init WBAService success!");
            }
        });
    }

    private static void fillAppInfo(Context context) {
        AnalyticsParams.setAppBundleId(DeviceUtils.getTopPackageName(context));
        AnalyticsParams.setAppVersion(DeviceUtils.getAppVersion(context));
        AnalyticsParams.setWaName("WBCF WBAnalytics SDK");
        AnalyticsParams.setWaVersion("v3.3.0");
    }

    private static void fillUserInfo() {
        // The open id joins the two values with no separator; for example, "A1" and "O9" give
        // "A1O9". Values are read once, at init time.
        AnalyticsParams.setOpenId(Param.getAppId() + Param.getOrderNo());
        AnalyticsParams.setUnionId(Param.getUserId());
        AnalyticsParams.setEcifNo("");
    }

    private static void fillMetricsInfo(Context context) {
        AnalyticsParams.setMetricsOs("Android");
        AnalyticsParams.setMetricsOsVersion(String.valueOf(Build.VERSION.SDK_INT));
        AnalyticsParams.setMetricsDevice(Build.MODEL);
        fillDeviceIds(context);
        AnalyticsParams.setMetricsCarrier(((TelephonyManager) context.getSystemService(
                Context.TELEPHONY_SERVICE)).getNetworkOperatorName());

        // Each value triggers its own getDisplayMetrics call. A width of 1080 and a height of 2340
        // give the resolution string "1080x2340".
        int screenWidth = DeviceUtils.getDisplayMetrics(context).widthPixels;
        int screenHeight = DeviceUtils.getDisplayMetrics(context).heightPixels;
        float density = DeviceUtils.getDisplayMetrics(context).density;

        AnalyticsParams.setMetricsResolution(screenWidth + "x" + screenHeight);
        AnalyticsParams.setMetricsDensity(String.valueOf(density));
        AnalyticsParams.setMetricsLocale(DeviceUtils.getLocaleString(context));
        AnalyticsParams.setCurrentTimeZone(DeviceUtils.getTimeZoneName());
    }

    private static void fillDeviceIds(Context ctx) {
        String deviceId = DeviceUtils.getAndroidId(ctx);
        // An empty Android id is replaced by a fixed sixteen-character placeholder, so the field
        // is never sent empty.
        if ("".equals(deviceId)) {
            deviceId = "0000000000000000";
        }
        AnalyticsParams.setDeviceId(deviceId);

        String imei = DeviceUtils.getImei(ctx);
        // Any IMEI that IdUtils rejects is replaced by the same placeholder.
        if (!IdUtils.isValidImei(imei)) {
            imei = "0000000000000000";
        }
        AnalyticsParams.setImei(imei);

        String wbaDeviceId = IdUtils.getUniqueId(ctx);
        WLogger.d(TAG, "wba_device_id=" + wbaDeviceId);
        AnalyticsParams.setWbaDeviceId(wbaDeviceId);
    }
}
