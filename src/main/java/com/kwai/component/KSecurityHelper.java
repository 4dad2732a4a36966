/*
 * Starts the KSecurity SDK, then requests a gid from KDfp, and reports the outcome once through a
 * caller-supplied callback. init stores the context weakly along with the app and device ids,
 * wraps the caller's callback in a proxy that starts a 3000 ms timeout, and passes mLog to
 * KSecurity.Initialize. When the SDK reports success through mLog, a new background thread
 * initializes KDfp and asks for the gid. mDfpCallBack then routes the gid or the failure to the
 * proxy. The proxy posts every result to the main thread, where one flag decides whether a later
 * error is still delivered.
 */
package com.kwai.component;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;

import com.kuaishou.android.security.KSecurity;
import com.kuaishou.android.security.base.exception.KSException;
import com.kuaishou.android.security.base.log.KSecuritySdkILog;
import com.kuaishou.android.security.internal.common.KSecurityContext;
import com.kuaishou.dfp.KDfp;
import com.kuaishou.dfp.ResponseDfpCallback;

import java.lang.ref.WeakReference;

public class KSecurityHelper {

    /**
     * Bound to the main looper, so every runnable posted through executeUIDelay runs on the UI
     * thread. The proxy depends on this to read and write its flag from a single thread.
     */
    public static Handler sHandler = new Handler(Looper.getMainLooper());
    public static final String TAG = "KSecurityHelper";
    public WeakReference<Context> mContextRef;
    public String mAppId;
    public String mDeviceId;

    public static void executeUIDelay(Runnable runnable, long delay) {
        sHandler.postDelayed(runnable, delay);
    }

    public static void execute(Runnable runnable) {
        // Each call starts a new, unpooled thread.
        new Thread(runnable).start();
    }

    public static volatile KSecurityHelper sInstance;

    /**
     * Double-checked locking. The volatile field makes sure a thread that skips the lock sees a
     * fully constructed instance.
     */
    public static KSecurityHelper getInstance() {
        if (sInstance == null) {
            synchronized (KSecurityHelper.class) {
                if (sInstance == null) {
                    sInstance = new KSecurityHelper();
                }
            }
        }
        return sInstance;
    }

    /**
     * Returns null before init has run, or after the context has been garbage collected.
     */
    private Context getContext() {
        return mContextRef != null ? mContextRef.get() : null;
    }

    public interface OnSecurityCallBack {
        void onSuccess(String gid);
        void onError(int errorCode, String errorMessage);
        boolean isPrivacyAgree();
    }

    public void init(Context context, String appId, String deviceId, OnSecurityCallBack securityCallBack) {
        try {
            long oldTime = SystemClock.elapsedRealtime();
            mContextRef = new WeakReference<>(context);
            mAppId = appId;
            mDeviceId = deviceId;
            // The proxy's timeout starts here, before Initialize. A slow SDK start therefore
            // counts against the same 3000 ms.
            mSecurityCallBack = new OnSecurityCallBackProxy(securityCallBack);
            // mLog is the SDK's listener. A KSException thrown here goes to mLog.onSeucrityError,
            // so the caller sees it as an ordinary onError.
            KSecurity.Initialize(context, "YOUR_KSECURITY_APP_KEY", "YOUR_KSECURITY_WB_KEY", appId, deviceId, mLog, KSecurityContext.Mode.SYNC);
            Log.v(TAG, "KSecurity init cost:" + (SystemClock.elapsedRealtime() - oldTime) + " oaid:" + KDfp.getOAID());
        } catch (KSException e) {
            mLog.onSeucrityError(e);
        }
    }


    public static String getOaId(Context context) {
        // Initializes the OAID source before reading it, so the value comes back right after this
        // call.
        KDfp.initOAID(context, true);
        return KDfp.getOAID();
    }

    public static void handleUserAgreeDfp() {
        KDfp.handleUserAgreeDfp();
    }

    public final KSecuritySdkILog mLog = new KSecuritySdkILog() {
        @Override
        public void report(String type, String message) {
            Log.v(TAG, "S:" + type + " s1:" + message);
        }

        @Override
        public void onSecuriySuccess() {
            Log.v(TAG, "onSecuriySuccess");
             // KDfp.init and the gid request run on a fresh thread instead of on whichever thread
             // delivered this success.
             execute(new Runnable() {
                 @Override
                 public void run() {
                     Context context = getContext();
                     // All three values are required. A collected context or an empty app id or
                     // device id ends the flow with error code -1 instead of a gid.
                     if (context != null && !TextUtils.isEmpty(mAppId) && !TextUtils.isEmpty(mDeviceId)) {
                         // The privacy flag is false when no callback was registered, otherwise it
                         // is the host's answer. The proxy queries that answer on this background
                         // thread.
                         KDfp.init(context, mAppId, mDeviceId, (mSecurityCallBack != null && mSecurityCallBack.isPrivacyAgree()) ? true : false);
                         KDfp.getEGidByCallback(mDfpCallBack);
                     } else {
                         if (mSecurityCallBack != null) {
                             mSecurityCallBack.onError(-1, "onSecuriySuccess context " + context + " appid:" + mAppId + " did:" + mDeviceId);
                         }
                     }
                 }
             });
        }

        @Override
        public void onSeucrityError(KSException e) {
            Log.e(TAG, "onSeucrityError: errorCode: " + e.getErrorCode()+ " errorMsg:" + e.getMessage());
            if (mSecurityCallBack != null) {
                mSecurityCallBack.onError(e.getErrorCode(), e.getMessage());
            }
        }
    };

    public final ResponseDfpCallback mDfpCallBack = new ResponseDfpCallback() {
        @Override
        public void onSuccess(String gid) {
            Log.v(TAG, "获取eGid成功: gid:" + gid + " OAID:" + KDfp.getOAID());
            if (mSecurityCallBack != null) {
                mSecurityCallBack.onSuccess(gid);
            }
        }

        @Override
        public void onFailed(int errorCode, String errMsg) {
            Log.e(TAG, "获取eGid失败:" + errorCode + " " + errMsg);
            if (mSecurityCallBack != null) {
                mSecurityCallBack.onError(errorCode, errMsg);
            }
        }
    };

    public OnSecurityCallBack mSecurityCallBack;
    /**
     * Delivers each result on the main thread and stops later errors once any result has been
     * delivered. Example: if nothing has arrived 3000 ms after construction, the caller gets
     * onError(-1, "time out...") and any real error that follows is dropped.
     */
    public static class OnSecurityCallBackProxy implements OnSecurityCallBack {

        public static final int TIME_OUT_CALLBACK = 3000;

        public OnSecurityCallBack realCallBack;
        public boolean isCallBackInvoke;
        public OnSecurityCallBackProxy(final OnSecurityCallBack realCallBack) {
            this.realCallBack = realCallBack;
            executeUIDelay(new Runnable() {
                @Override
                public void run() {
                    if (!isCallBackInvoke && realCallBack != null) {
                        realCallBack.onError(-1, "time out...");
                        isCallBackInvoke = true;
                    }

                }
            }, TIME_OUT_CALLBACK);
        }

        @Override
        public void onSuccess(final String gid) {
            // Unlike onError, success is not checked against the flag, so it still reaches the
            // caller after a timeout. It also sets the flag, so errors that come later are
            // dropped.
            executeUIDelay(new Runnable() {
                @Override
                public void run() {
                    if (realCallBack != null) {
                        realCallBack.onSuccess(gid);
                        isCallBackInvoke = true;
                    }
                }
            }, 0);
        }

        @Override
        public void onError(final int code, final String msg) {
            executeUIDelay(new Runnable() {
                @Override
                public void run() {
                    if (!isCallBackInvoke && realCallBack != null) {
                        realCallBack.onError(code, msg);
                        isCallBackInvoke = true;
                    }
                }
            }, 0);
        }

        @Override
        public boolean isPrivacyAgree() {
            // With no wrapped callback, privacy counts as not agreed.
            if (realCallBack != null) {
                return realCallBack.isPrivacyAgree();
            }
            return false;
        }
    }
}
