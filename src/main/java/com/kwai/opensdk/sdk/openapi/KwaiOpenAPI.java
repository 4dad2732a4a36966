/*
 * Each instance draws a random session id when it is built and joins the static session map only
 * once a listener is added; removing listeners takes it out again. sendReq validates the request
 * and picks an installed app from the request's platforms. It then checks that the intent resolves
 * and starts it; when it cannot, it sends the user to the store as the config allows.
 * handleResponse, run by the callback activity, finds the answering session in the map. It copies
 * that session's listeners under the lock and calls them outside it with a response rebuilt from
 * the answer's extras.
 */
package com.kwai.opensdk.sdk.openapi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.kwai.opensdk.sdk.constants.KwaiOpenSdkCmdEnum;
import com.kwai.opensdk.sdk.model.base.BaseReq;
import com.kwai.opensdk.sdk.model.base.BaseResp;
import com.kwai.opensdk.sdk.model.base.OpenSdkConfig;
import com.kwai.opensdk.sdk.utils.KwaiPlatformUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Sends a request to the Kwai app as an intent with ACTION_REQUEST: the request's bundle under its
 * bundle key, the calling app and the activity that takes the answer. The app answers by starting
 * KwaiOpenCallbackActivity with the request's session id, its command and the result code, which
 * reach the listeners of the KwaiOpenAPI of that session.
 */
public class KwaiOpenAPI implements IKwaiOpenAPI {
    private static final String TAG = "KwaiOpenAPI";
    public static final String ACTION_REQUEST = "com.kwai.opensdk.action.REQUEST";
    public static final String KEY_APP_ID = "kwai_app_id";
    public static final String KEY_CALLING_PACKAGE = "kwai_calling_package";
    public static final String KEY_CALLBACK_ACTIVITY = "kwai_callback_activity";

    /**
     * Maps a session id to the API whose listeners wait. It is shared by every instance in the
     * process and guarded by locking on the map itself.
     */
    private static final Map<String, KwaiOpenAPI> sSessions = new HashMap<>();

    private final Context context;
    /**
     * Random per instance, so answers for two API objects are kept apart.
     */
    private final String sessionId = UUID.randomUUID().toString();
    private final List<IKwaiAPIEventListener> listeners = new ArrayList<>();
    private String appId;
    /**
     * Default until setOpenSdkConfig replaces it; read on every sendReq for the market and
     * task-flag choices.
     */
    private OpenSdkConfig config = new OpenSdkConfig.Builder().build();
    private boolean showDefaultLoading = true;

    public KwaiOpenAPI(Context context) {
        // Keeps the application context, which outlives any activity, since the API can stay
        // referenced from the static map.
        this.context = context.getApplicationContext();
    }

    @Override
    public String getOpenAPISessionId() {
        return sessionId;
    }

    @Override
    public void setShowDefaultLoading(boolean show) {
        showDefaultLoading = show;
    }

    @Override
    public void addKwaiAPIEventListerer(IKwaiAPIEventListener listener) {
        // Adding a listener is what registers the session; without at least one call, answers for
        // it are dropped. Later calls put the same key again, which changes nothing.
        synchronized (sSessions) {
            listeners.add(listener);
            sSessions.put(sessionId, this);
        }
    }

    @Override
    public void removeKwaiAPIEventListerer() {
        synchronized (sSessions) {
            // Drops every listener at once, not just one, and unregisters the session, so later
            // answers make handleResponse return false.
            listeners.clear();
            sSessions.remove(sessionId);
        }
    }

    @Override
    public void updateKwaiAppId(String appId) {
        this.appId = appId;
    }

    @Override
    public void setOpenSdkConfig(OpenSdkConfig config) {
        this.config = config;
        // A new config also overwrites any earlier setShowDefaultLoading choice; call
        // setShowDefaultLoading afterwards to override it.
        showDefaultLoading = config.isShowDefaultLoading();
    }

    @Override
    public boolean isAppSupportUri(Context context, BaseReq req) {
        // Since Android 7 a file path may not be handed to another app; the app reads a granted
        // content Uri instead.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
                && KwaiPlatformUtil.getPackageNameByReq(context, req) != null;
    }

    @Override
    public boolean sendReq(BaseReq req, Activity activity) {
        if (req == null || activity == null) {
            return false;
        }
        // Invalid arguments stop here, before toBundle, which may rely on fields that checkArgs
        // has proved non-null.
        if (!req.checkArgs()) {
            Log.w(TAG, "invalid request " + req.getCommand());
            return false;
        }
        // The first installed app in the request's platform order wins; for example, platforms
        // {nebula_app, kwai_app} with both apps installed yield the nebula_app package.
        String packageName = KwaiPlatformUtil.getPackageNameByReq(activity, req);
        if (packageName == null) {
            Log.w(TAG, "no Kwai app installed for " + req.getCommand());
            if (config.isGoToMarketAppNotInstall()) {
                // No app is installed, so the store page opens for the first platform the request
                // names, which is the Kwai app when it names none.
                openMarket(activity, KwaiPlatformUtil.getPackageName(KwaiPlatformUtil.getPlatforms(req)[0]));
            }
            return false;
        }
        Bundle reqBundle = new Bundle();
        req.toBundle(reqBundle);
        Intent intent = new Intent(ACTION_REQUEST);
        intent.setPackage(packageName);
        intent.putExtra(req.getBundleKey(), reqBundle);
        // The command travels as the request's bundle key, which handleResponse turns back into a
        // command with fromBundleKey.
        intent.putExtra(BaseReq.KEY_COMMAND, req.getBundleKey());
        // The answer is matched by this request session id, looked up among the ids of APIs that
        // have added a listener.
        intent.putExtra(BaseReq.KEY_SESSION_ID, req.sessionId);
        intent.putExtra(KEY_APP_ID, appId);
        intent.putExtra(KEY_CALLING_PACKAGE, activity.getPackageName());
        // Tells the app which activity to start with its answer.
        intent.putExtra(KEY_CALLBACK_ACTIVITY, KwaiOpenCallbackActivity.class.getName());
        if (config.isSetNewTaskFlag()) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        if (config.isSetClearTaskFlag()) {
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        }
        // An installed app with no activity for ACTION_REQUEST is treated as too old for the
        // command.
        if (activity.getPackageManager().resolveActivity(intent, 0) == null) {
            Log.w(TAG, packageName + " is too old for " + req.getCommand());
            if (config.isGoToMarketAppVersionNotSupport()) {
                openMarket(activity, packageName);
            }
            return false;
        }
        try {
            activity.startActivity(intent);
            return true;
        } catch (Exception e) {
            Log.e(TAG, "start " + packageName, e);
            return false;
        }
    }

    private static void openMarket(Activity activity, String packageName) {
        try {
            Intent market = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
            // NEW_TASK lets the store open in its own task.
            market.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(market);
        } catch (Exception e) {
            Log.e(TAG, "open market", e);
        }
    }

    /** Hands the app's answer in intent to the listeners of its session; false when none wait for it. */
    static boolean handleResponse(Intent intent) {
        // A null intent, or one with no extras, is not an answer.
        Bundle extras = intent == null ? null : intent.getExtras();
        if (extras == null) {
            return false;
        }
        final KwaiOpenSdkCmdEnum command = KwaiOpenSdkCmdEnum.fromBundleKey(extras.getString(BaseReq.KEY_COMMAND));
        String session = extras.getString(BaseReq.KEY_SESSION_ID);
        List<IKwaiAPIEventListener> targets;
        synchronized (sSessions) {
            // The lookup and the listener copy happen under the lock, so a concurrent remove
            // cannot change the list mid-copy; the listeners themselves run outside it.
            KwaiOpenAPI api = TextUtils.isEmpty(session) ? null : sSessions.get(session);
            // An unknown command, or a session with no registered API, drops the answer.
            if (command == null || api == null) {
                Log.w(TAG, "answer to no waiting request: " + session);
                return false;
            }
            targets = new ArrayList<>(api.listeners);
        }
        // A throwaway subclass whose command is the one the answer named and whose checkArgs
        // always passes; fromBundle fills it from the same extras.
        BaseResp resp = new BaseResp() {
            @Override
            public KwaiOpenSdkCmdEnum getCommand() {
                return command;
            }

            @Override
            public boolean checkArgs() {
                return true;
            }
        };
        resp.fromBundle(extras);
        // Every listener receives the same response object.
        for (IKwaiAPIEventListener listener : targets) {
            listener.onRespResult(resp);
        }
        return true;
    }
}
