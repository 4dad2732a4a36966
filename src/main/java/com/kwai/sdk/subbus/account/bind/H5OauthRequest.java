/*
 * Shows a KwaiH5LoginView on the current activity and turns its result into an OauthCallback call.
 * If there is no live activity, start() fails at once with -10002. Otherwise it packs the URL
 * built from the login scope, request code 1000, the optional cookie and a ResultReceiver into
 * extras, then adds the view on the main thread. The receiver runs on the main looper. A RESULT_OK
 * result carrying a non-empty result URI is reported as success with that URI's "code" query
 * parameter; every other outcome is reported as -10002.
 */
package com.kwai.sdk.subbus.account.bind;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.ResultReceiver;
import android.text.TextUtils;

import com.kwai.sdk.combus.AppLifecycleManager;
import com.kwai.sdk.combus.filelog.Logger;
import com.kwai.sdk.combus.net.UrlConfig;
import com.kwai.sdk.combus.util.AppUtils;
import com.kwai.sdk.combus.view.FrameViewContainer;
import com.kwai.sdk.subbus.account.callback.OauthCallback;
import com.kwai.sdk.subbus.account.login.KwaiLoginManager;
import com.kwai.sdk.subbus.account.login.view.KwaiH5LoginView;

import java.lang.ref.WeakReference;

public class H5OauthRequest {
    private final WeakReference<OauthCallback> callbackRef;
    private final String cookie;
    /**
     * The ResultReceiver delivers on this handler, so the OauthCallback methods run on the main
     * thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * The cookie must not be null, because start() calls isEmpty() on it.
     */
    public H5OauthRequest(String cookie, OauthCallback callback) {
        this.cookie = cookie;
        callbackRef = new WeakReference<>(callback);
    }

    /**
     * 启动H5授权
     */
    public void start() {
        final Activity activity = AppLifecycleManager.getInstance().getCurrentActivity();
        if (activity == null || activity.isFinishing()) {
            Logger.warn("GameH5OauthRequest", "reqeust H5View in backgroud");
            if (callbackRef.get() != null) {
                callbackRef.get().oauthFail(-10002);
            }
            return;
        }
        final Bundle extras = new Bundle();
        String url = UrlConfig.buildUrl(KwaiLoginManager.getInstance().getScope());
        extras.putString("extra_url", url);
        // The same 1000 is passed to setRequest on the view below.
        extras.putInt("extra_request_code", 1000);
        // A non-empty cookie is passed on and the page is flagged as an authorization page. An
        // empty cookie leaves out both extras.
        if (!this.cookie.isEmpty()) {
            extras.putString("extra_cookie", cookie);
            extras.putBoolean("extra_is_authorization_h5_page", true);
        }
        extras.putParcelable("key_result_receiver", new ResultReceiver(mainHandler) {
            protected void onReceiveResult(int resultCode, Bundle resultData) {
                Logger.verbose("GameH5OauthRequest", "setResult to resultCode : " + resultCode);
                if (resultCode == Activity.RESULT_OK) {
                    String result = resultData.getString("result");
                    if (!TextUtils.isEmpty(result)) {
                        Uri uri = Uri.parse(result);
                        // Uri.getQueryParameter returns null when "code" is absent, and that null
                        // is still reported through oauthSuccess.
                        String code = uri.getQueryParameter("code");
                        Logger.verbose("GameH5OauthRequest", "setResult to code received");
                        String state = uri.getQueryParameter("STATE");

                        if (callbackRef.get() != null) {
                            callbackRef.get().oauthSuccess(code);
                        }

                        return;
                    }
                }

                // Reached for any result code other than RESULT_OK, and for RESULT_OK with an
                // empty or missing result string.
                if (callbackRef.get() != null) {
                    callbackRef.get().oauthFail(-10002);
                }

            }
        });
        // The view is built and added on the main thread. The captured activity was checked for
        // finishing only before this post.
        AppUtils.runOnMainThread(new Runnable() {
            public void run() {
                KwaiH5LoginView view = new KwaiH5LoginView(activity, extras);
                view.setRequest(1000);
                FrameViewContainer.getCurrent().addFrame(activity, view);
            }
        });
    }
}
