/*
 * Holds SDK-wide static state: the Application and app info set by init, the upgrade listener, the
 * permission delegate, the granted scope names and a list of activity class names to exclude.
 * Getters over app info return fixed defaults while init has not run. Shared threading helpers are
 * built on a lazily made main-looper Handler and a cached thread pool. getForegroundActivity
 * combines the lifecycle manager's current activity with the exclusion list.
 */
package com.kwai.sdk.combus;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.kwai.sdk.KwaiSdkInitConfig;
import com.kwai.sdk.PermissionRequestDelegate;
import com.kwai.sdk.UpgradeListener;
import com.kwai.sdk.activity.KwaiWebViewActivity;
import com.kwai.sdk.base.bean.KwaiAppInfo;
import com.kwai.sdk.combus.filelog.Logger;
import com.kwai.sdk.combus.permission.KwaiPermissionRequestActivity;
import com.kwai.sdk.combus.util.AppUtils;
import com.kwai.sdk.combus.view.floatview.FloatView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class GlobalData2 {
    private static Application application;

    private static KwaiAppInfo appInfo;

    private static UpgradeListener upgradeListener;
    private static PermissionRequestDelegate permissionDelegate;

    /**
     * Seeded with "user_info" and changed only through the synchronized static methods below.
     */
    private static final List<String> grantedScopes = new ArrayList();

    private static volatile Handler mainHandler;

    private static volatile ExecutorService executor;

    static {
        grantedScopes.add("user_info");
    }

    /**
     * Fixed set of scope names that getGrantedScopesString keeps; any other granted name is
     * dropped from the output.
     */
    private static final List<String> scopeWhitelist = new ArrayList();
    static{
        scopeWhitelist.add("user_info");
        scopeWhitelist.add("following");
        scopeWhitelist.add("relation");
        scopeWhitelist.add("message");
        scopeWhitelist.add("live");
        scopeWhitelist.add("watch_live");
    }

    /**
     * Class names that isActivityExcluded reports as excluded. It is seeded with the SDK's own web
     * view and permission request activities so that getForegroundActivity skips them.
     */
    private static List<String> activityWhitelist = new CopyOnWriteArrayList<>();

    static{
        allowActivity(KwaiWebViewActivity.class.getName());
        allowActivity(KwaiPermissionRequestActivity.class.getName());
    }

    /**
     * Expects a non-null app info, which it dereferences at once for the log. Must run before
     * anything that uses getContext or the application.
     */
    public static void init(KwaiSdkInitConfig initConfig) {
        application = initConfig.getApplication();
        appInfo = initConfig.getAppInfo();

        upgradeListener = initConfig.getUpgradeListener();

        Logger.verbose("KwaiGlobalData", "appid: " + appInfo.getAppId());

        FloatView.sLocation = appInfo.getFloatViewLocation();
        checkDebuggable();
    }

    /**
     * Needs application to have been set by init or setApplication; otherwise the call throws a
     * NullPointerException.
     */
    public static Context getContext() {
        return application.getApplicationContext();
    }

    public static void setApplication(Application application) {
        GlobalData2.application = application;
    }

    public static Application getApplication() {
        return application;
    }

    public static Context getCurrentContext() {
        return getContext();
    }

    public static UpgradeListener getUpgradeListener() {
        return upgradeListener;
    }

    /**
     * Returns an empty id before init.
     */
    public static String getAppId() {
        if (appInfo == null) {
            return "";
        } else {
            return appInfo.getAppId();
        }
    }

    /**
     * Returns 0 before init.
     */
    public static int getGameLiveId() {
        if (appInfo == null) {
            return 0;
        } else {
            return appInfo.getGameLiveId();
        }
    }

    public static String getAppName() {
        // Falls back to the application's label when app info is missing or its name is empty.
        return appInfo != null && !TextUtils.isEmpty(appInfo.getAppName())?appInfo.getAppName():AppUtils.getAppLabel(application);
    }

    public static boolean isUserPopupEnabled() {
        return appInfo != null && appInfo.isUserPopup();
    }

    public static boolean isTouristAllowed() {
        return appInfo != null && appInfo.isAllowTourist();
    }

    private static void checkDebuggable() {
        if (application.getApplicationInfo() != null && (application.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
        }

    }

    public static String getWelcomeMessage() {
        // Requires init to have set app info.
        return appInfo.getWelcomeMessage();
    }

    public static void setPermissionDelegate(PermissionRequestDelegate delegate) {
        permissionDelegate = delegate;
    }

    public static synchronized void addGrantedScope(String scope) {
        if (grantedScopes.contains(scope)) {
            return;
        }
        grantedScopes.add(scope);
    }

    public static synchronized void removeGrantedScope(String scope) {
        grantedScopes.remove(scope);
    }

    public static synchronized void clearGrantedScopes() {
        grantedScopes.clear();
    }

    public static PermissionRequestDelegate getPermissionDelegate() {
        return permissionDelegate;
    }

    public static boolean isFloatSwitchOn() {
        //appinfo 为空时默认为 true
        return appInfo == null || appInfo.isFloatSwitch();
    }

    public static boolean isInitSyncAfterPrivacy() {
        return appInfo == null || appInfo.isInitSyncAfterPrivacyAgree();
    }

    public static boolean isSdkPrivacyDialogUsed() {
        return appInfo == null || appInfo.useSdkPrivacyDialog();
    }

    public static boolean isEnabled() {
        return true;
    }

    public static Handler getMainHandler() {
        // Created on first use and bound to the main looper, so anything posted through it runs on
        // the UI thread.
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }

        return mainHandler;
    }

    public static ExecutorService getExecutor() {
        // Returns null only if creating the pool throws; runInBackground then starts a plain
        // thread instead.
        if(executor == null) {
            try {
                executor = Executors.newCachedThreadPool();
            } catch (Exception ignored) {
            }
        }

        return executor;
    }

    public static void runOnMainThread(Runnable runnable) {
        // On the main thread the runnable runs inline, before this call returns; from any other
        // thread it is queued and runs later.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            getMainHandler().post(runnable);
        }
    }

    public static void postToMainThreadDelayed(Runnable runnable, long delay) {
        getMainHandler().postDelayed(runnable, delay);
    }

    public static void runInBackground(Runnable action) {
        ExecutorService executor = getExecutor();
        if (executor != null) {
            executor.execute(action);
        } else {
            (new Thread(action)).start();
        }
    }

    /**
     * 过滤 grantedScopes，只保留白名单内的权限，并保证包含 user_info
     * */
    public static synchronized String getGrantedScopesString() {
        // Example: granted [message, foo, message] keeps message, drops foo as not whitelisted,
        // skips the repeat, then appends user_info, giving "message,user_info". An empty granted
        // list yields "user_info".
        List<String> scopes = new ArrayList<>();

        for (String scope : grantedScopes) {
            if (scopes.contains(scope)) {
                continue;
            }

            if (scopeWhitelist.contains(scope)) {
                scopes.add(scope);
            }
        }

        if (!scopes.contains("user_info")) {
            scopes.add("user_info");
        }

        return TextUtils.join(",", scopes);
    }

    /**
     * The scopes the login asks for: the granted ones, as getGrantedScopesString gives them.
     */
    public static String getScope() {
        return getGrantedScopesString();
    }

    /**
     * After a logoff only the initial "user_info" scope stays granted.
     */
    public static synchronized void onLogoff() {
        // Resets to exactly the state the static initializer creates.
        grantedScopes.clear();
        grantedScopes.add("user_info");
    }

    public static void allowActivity(String activityName) {
        // Null or empty names are ignored, and a name already present is not added twice.
        if (TextUtils.isEmpty(activityName)) {
            return;
        }

        if (!activityWhitelist.contains(activityName)) {
            activityWhitelist.add(activityName);
        }
    }

    public static void disallowActivity(String activityName) {
        if (TextUtils.isEmpty(activityName)) {
            return;
        }

        activityWhitelist.remove(activityName);
    }

    public static boolean isActivityExcluded(Activity activity) {
        // A null or finishing activity counts as excluded, so getForegroundActivity returns null
        // for it.
        if (activity == null || activity.isFinishing()) {
            return true;
        }

        String className = activity.getClass().getName();
        return activityWhitelist.contains(className);
    }

    public static Activity getForegroundActivity() {
        // This may be the configured game main activity when the lifecycle manager holds no
        // current reference.
        Activity appActivity = AppLifecycleManager.getInstance().getCurrentActivity();
        if (!isActivityExcluded(appActivity)) {
            return appActivity;
        } else {
            return null;
        }
    }

    //返回接入方配置的游戏主 Activity
    public static Activity getGameMainActivity(){
        // Returns null when app info is missing or no main activity is configured.
        if (appInfo != null && appInfo.getGameMainActivity() != null) {
            return appInfo.getGameMainActivity();
        }
        return null;
    }
}
