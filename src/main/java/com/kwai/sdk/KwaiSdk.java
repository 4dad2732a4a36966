/*
 * init runs once per Application under the class lock. It applies an optional server URL, stores
 * the config, and starts logging, lifecycle, heartbeat and module hooks. It then starts analytics,
 * which waits for privacy consent when needed, and marks the SDK ready. The other static methods
 * forward to the shared managers and plugins; several read values that init stored in GlobalData2,
 * such as the app id.
 */
package com.kwai.sdk;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.net.Uri;
import android.text.TextUtils;

import com.kuaishou.dfp.collect.DfpClient;
import com.kwai.component.KSecurityHelper;
import com.kwai.component.azeroth.AzerothHelper;
import com.kwai.component.azeroth.AzerothHostInfo;
import com.kwai.component.kanas.IKanasInitParams;
import com.kwai.component.kanas.KanasHelper;
import com.kwai.kanas.interfaces.KanasAgent;
import com.kwai.kanas.interfaces.KanasConfig;
import com.kwai.kanas.interfaces.Supplier;
import com.kwai.kanas.location.Location;
import com.kwai.sdk.combus.AppLifecycleManager;
import com.kwai.sdk.combus.GameListenerManager;
import com.kwai.sdk.combus.GlobalData2;
import com.kwai.sdk.combus.HeartbeatManager;
import com.kwai.sdk.combus.PluginManager;
import com.kwai.sdk.combus.UserConfigManager;
import com.kwai.sdk.combus.event.PrivacyAgreeEvent;
import com.kwai.sdk.combus.filelog.Logger;
import com.kwai.sdk.combus.init.InitState;
import com.kwai.sdk.combus.net.UrlConfig;
import com.kwai.sdk.combus.permission.PermissionRemindManager2;
import com.kwai.sdk.combus.report.EventReporter;
import com.kwai.sdk.combus.report.ReporterManager;
import com.kwai.sdk.combus.rx.RxBus;
import com.kwai.sdk.combus.util.AppUtils;
import com.kwai.sdk.combus.util.DeviceUtil;
import com.kwai.sdk.combus.util.FileProviderUtils;
import com.kwai.sdk.subbus.account.AccountManager2;
import com.kwai.sdk.subbus.account.login.KwaiLoginManager;
import com.kwai.sdk.subbus.account.login.listeners.ILoginStatusChangeListener;
import com.kwai.sdk.subbus.gamelive.IGameLive;
import com.kwai.sdk.subbus.gamelive.ISysRecord;
import com.kwai.common.internal.net.KwaiHttpHost;
import com.kwai.sdk.subbus.monitor.IMonitor;
import com.kwai.sdk.subbus.share.IShare;

import java.io.File;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * What a game calls: the SDK's start, and the calls the SDK's modules make back to it.
 */
public class KwaiSdk {
    private static final String TAG = "KwaiSdk";

    /**
     * Starts the SDK; a second call for the same Application (an Activity created again) does
     * nothing.
     */
    public static synchronized void init(KwaiSdkInitConfig config) {
        // Skipping needs both the ready flag and the same Application instance; a different
        // Application runs the full start again.
        if (InitState.isReady() && GlobalData2.getApplication() == config.getApplication()) {
            return;
        }
        // An empty server URL leaves each component's host as it was; a set one goes to all three,
        // so they agree on the host.
        if (!TextUtils.isEmpty(config.getServerUrl())) {
            UrlConfig.setServerUrl(config.getServerUrl());
            KwaiHttpHost.setServerUrl(config.getServerUrl());
            DfpClient.serverUrl = config.getServerUrl();
        }
        // GlobalData2 must be filled first, because later steps read the app id, the context and
        // the privacy-dialog setting from it.
        GlobalData2.init(config);
        AppLifecycleManager.getInstance().register(config.getApplication());
        Logger.init(config.getApplication());
        GlobalData2.setPermissionDelegate(config.getPermissionRequestDelegate());
        HeartbeatManager.getInstance().init();
        // Called only to create the singleton.
        UserConfigManager.getInstance();
        // Modules that register for the game's events as they are built.
        PluginManager.getPlugin(IMonitor.class);
        PluginManager.getPlugin(IGameLive.class);
        // The privacy dialog comes before analytics start, so initKanas below may find consent
        // missing and wait for it.
        PermissionRemindManager2.showPrivacyDialogIfNeed(GlobalData2.isSdkPrivacyDialogUsed());
        initKanas(config.getApplication());
        // Ready is set even while analytics still wait for consent.
        InitState.setReady(true);
        ReporterManager.getInstance().flushPrivacyCache();
        Logger.verbose(TAG, "init done, appId " + GlobalData2.getAppId());
    }

    /**
     * Starts Azeroth, then the event log (Kanas) on the SDK's server, and the security SDK, once
     * privacy is agreed.
     */
    private static void initKanas(final Application app) {
        // Without consent, subscribes to the first PrivacyAgreeEvent only (take(1)) and reruns
        // itself then. InnerSdk.setPrivacyAgree posts that event only when consent is new, so a
        // rerun happens at most once per wait.
        if (!InnerSdk.isAgreePrivacy()) {
            RxBus.INSTANCE.observe(PrivacyAgreeEvent.class, 0).take(1).subscribe(event -> initKanas(app));
            return;
        }
        // The host info answers through callbacks, so values such as the user id and login state
        // are read when Azeroth asks rather than fixed at start.
        AzerothHelper.init2(app, new AzerothHostInfo() {
            @Override public String getProductName() { return GlobalData2.getAppId(); }
            @Override public String getVersionName() { return AppUtils.getVersionName(); }
            @Override public int getVersionCode() { return AppUtils.getVersionCode(); }
            @Override public String getDeviceId() { return DeviceUtil.getDeviceId(app); }
            @Override public String getOaid() { return DeviceUtil.getOAID(); }
            @Override public String getGlobalId() { return DeviceUtil.getGlobalId(); }
            @Override public String getChannel() { return AppUtils.getChannel(); }
            @Override public String getUserId() { return AccountManager2.getInstance().getUserId(); }
            @Override public boolean isLogined() { return AccountManager2.getInstance().isLoggedIn(); }
            @Override public boolean isDebugMode() { return KwaiSdkEnvHelper.isDebug(); }
            @Override public SharedPreferences getSharedPreferences(String name, int mode) { return app.getSharedPreferences(name, mode); }
            @Override public boolean isAgreePrivacy() { return InnerSdk.isAgreePrivacy(); }
        });
        KanasHelper.init(app, new IKanasInitParams() {
            // Returns null for the config, the location and the A/B config; only the device id,
            // the privacy check and the host list carry values.
            @Override public KanasConfig getConfig() { return null; }
            @Override public String getDeviceId() { return DeviceUtil.getDeviceId(app); }
            @Override public KanasAgent getKanasAgent() {
                return new KanasAgent() {
                    @Override public Location location() { return null; }
                    @Override public Map<String, String> abTestConfig() { return null; }
                };
            }
            @Override public boolean enableQrDebugLogger() { return false; }
            // Passed as a supplier, so Kanas can check consent each time it asks rather than once.
            @Override public Supplier<Boolean> isAgreePrivacy() { return InnerSdk::isAgreePrivacy; }
            // A single host: UrlConfig's base URL.
            @Override public List<String> getHosts() { return Collections.singletonList(UrlConfig.getBaseUrl()); }
        });
        // Security starts last, and only on the path where consent was given.
        initSecurity(app);
    }

    /**
     * Starts the security SDK: the eGID and the OAID it answers become the device's global id and
     * OAID, and the device activation, which waits for the OAID, goes out.
     */
    private static void initSecurity(final Application app) {
        KSecurityHelper.getInstance().init(app, GlobalData2.getAppId(), DeviceUtil.getDeviceId(app),
                new KSecurityHelper.OnSecurityCallBack() {
                    @Override
                    public void onSuccess(String gid) {
                        // The ids are set before flushEvents, so what it sends can carry the
                        // global id and OAID.
                        DeviceUtil.setGlobalId(gid);
                        DeviceUtil.setOAID(KSecurityHelper.getOaId(app));
                        EventReporter.flushEvents();
                    }

                    @Override
                    public void onError(int errorCode, String errorMessage) {
                        // A failure is only logged; the global id and OAID stay unset and no flush
                        // happens from here.
                        Logger.warn(TAG, "security SDK: " + errorCode + " " + errorMessage);
                    }

                    @Override
                    public boolean isPrivacyAgree() {
                        // Consent is checked at the time of asking, though initSecurity itself
                        // only runs after consent.
                        return InnerSdk.isAgreePrivacy();
                    }
                });
    }

    /**
     * The game calls this from its activity's onActivityResult so the SDK's listeners see results;
     * the two forwards below follow the same pattern.
     */
    public static void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        GameListenerManager.getInstance().onActivityResult(activity, requestCode, resultCode, data);
    }

    public static void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        GameListenerManager.getInstance().onRequestPermissionsResult(activity, requestCode, permissions, grantResults);
    }

    public static void onConfigurationChanged(Activity activity, Configuration newConfig) {
        GameListenerManager.getInstance().onConfigurationChanged(activity, newConfig);
    }

    /**
     * level is passed to Logger unchanged, with no throwable.
     */
    public static void printlnLog(int level, String msg) {
        Logger.log(level, TAG, msg, null);
    }

    public static void report(String event, Map<String, String> params) {
        ReporterManager.getInstance().reportEvent(event, params);
    }

    public static String getAppId() {
        return GlobalData2.getAppId();
    }

    public static String getAppName() {
        return GlobalData2.getAppName();
    }

    public static String getChannel() {
        return AppUtils.getChannel();
    }

    public static int getGameLiveId() {
        return GlobalData2.getGameLiveId();
    }

    /**
     * The signed-in player's game id; empty before a login.
     */
    public static String getGameId() {
        return AccountManager2.getInstance().getGameId();
    }

    public static boolean isLoginSuccess() {
        return KwaiLoginManager.getInstance().isLoggedIn();
    }

    public static void addLoginStatusListener(ILoginStatusChangeListener listener) {
        KwaiLoginManager.getInstance().addLoginStatusListener(listener);
    }

    public static void liveAuth() {
        KwaiLoginManager.getInstance().startGameLive();
    }

    public static void showUserCenter() {
        AccountManager2.getInstance().openUserCenter(null);
    }

    public static boolean isRecording() {
        // Looks the recording plugin up on each call.
        return PluginManager.getPlugin(ISysRecord.class).isRecording();
    }

    public static void share(Activity activity, File videoFile, String data, String tag) {
        // Hands the single-video share to the share plugin; the file, data and tag pass through
        // unchanged.
        PluginManager.getPlugin(IShare.class).shareSingleVideo(activity, videoFile, data, tag);
    }

    public static Uri getShareFileUri(Activity activity, File file) {
        // Builds a Uri for the file through FileProviderUtils, for handing the file to another
        // app, which from Android 7 needs a content Uri rather than a path.
        return FileProviderUtils.getFileUri(activity, file);
    }
}
