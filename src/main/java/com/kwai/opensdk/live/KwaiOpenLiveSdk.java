/*
 * Sets up and drives a live-streaming session, with login handled by the wrapped game account
 * layer. The static init must run first: it stores the application context, channel and app id and
 * chooses between fusion mode and an external log reporter. prepare then stores the live config,
 * starts GameLiveApi, initializes login and returns an instance. That instance's startLive,
 * stopPlay and release act on the shared GameLive singleton. In fusion mode, startLive logs in
 * first and starts the live only after login succeeds.
 */
package com.kwai.opensdk.live;

import android.app.Activity;
import android.app.Application;

import com.kwai.common.ActivityLifeCycleManager;
import com.kwai.common.GlobalData;
import com.kwai.common.KwaiGameSDK;
import com.kwai.common.internal.config.CommonConfig;
import com.kwai.common.internal.log.Flog;
import com.kwai.common.internal.report.LiveReporter;
import com.kwai.common.internal.report.LogReporter;
import com.kwai.common.live.ILiveInfoListener;
import com.kwai.common.login.GameToken;
import com.kwai.common.plugins.PluginsManager;
import com.kwai.component.activity.HandleOAuthCallbackActivity;
import com.kwai.logger.LogInitializer;
import com.kwai.opensdk.GlobalConfigListener;
import com.kwai.opensdk.ILoginListener;
import com.kwai.opensdk.KwaiAPIFactory;
import com.kwai.opensdk.LiveConfig;
import com.kwai.opensdk.allin.internal.task.AzerothInit;
import com.kwai.opensdk.allin.login.KwaiLoginType;
import com.kwai.opensdk.gamelive.GameLive;
import com.kwai.opensdk.gamelive.GameLiveListener;
import com.kwai.opensdk.gamelive.ui.util.LocationUtil;
import com.kwai.opensdk.phonelogin.pwfree.model.PWFreeParam;
import com.kwai.opensdk.phonelogin.pwfree.model.PWFreeType;

import java.util.Collection;
import java.util.List;
import java.util.Map;

/**
 * 注意-这里是包装了游戏平台的账户方案，直接使用即可，无需关注账户体系
 */
public class KwaiOpenLiveSdk {

    private HandleOAuthCallbackActivity.OAuthCallback mOAthCallBack;
    /**
     * Holds the single pending login listener that startLive registered, so a later startLive or
     * release can unregister it.
     */
    private ILoginListener mILoginListener;

    private static final String LOG_TAG = "KwaiOpenLiveSdk";

    /**
     * Passes isKwaiChannel as false, so fusion mode is turned on.
     */
    public static void init(Application application , String appId , String channel , LogReporter logReporter) {
        init(application , appId , channel , false , logReporter);
    }

    /**
     * Must run before prepare, because prepare and initLogin read the context and app id stored
     * here.
     */
    public static void init(Application application, String appId, String channel , boolean isKwaiChannel , LogReporter logReporter) {
        GlobalData.setIncludeFusion(!isKwaiChannel);
        GlobalData.setContext(application);
        // A null channel is stored as an empty string, but Flog.initLog below still receives the
        // raw value.
        GlobalData.setChannel(channel == null ? "" : channel);
        CommonConfig commonConfig = CommonConfig.getInstance();
        commonConfig.setAppId(appId);
        AzerothInit.onAppCreate(application, GlobalData.isIncludeFusion());
        // Fusion mode sets up the SDK's own logging and crash capture; otherwise reports go
        // through the caller's logReporter.
        if(GlobalData.isIncludeFusion()) {
            Flog.init(application);
            Flog.initLog(application , channel);
            Flog.initCrash(application);
            LogInitializer.init(application);
        }
        else {
            LiveReporter.setLogReporter(logReporter);
        }
        // Registering on the application lets the lifecycle manager see every activity started
        // afterwards.
        application.registerActivityLifecycleCallbacks(ActivityLifeCycleManager.getInstance());
        PluginsManager.getInstance().addPlugin(LiveUserPlugin.class.getName(), new LiveUserPlugin());
    }

    public static List<ILiveInfoListener> getLiveAccountListenerList() {
        return KwaiAPIFactory.getLiveAccountListenerList();
    }

    /**
     * Runs in order: main-thread setup, live config, GameLiveApi startup with the application
     * context, then login setup. Each call returns a new instance, but all instances share the
     * static state.
     */
    public static KwaiOpenLiveSdk prepare(Activity activity ,
                                          LiveConfig liveConfig) {

        KwaiGameSDK.initMain(activity);

        registerActivityLifecycle(activity);

        // liveConfig is dereferenced in setLiveConfig, so passing null throws
        // NullPointerException.
        setLiveConfig(liveConfig);

        // Reflective construction errors are only printed and not rethrown.
        if (!(GameLiveApi.getInstance() instanceof GameLiveApi)) {
            try {
                GameLiveApi.class.newInstance();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InstantiationException e) {
                e.printStackTrace();
            }
        }
        ((GameLiveApi) GameLiveApi.getInstance()).onAppCreate(GlobalData.getContext());
        initLogin();

        return new KwaiOpenLiveSdk();
    }

    private static void registerActivityLifecycle(Activity activity) {

    }

    private void unBindService(Activity activity) {
        GameLive.getInstance().unbindService(activity);
    }

    /**
     * Copies the game id and app name into CommonConfig and also keeps the whole config object.
     */
    private static void setLiveConfig(LiveConfig liveConfig) {
        CommonConfig commonConfig = CommonConfig.getInstance();
        commonConfig.setLiveGameId(liveConfig.getGameId());
        commonConfig.setAppName(liveConfig.getAppName());
        commonConfig.setLiveConfig(liveConfig);
    }

    /**
     * 开启直播
     */
    public void startLive(final Activity activity, final boolean isLandScape, final GameLiveListener liveListener) {

        // Without fusion mode, the live starts at once with no login step.
        if(!GlobalData.isIncludeFusion()) {
            GameLive.getInstance().startLive(activity, isLandScape, liveListener);
            return;
        }

        // log in first, then start the live once login succeeds
        KwaiAPIFactory.unRegisterLoginListener(mILoginListener);
        // The assignment inside the call keeps a reference, so the next startLive or release can
        // remove this listener.
        KwaiAPIFactory.registerLoginListener(mILoginListener = new ILoginListener() {
            @Override
            public void onSuccess(GameToken gGameToken) {
                // The listener removes itself on success and on failure, so one login result
                // triggers at most one start or one failure report.
                KwaiAPIFactory.unRegisterLoginListener(this);
                GameLive.getInstance().startLive(activity, isLandScape, liveListener);
            }

            @Override
            public void onSwitchAccount(GameToken gGameToken) {

            }

            @Override
            public void onFail(int errorCode, String errorMsg) {
                KwaiAPIFactory.unRegisterLoginListener(this);
                // The numeric error code is passed on as text, for example 1001 becomes "1001".
                liveListener.onLiveStartFail(String.valueOf(errorCode), errorMsg);
            }
        });
        KwaiAPIFactory.createKwaiAPI().login(activity, KwaiLoginType.STAND_ALONE);
    }

    /**
     * 释放资源
     */
    public void release(Activity activity) {
        // Unregisters any pending login listener before clearing the log reporter, unbinding the
        // live service and releasing location tracking.
        KwaiAPIFactory.unRegisterLoginListener(mILoginListener);
        mILoginListener = null;
        LiveReporter.setLogReporter(null);
        unBindService(activity);
        LocationUtil.release();
    }

    public void stopPlay() {
        // The stop is skipped while GameLive has no context.
        if (GameLive.getInstance().getContext() != null) {
            GameLive.getInstance().stopLive();
        }
    }

    private static void initLogin() {
        // The config listener supplies a null temporary scope, an empty operator array and null
        // password-free parameters.
        KwaiAPIFactory.init(GlobalData.getContext(), CommonConfig.getInstance().getAppId(), false, false,
                new GlobalConfigListener() {
                    @Override
                    public Collection<String> getTempScope() {
                        return null;
                    }

                    @Override
                    public PWFreeType[] getPWFreeOperators() {
                        return new PWFreeType[0];
                    }

                    @Override
                    public Map<PWFreeType, PWFreeParam> getPWFreeParams() {
                        return null;
                    }

                });

    }

}
