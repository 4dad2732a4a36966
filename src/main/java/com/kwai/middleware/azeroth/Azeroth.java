/*
 * Keeps one process-wide instance that holds the host's init params, the logger and a config
 * manager built lazily. init stores the params and, when the common params enable sync, builds the
 * manager at once through getConfigManager. Otherwise the manager is built on first request from
 * whatever params exist then. Getters that read the common params give null or false until init.
 */
package com.kwai.middleware.azeroth;

import android.app.Application;

import com.kwai.middleware.azeroth.bridge.SDKConfigBridge;
import com.kwai.middleware.azeroth.configs.InitCommonParams;
import com.kwai.middleware.azeroth.configs.InitParams;
import com.kwai.middleware.azeroth.logger.IKwaiLogger;
import com.kwai.middleware.azeroth.sdk.AzerothSDKHandlerConfig;

/**
 * The middleware's holder: the host's init params, the logger Kanas sets, and the SDK config
 * sync. Only the first init takes effect, since two start paths (AzerothInit, AzerothHelper)
 * both call it.
 */
public class Azeroth {
    private static final Azeroth INSTANCE = new Azeroth();

    private InitParams mInitParams;
    private InitCommonParams mCommonParams;
    private IKwaiLogger mLogger;
    private SDKConfigBridge mConfigManager;

    public static Azeroth get() {
        return INSTANCE;
    }

    public synchronized Azeroth init(InitParams initParams) {
        // A null argument also returns early without storing anything, so a later non-null call
        // can still initialise.
        if (mInitParams != null || initParams == null) {
            return this;
        }
        mInitParams = initParams;
        // getCommonParams must not return null, because the next line dereferences it.
        mCommonParams = initParams.getCommonParams();
        if (mCommonParams.enableSyncConfig()) {
            getConfigManager().ensureInit();
        }
        return this;
    }

    public InitParams getInitParams() {
        return mInitParams;
    }

    public InitCommonParams getCommonParams() {
        return mCommonParams;
    }

    /**
     * Null before init.
     */
    public Application getContext() {
        return mCommonParams == null ? null : mCommonParams.getContext();
    }

    public boolean isDebugMode() {
        return mCommonParams != null && mCommonParams.isDebugMode();
    }

    public IKwaiLogger getLogger() {
        return mLogger;
    }

    public Azeroth setLogger(IKwaiLogger logger) {
        mLogger = logger;
        return this;
    }

    public synchronized SDKConfigBridge getConfigManager() {
        if (mConfigManager == null) {
            // With no init params the interval is 0, and only a positive value replaces the
            // handler config's own interval.
            long interval = mInitParams == null ? 0 : mInitParams.sdkConfigRequestBkgIntervalMs();
            AzerothSDKHandlerConfig config = new AzerothSDKHandlerConfig()
                    .setAutoSync(mCommonParams != null && mCommonParams.enableSyncConfig());
            if (interval > 0) {
                config.setAutoSyncInterval(interval);
            }
            // Built only once: if this runs before init, auto sync stays off, and a later init
            // reuses this manager rather than rebuilding it.
            mConfigManager = new SDKConfigBridge(config);
        }
        return mConfigManager;
    }
}
