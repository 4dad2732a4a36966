/*
 * Opens the external app's authorization screen and relays its answer. launchOauth tries the first
 * scheme with package com.smile.gifmaker, or else the second with com.kuaishou.nebula. It starts
 * that activity for a result from the top activity, with extras from buildExtras, and stores
 * itself in currentRequest. If the first target is missing, it retries once with the second. The
 * answer later comes in through succeed or failWithCode; both clear currentRequest and call the
 * weakly held AppOauthListener. Requests and results are reported through LoginEvents tagged with
 * scene.
 */
package com.kwai.sdk.subbus.account.login.request;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;

import com.kwai.sdk.combus.ActivityStack;
import com.kwai.sdk.combus.SdkContext;
import com.kwai.sdk.combus.filelog.Logger;
import com.kwai.sdk.combus.report.LoginEvents;
import com.kwai.sdk.combus.util.ResourceUtil;
import com.kwai.sdk.subbus.account.login.KwaiAppHelper;
import com.kwai.sdk.subbus.account.login.ui.callback.AppOauthListener;

import java.lang.ref.WeakReference;

/**
 * 授权请求，用于跳转第三方登录和授权页面
 * 授权成功后会从第三方得到临时授权码用来登录
 *
 */
public abstract class OauthRequest {

    /**
     * Static, so only one pending request is held; a new successful launch replaces it, and
     * succeed or failWithCode resets it to null.
     */
    public static OauthRequest currentRequest;

    protected final WeakReference<AppOauthListener> listenerRef;
    protected String scene;
    public OauthRequest(AppOauthListener listener, String scene) {
        this.listenerRef = new WeakReference<>(listener);
        this.scene = scene;
    }

    /**
     * Called once per launch, and the same bundle is reused for the fallback intent.
     */
    protected abstract Bundle buildExtras();

    /**
     * Reports the failure before telling the listener; it does not clear currentRequest, which the
     * public failWithCode does.
     */
    private void fail(int errorCode) {
        LoginEvents.reportLoginOauthResult(true, errorCode, scene);
        if (listenerRef.get() != null) {
            listenerRef.get().onFail(errorCode);
        }
    }

    public void launchOauth() {
        Activity activity = ActivityStack.getInstance().getTopActivity();
        // With no usable activity, the method returns silently: no listener callback and no
        // report.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        // -10002 is used for every case where the external app cannot be launched.
        if (!KwaiAppHelper.isOauthAvailable() || !KwaiAppHelper.isKwaiAppInstalled(SdkContext.getContext())) {
            fail(-10002);
            return;
        }
        // Both launch attempts use request code 0.
        int requestCode = 0;
        Pair<String, String> appSchema = KwaiAppHelper.getOauthSchemes();
        //尝试用快手启动，如果没装快手，改用 com.kuaishou.nebula
        Uri uri = null;
        // Records that the first scheme was used, so an ActivityNotFoundException can still fall
        // back to the second one.
        boolean isKwaiRideIntent = false;
        Intent intent;
        Logger.warn("GameOauthRequest", " oauthScheme first :" + appSchema.first);
        Logger.warn("GameOauthRequest", " oauthScheme second :" + appSchema.second);
        if (!TextUtils.isEmpty(appSchema.first)) {
            isKwaiRideIntent = true;
            uri = Uri.parse(appSchema.first);
            intent = new Intent(Intent.ACTION_VIEW, uri);
            intent.setPackage("com.smile.gifmaker");
        } else if (!TextUtils.isEmpty(appSchema.second)) {
            uri = Uri.parse(appSchema.second);
            intent = new Intent(Intent.ACTION_VIEW, uri);
            intent.setPackage("com.kuaishou.nebula");
        } else {
            Logger.warn("GameOauthRequest", " has no schema");
            fail(-10002);
            return;
        }
        Logger.warn("GameOauthRequest", "intent:"+intent.toString());
        LoginEvents.reportLoginOauthRequest(true , scene);
        Bundle extras = buildExtras();
        intent.putExtras(extras);
        try {
            // If the activity began finishing after the earlier check, nothing is launched,
            // currentRequest is left unchanged and the listener is not called.
            if (!activity.isFinishing()) {
                activity.startActivityForResult(intent, requestCode);
                activity.overridePendingTransition(ResourceUtil.getAnimId(activity, "kwai_fade_in"), 0);
                currentRequest = this;
            } else {
                Logger.warn("GameOauthRequest", "Please don't finish activity");
            }
        } catch (ActivityNotFoundException e1) {
            Logger.warn("GameOauthRequest", "Kwai activity not found");
            // A retry makes sense only if the first scheme was the one tried and a second scheme
            // exists; if the second already failed, the request fails with -10002.
            if (!isKwaiRideIntent || TextUtils.isEmpty(appSchema.second)) {
                fail(-10002);
                return;
            }
            uri = Uri.parse(appSchema.second);
            intent = new Intent(Intent.ACTION_VIEW, uri);
            intent.setPackage("com.kuaishou.nebula");
            // The fallback carries the same extras as the first attempt.
            intent.putExtras(extras);
            try {
                if (!activity.isFinishing()) {
                    activity.startActivityForResult(intent, requestCode);
                    activity.overridePendingTransition(ResourceUtil.getAnimId(activity, "kwai_fade_in"), 0);
                    currentRequest = this;
                } else {
                    Logger.warn("GameOauthRequest", "Please don't finish activity");
                }
            } catch (ActivityNotFoundException e2) {
                Logger.warn("GameOauthRequest", "second Kwai activity not found");
                fail(-10002);
            } catch (SecurityException e2) {
                Logger.warn("GameOauthRequest", ""+e2.getMessage());
                fail(-10002);
            }
        } catch (SecurityException e1) {
            Logger.warn("GameOauthRequest", ""+e1.getMessage());
            fail(-10002);
        }
    }




    /**
     * An empty code is still passed to the listener, but the result is reported as -10002 instead
     * of 1.
     */
    public void succeed(String authCode) {
        if (TextUtils.isEmpty(authCode)) {
            LoginEvents.reportLoginOauthResult(true, -10002, scene);
        } else {
            LoginEvents.reportLoginOauthResult(true, 1, scene);
        }
        currentRequest = null;
        if (listenerRef.get() != null) {
            listenerRef.get().onSuccess(authCode);
        }
    }

    public void failWithCode(int errorCode) {
        currentRequest = null;
        fail(errorCode);
    }
}
