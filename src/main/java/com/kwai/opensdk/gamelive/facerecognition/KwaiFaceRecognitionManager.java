/*
 * Handles a failed live start by choosing, from its error code, between launching a web
 * face-verification flow and showing a single-button reminder dialog, and tears the live session
 * down through stopLive. It is a process-wide singleton whose constructor runs YodaInit once, and
 * it keeps per-session state: the LiveInfo, two one-shot listeners and a proxy flag. Callers set
 * the LiveInfo and listeners before calling onLiveStartFail, because verification reads the
 * certificate URL from the LiveInfo and success marks it as certified.
 * setProxyLiveStartFailCallback records whether an error code is one that onLiveStartFail routes,
 * and stopLive consumes the stop listener and resets that flag.
 */
package com.kwai.opensdk.gamelive.facerecognition;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import com.kwai.common.dialog.RemindDialog;
import com.kwai.common.internal.log.Flog;
import com.kwai.common.internal.report.Statics;
import com.kwai.common.live.LiveInfo;
import com.kwai.common.utils.ResUtil;
import com.kwai.middleware.facerecognition.FaceRecognitionConfig;
import com.kwai.middleware.facerecognition.FaceRecognitionLauncher;
import com.kwai.middleware.facerecognition.realname.FaceVerifyJsBridge;
import com.kwai.opensdk.allin.internal.task.AzerothInit;
import com.kwai.opensdk.gamelive.GameLive;
import com.kwai.opensdk.gamelive.MyGameLiveListenerProxy;
import com.kwai.opensdk.gamelive.network.ApiRequest;
import com.kwai.opensdk.gamelive.ui.LiveSettingView;
import com.kwai.opensdk.gamelive.ui.LiveUIController;
import com.kwai.opensdk.gamelive.ui.util.UiUtil;

import java.util.HashMap;
import java.util.Map;

public class KwaiFaceRecognitionManager {
    private static final String TAG = "KwaiFaceRecognitionManager";
    /**
     * Source of the certificate URL and the certified flag; while it is null,
     * isFaceRecognitionParamsLegal returns false and verification is never launched.
     */
    private LiveInfo mLiveInfo;
    /**
     * One-shot: cleared right after it fires in the verification success callback, so a repeated
     * success callback does not notify twice.
     */
    private KwaiFaceRecognitionListener mFaceRecognitionListener;
    /**
     * One-shot: stopLive fires it and nulls it, so a second stopLive call does not notify again.
     */
    private KwaiLiveStopListener mKwaiLiveStopListener;
    /**
     * Set by setProxyLiveStartFailCallback and reset to false by every stopLive call.
     */
    private boolean  proxyLiveStartFailCallback;

    /**
     * Holder idiom: INSTANCE is built on the first getInstance call, and JVM class initialization
     * makes that construction happen once.
     */
    private static class FaceRecognitionManagerHolder {
        private static KwaiFaceRecognitionManager INSTANCE = new KwaiFaceRecognitionManager();
    }

    private KwaiFaceRecognitionManager(){
        YodaInit.getInstance().init();
    }

    public static KwaiFaceRecognitionManager getInstance() {
        return FaceRecognitionManagerHolder.INSTANCE;
    }

    /**
     * start face recognition
     */
    private void faceRecognition(final Activity activity, final MyGameLiveListenerProxy listenerProxy) {
        // Reached only from onLiveStartFail after isFaceRecognitionParamsLegal passed, so
        // mLiveInfo is non-null and the URL is non-empty here.
        final String url = mLiveInfo.getCertificateUrl();
        Log.d("faceRecognition", url);


        // Account info stays set only while verification runs; both the success and failure
        // callbacks reset it to null.
        AzerothInit.setAccountInfo(mLiveInfo);

        // Clears every WebView cookie before the verification page loads; createInstance has to
        // run before CookieSyncManager.getInstance, and any exception is only printed so the
        // launch still proceeds.
        try {
            CookieSyncManager.createInstance(activity.getApplicationContext());
            CookieManager.getInstance().removeAllCookie();
            CookieSyncManager.getInstance().sync();
        } catch (Exception e) {
            e.printStackTrace();
        }

        final FaceRecognitionConfig config = new FaceRecognitionConfig.Builder()
                .setActivity(activity)
                .setUrl(url)
                .setCallback(new FaceVerifyJsBridge() {
                    @Override
                    public void onValidated(String token, String verifyScore) {
                    }

                    // The map overload carries the success path: it marks the LiveInfo as
                    // certified so isFaceRecognitionParamsLegal turns false, which blocks a second
                    // launch for the same session, but only when a listener is registered.
                    @Override
                    public void onValidated(HashMap<String, String> params) {
                        super.onValidated(params);
                        AzerothInit.setAccountInfo(null);
                        if (mFaceRecognitionListener != null) {
                            mLiveInfo.setLiveCertificate(true);
                            mFaceRecognitionListener.onValidated();
                            mFaceRecognitionListener = null;
                        }

                        Statics.logAllinLiveEvent("allin_sdk_verified_succeeded");
                    }

                    // A failure reports the fixed code "1" with a localized message and true as
                    // the third argument, then ends the live through stopLive.
                    @Override
                    public void onFailed(int statusCode) {
                        super.onFailed(statusCode);
                        AzerothInit.setAccountInfo(null);

                        if (listenerProxy != null) {
                            listenerProxy.liveErrorCallback("1", UiUtil.getString(activity, "live_face_recognition_error"), true);
                        }
                        stopLive();

                        Flog.d(TAG, "faceRecognition error:" + statusCode);

                        Map<String, String> params = new HashMap<>();
                        params.put("code", statusCode + "");
                    }
                })
                .setTitleColor(Color.parseColor("#000000"))
                .setTopBarBgColor(Color.parseColor("#FFFFFF"))
                .setWebViewBgColor(Color.parseColor("#FFFFFF"))
                .build();

        // The start event is logged after launch returns, so it is recorded even if the flow later
        // fails.
        FaceRecognitionLauncher faceRecognitionLauncher = FaceRecognitionLauncher.create();
        faceRecognitionLauncher.launch(config);

        Statics.logAllinLiveEvent("allin_sdk_begin_verified");
    }
    /**
     * remind account abnormal
     */
    private void remindAccountAbnormal(final Activity activity, final String errorCode, final String errorMsg, final MyGameLiveListenerProxy listenerProxy) {
        // Posted to the GameLive handler so the dialog is built and shown on that handler's
        // thread, not on the caller's thread.
        GameLive.getInstance().getHandler().post(new Runnable() {
            @Override
            public void run() {
                Dialog dialog = new RemindDialog(activity)
                        .setTitleText(ResUtil.getStringFromID(activity, "live_account_abnormal_title"))
                        .setDescText(ResUtil.getStringFromID(activity, "live_account_abnormal_desc"))
                        .setPositiveText(ResUtil.getStringFromID(activity, "live_positive_btn"))
                        .setSingleButton()
                        .dialogNotCancelable()
                        .setPositiveListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The dialog is not cancelable, so this button is the only way
                                // out: it reports the original code and message with false as the
                                // third argument, then stops the live.
                                if (listenerProxy != null) {
                                    listenerProxy.liveErrorCallback(errorCode, errorMsg, false);
                                }
                                stopLive();
                            }
                        });
                // The exception event is logged when the dialog actually appears, carrying the
                // original error code and message.
                dialog.setOnShowListener(new DialogInterface.OnShowListener() {
                    @Override
                    public void onShow(DialogInterface dialog) {
                        HashMap<String, String> params = new HashMap<>();
                        params.put("error_code", errorCode);
                        params.put("error_msg", errorMsg);
                        Statics.logAllinLiveEvent("allin_sdk_live_account_exception", params);
                    }
                });
                dialog.show();
            }
        });
    }

    /**
     * remind account under 18
     */
    private void remindAgeUnder18(final Activity activity, final String errorCode, final String errorMsg, final MyGameLiveListenerProxy listenerProxy) {
        // Same flow as remindAccountAbnormal, with the under-18 texts and a different analytics
        // event name.
        GameLive.getInstance().getHandler().post(new Runnable() {
            @Override
            public void run() {
                Dialog dialog = new RemindDialog(activity)
                        .setTitleText(ResUtil.getStringFromID(activity, "live_age_under_18_title"))
                        .setDescText(ResUtil.getStringFromID(activity, "live_age_under_18_desc"))
                        .setPositiveText(ResUtil.getStringFromID(activity, "live_positive_btn"))
                        .setSingleButton()
                        .dialogNotCancelable()
                        .setPositiveListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (listenerProxy != null) {
                                    listenerProxy.liveErrorCallback(errorCode, errorMsg, false);
                                }
                                stopLive();
                            }
                        });
                dialog.setOnShowListener(new DialogInterface.OnShowListener() {
                    @Override
                    public void onShow(DialogInterface dialog) {
                        HashMap<String, String> params = new HashMap<>();
                        params.put("error_code", errorCode);
                        params.put("error_msg", errorMsg);
                        Statics.logAllinLiveEvent("allin_sdk_live_failure", params);
                    }
                });
                dialog.show();
            }
        });
    }

    /**
     * Notifies and drops the stop listener at once, but finishes the settings view later on the
     * handler thread; that view may already be gone, hence the null check.
     */
    final void stopLive() {
        if (mKwaiLiveStopListener != null) {
            mKwaiLiveStopListener.onStop();
            mKwaiLiveStopListener = null;
        }
        GameLive.getInstance().getHandler().post(new Runnable() {
            @Override
            public void run() {
                LiveSettingView settingView = LiveUIController.getController().getSettingView();
                if (settingView != null) {
                    settingView.finish();
                }
            }
        });
        proxyLiveStartFailCallback = false;
    }

    public void setLiveInfo(LiveInfo liveInfo) {
        mLiveInfo = liveInfo;
    }

    public void setOnFaceRecognitionListener(KwaiFaceRecognitionListener faceRecognitionListener) {
        this.mFaceRecognitionListener = faceRecognitionListener;
    }

    public void setKwaiLiveStopListener(KwaiLiveStopListener kwaiLiveStopListener) {
        this.mKwaiLiveStopListener = kwaiLiveStopListener;
    }

    /**
     * Handles a failed live start: launches face recognition or shows a reminder
     * dialog depending on the error code, otherwise reports the error and stops the live.
     */
    public void onLiveStartFail(String errorCode, String errorMsg, MyGameLiveListenerProxy listenerProxy) {
        // With no usable activity no UI can be shown, so the error is passed straight through and
        // the live is stopped.
        Activity activity = UiUtil.getCurrentActivity();
        if (activity == null || activity.isFinishing()) {
            if (listenerProxy != null) {
                listenerProxy.liveErrorCallback(errorCode, errorMsg, true);
            }
            stopLive();
        } else if (String.valueOf(ApiRequest.ERROR_CODE_LIVE_NO_LIVE_PERMISSION).equals(errorCode) ||
                String.valueOf(ApiRequest.ERROR_CODE_LIVE_NO_REAL_NAME).equals(errorCode)) {

            // Verification needs a non-empty certificate URL and a session that is not yet
            // certified; otherwise the error is reported and the live stopped.
            if (isFaceRecognitionParamsLegal()) {
                faceRecognition(activity, listenerProxy);
            } else {
                if (listenerProxy != null) {
                    listenerProxy.liveErrorCallback(errorCode, errorMsg, true);
                }
                stopLive();
            }
        } else if(String.valueOf(ApiRequest.ERROR_CODE_LIVE_UNDER_18).equals(errorCode)) {
            // Under-18 and blocked-account codes only show a dialog here; the error callback and
            // stopLive wait until the user presses its button.
            remindAgeUnder18(activity, errorCode, errorMsg, listenerProxy);
        } else if(String.valueOf(ApiRequest.ERROR_CODE_LIVE_BLOCKED).equals(errorCode) ||
                (String.valueOf(ApiRequest.ERROR_CODE_LIVE_BE_BLOCKED).equals(errorCode))){
            remindAccountAbnormal(activity, errorCode, errorMsg, listenerProxy);
        }
    }

    /**
     * For example, a LiveInfo with certificate URL "" or one already certified after a successful
     * verification returns false.
     */
    public boolean isFaceRecognitionParamsLegal() {
        return mLiveInfo != null && !TextUtils.isEmpty(mLiveInfo.getCertificateUrl()) && !mLiveInfo.isLiveCertificate();
    }

    public boolean isProxyLiveStartFailCallback() {
        return proxyLiveStartFailCallback;
    }

    /**
     * Sets the flag to true for exactly the five codes that onLiveStartFail routes to verification
     * or a dialog; any other code, including null, sets it to false.
     */
    public void setProxyLiveStartFailCallback(String errorCode) {
       if ( String.valueOf(ApiRequest.ERROR_CODE_LIVE_NO_LIVE_PERMISSION).equals(errorCode) ||
               String.valueOf(ApiRequest.ERROR_CODE_LIVE_NO_REAL_NAME).equals(errorCode)) {
            proxyLiveStartFailCallback = true;
        } else if(String.valueOf(ApiRequest.ERROR_CODE_LIVE_BLOCKED).equals(errorCode) ||
                (String.valueOf(ApiRequest.ERROR_CODE_LIVE_BE_BLOCKED).equals(errorCode))){
            proxyLiveStartFailCallback = true;
        } else if(String.valueOf(ApiRequest.ERROR_CODE_LIVE_UNDER_18).equals(errorCode)) {
            proxyLiveStartFailCallback = true;
        } else {
           proxyLiveStartFailCallback = false;
        }
    }

    /**
     * Implemented by callers that want to resume once verification succeeds.
     */
    public interface KwaiFaceRecognitionListener {
        void onValidated();
    }

    /**
     * Implemented by callers that must release live resources when stopLive runs.
     */
    public interface KwaiLiveStopListener {
        void onStop();
    }
}
