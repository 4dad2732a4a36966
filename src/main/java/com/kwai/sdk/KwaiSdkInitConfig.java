package com.kwai.sdk;

import android.app.Application;

import com.kwai.sdk.base.bean.KwaiAppInfo;

/**
 * What the game hands to KwaiSdk.init: its Application and app info, and optionally its own
 * upgrade view, its own permission requests and the address of the SDK's server.
 */
public class KwaiSdkInitConfig {
    private final Application application;
    private final KwaiAppInfo appInfo;
    private UpgradeListener upgradeListener;
    private PermissionRequestDelegate permissionRequestDelegate;
    private String serverUrl;

    public KwaiSdkInitConfig(Application application, KwaiAppInfo appInfo) {
        this.application = application;
        this.appInfo = appInfo;
    }

    public Application getApplication() {
        return application;
    }

    public KwaiAppInfo getAppInfo() {
        return appInfo;
    }

    public UpgradeListener getUpgradeListener() {
        return upgradeListener;
    }

    public KwaiSdkInitConfig setUpgradeListener(UpgradeListener upgradeListener) {
        this.upgradeListener = upgradeListener;
        return this;
    }

    public PermissionRequestDelegate getPermissionRequestDelegate() {
        return permissionRequestDelegate;
    }

    public KwaiSdkInitConfig setPermissionRequestDelegate(PermissionRequestDelegate delegate) {
        this.permissionRequestDelegate = delegate;
        return this;
    }

    /**
     * The base address of the SDK's server (e.g. "http://127.0.0.1:8080/"); unset keeps the built-in
     * hosts.
     */
    public String getServerUrl() {
        return serverUrl;
    }

    public KwaiSdkInitConfig setServerUrl(String serverUrl) {
        this.serverUrl = serverUrl;
        return this;
    }
}
