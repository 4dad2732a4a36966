// Stand-in for the closed device-fingerprint SDK's entry KDfp. init starts the SDK's device-id
// flow (DidManager, through the cloud id client) and, with consent, the env report; the eGID is derived from what the device gives
// (its Android id) and the app id; before the user agrees, eGID requests wait until
// handleUserAgreeDfp(). The OAID comes from the ROM id readers through OaidHelper; with consent,
// an eGID answered off the main thread comes after the OAID is read, as the SDK collects the
// device's ids first.
package com.kuaishou.dfp;

import android.content.Context;
import android.os.Looper;
import android.provider.Settings;
import android.text.TextUtils;

import com.kuaishou.dfp.cloudid.DidManager;
import com.kuaishou.dfp.collect.DfpClient;
import com.kuaishou.dfp.envdetect.EnvReporter;
import com.kuaishou.dfp.utils.CollectParams;
import com.kuaishou.dfp.utils.Logger;
import com.kuaishou.dfp.utils.executor.TaskExecutor;
import com.kuaishou.romid.inlet.OaidHelper;

import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;

public class KDfp {
    public static final int ERROR_NOT_INIT = -1;
    public static final int ERROR_NO_DEVICE_ID = -2;

    private static Context sContext;
    private static String sAppId;
    private static boolean sAgreed;
    private static final List<ResponseDfpCallback> sPending = new ArrayList<>();

    /** The device id DidManager delivered. */
    public static volatile String sCloudDid;

    public static synchronized void init(Context context, String appId, String did, final boolean agreed) {
        final Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        sContext = app;
        sAppId = appId;
        sAgreed = agreed;
        DfpClient.getInstance().init(app, appId);
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                DidManager.getInstance(app).startDid(!agreed, true, new ResponseDidCallback() {
                    @Override
                    public void onGetDid(String did, int tag, String decision) {
                        sCloudDid = did;
                    }

                    @Override
                    public void onError(int errorCode, String errMsg) {
                        Logger.info("did error " + errorCode + " " + errMsg);
                    }

                    @Override
                    public void report(String type, String json) {
                        Logger.debug(type + " " + json);
                    }
                }, new CollectParams());
                if (agreed) {
                    EnvReporter.init(app, true, false, true);
                }
            }
        });
    }

    public static void getEGidByCallback(ResponseDfpCallback callback) {
        synchronized (KDfp.class) {
            if (sContext == null) {
                callback.onFailed(ERROR_NOT_INIT, "KDfp not initialized");
                return;
            }
            if (!sAgreed) {
                sPending.add(callback);
                return;
            }
        }
        answer(callback);
    }

    public static void handleUserAgreeDfp() {
        List<ResponseDfpCallback> pending;
        synchronized (KDfp.class) {
            sAgreed = true;
            if (sContext != null) {
                DidManager.getInstance(sContext).onUserAgreed();
            }
            pending = new ArrayList<>(sPending);
            sPending.clear();
        }
        for (ResponseDfpCallback callback : pending) {
            answer(callback);
        }
    }

    public static void initOAID(Context context, boolean agreed) {
        if (agreed) {
            OaidHelper.fetch(context);
        }
    }

    public static String getOAID() {
        return OaidHelper.OAID == null ? "" : OaidHelper.OAID;
    }

    private static void answer(ResponseDfpCallback callback) {
        if (getOAID().isEmpty() && Looper.myLooper() != Looper.getMainLooper()) {
            OaidHelper.read(sContext);
        }
        String androidId = Settings.Secure.getString(sContext.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (TextUtils.isEmpty(androidId)) {
            callback.onFailed(ERROR_NO_DEVICE_ID, "no device id");
            return;
        }
        try {
            byte[] hash = MessageDigest.getInstance("SHA-256").digest((sAppId + ":" + androidId).getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder("DFP");
            for (byte b : hash) {
                sb.append(String.format("%02X", b));
            }
            callback.onSuccess(sb.toString());
        } catch (Exception e) {
            callback.onFailed(ERROR_NO_DEVICE_ID, e.toString());
        }
    }
}
