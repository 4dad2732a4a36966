/*
 * Adapts the base GameLive live-streaming engine into a plugin: the constructor makes this object
 * the shared GameLive instance, registers it with PluginsManager and forwards activity resume,
 * pause, result and permission callbacks to that instance. A start request is refused while a VOIP
 * or video-recording plugin reports it is running; otherwise the caller's listener and a
 * LiveParams snapshot are stored and the engine is started with localListener, which relays
 * callbacks to the caller's listener and keeps isRuning. When the engine fails with code 101 and
 * LiveSettingView holds both a user id and a token, a live-permission request is sent, and once
 * liveListener receives a LiveInfo, startLive is replayed with the saved parameters. The engine
 * config is built lazily from CommonConfig, DataUtil and the live_mode value of the global JSON
 * config.
 */
package com.kwai.opensdk.live;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.opengl.GLSurfaceView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.kwai.common.ActivityLifeCycleListenerImpl;
import com.kwai.common.GlobalData;
import com.kwai.common.KwaiGameConstant;
import com.kwai.common.KwaiGameSDK;
import com.kwai.common.internal.config.CommonConfig;
import com.kwai.common.internal.log.Flog;
import com.kwai.common.internal.net.HttpProxy;
import com.kwai.common.internal.net.OkHttpManager;
import com.kwai.common.internal.report.model.Report;
import com.kwai.common.internal.web.WebViewJsBridgeProxyManager;
import com.kwai.common.live.ILiveInfoListener;
import com.kwai.common.live.LiveInfo;
import com.kwai.common.plugins.IPlugin;
import com.kwai.common.plugins.PluginsManager;
import com.kwai.common.utils.DataUtil;
import com.kwai.common.utils.NoneUtil;
import com.kwai.common.utils.ResUtil;
import com.kwai.component.kanas.LogData;
import com.kwai.opensdk.KwaiAPIFactory;
import com.kwai.opensdk.gamelive.GameLive;
import com.kwai.opensdk.gamelive.GameLiveConfig;
import com.kwai.opensdk.gamelive.GameLiveListener;
import com.kwai.opensdk.gamelive.data.BufferData;
import com.kwai.opensdk.gamelive.data.Gift;
import com.kwai.opensdk.gamelive.data.GiftMessage;
import com.kwai.opensdk.gamelive.data.Location;
import com.kwai.opensdk.gamelive.data.QLiveDataBundle;
import com.kwai.opensdk.gamelive.data.QLiveMessageWrapper;
import com.kwai.opensdk.gamelive.data.SurfaceViewAndRanderHandler;
import com.kwai.opensdk.gamelive.ui.LiveSettingView;

import java.io.File;
import java.util.List;
import java.util.Map;
import java.util.concurrent.LinkedBlockingQueue;

import org.json.JSONObject;

/**
 * 游戏直播接口实现
 */

public class GameLiveApi extends GameLive implements IPlugin {
    private static final String TAG = "Live";
    private static final String KEY_APP_NAME = "live_app_name";

    /**
     * Snapshot of one six-argument startLive call, held in tempLiveParams so it can be replayed
     * after the permission round trip; listener is the caller's listener, or the stored
     * gameLiveListener when the caller passed null.
     */
    private static class LiveParams {
        Activity activity;
        File coverFile;
        String caption;
        boolean isLandscape;
        boolean isHD;
        GameLiveListener listener;
    }

    /**
     * Returns 0 when the global config is empty, cannot be parsed or lacks live_mode;
     * getRecordType hands this number to the engine as text, so {"live_mode":1} becomes "1".
     */
    public static int getLiveMode() {
        JSONObject jSONObject = getConfigAsJsonObject();
        if (jSONObject != null) {
            return jSONObject.optInt("live_mode", 0);
        }
        return 0;
    }

    /**
     * Returns null rather than throwing when the global config string is null, empty or not valid
     * JSON, so callers only need a null check.
     */
    private static JSONObject getConfigAsJsonObject() {
        String result = DataUtil.getGlobalConfig();
        if (TextUtils.isEmpty(result)) {
            return null;
        }

        try {
            return new JSONObject(result);
        } catch (Exception e) {
            Flog.e("Live", e.getMessage());
        }
        return null;
    }

    private WebViewJsBridgeProxyManager manager = new WebViewJsBridgeProxyManager();
    /**
     * Parameters of the start in progress; set by the six-argument startLive and cleared by
     * liveListener once the permission request succeeds or fails.
     */
    private LiveParams tempLiveParams;
    /**
     * The app's listener that localListener forwards to; replaced by startLive with any non-null
     * listener other than localListener, and by resumeLive.
     */
    private GameLiveListener gameLiveListener;
    /**
     * Set true by onLiveStartSuccess and false by onLiveEnd or a start failure that is passed on;
     * startLive itself leaves it unchanged.
     */
    private boolean isRuning = false;
    /**
     * Receives the reply to requestLivePermission and unregisters itself on either outcome, so
     * each registration handles one reply.
     */
    private ILiveInfoListener liveListener = new ILiveInfoListener() {
        @Override
        public void onSuccess(LiveInfo result) {
            KwaiAPIFactory.unRegisterLiveListener(this);
            // The pending params are cleared before the replay, so a later success callback finds
            // null and starts nothing twice.
            LiveParams params = tempLiveParams;
            tempLiveParams = null;
            if (params != null) {
                setAccountInfo(result);
                // The replay goes through this class's own startLive, so the plugin checks and
                // listener bookkeeping run again, now with the account set from result.
                GameLiveApi.this.startLive(params.activity, params.coverFile, params.caption, params.isLandscape, params.isHD, params.listener);
            }
        }

        @Override
        public void onFail(int errorCode, String errorMsg) {
            // The failure reaches the listener saved with the pending start as code 101, the code
            // that led to the permission request.
            if (tempLiveParams != null)
                tempLiveParams.listener.onLiveStartFail("101", errorMsg);
            tempLiveParams = null;
            KwaiAPIFactory.unRegisterLiveListener(this);
        }
    };

    /**
     * Makes this object the shared GameLive instance; a later GameLiveApi replaces it, which is
     * why onAppCreate and onInitWithActivity forward to the shared instance when called on another
     * object.
     */
    public GameLiveApi() {

        GameLive.sInstance = this;
        PluginsManager.getInstance().addPlugin(GameLiveApi.class.getName(), this);

        // Each callback acts on GameLive.getInstance(), the current shared instance, which need
        // not be this object.
        KwaiGameSDK.addActivityLifeCycleListener(new ActivityLifeCycleListenerImpl() {
            @Override
            public void onResume(Activity activity) {
                super.onResume(activity);


                Flog.d("Face", "onResume");
                // Passing localListener lets resumeLive keep the app's stored listener: with one
                // stored, the base class receives it; otherwise it receives localListener.
                GameLive.getInstance().resumeLive(localListener);
            }


            @Override
            public void onPause(Activity activity) {
                super.onPause(activity);
                GameLive.getInstance().pauseLive();
            }


            @Override
            public void onDestroy(Activity activity) {
                super.onDestroy(activity);
            }


            @Override
            public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
                super.onActivityResult(activity, requestCode, resultCode, data);
                // Activity and permission results go to the base engine without the activity
                // argument.
                GameLive.getInstance().onActivityResult(requestCode, resultCode, data);
            }


            @Override
            public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
                super.onRequestPermissionsResult(activity, requestCode, permissions, grantResults);
                GameLive.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
            }
        });
    }

    public static GameLive getInstance() {
        return GameLive.sInstance;
    }

    /**
     * Wrapper handed to the engine by the six-argument startLive: each callback forwards to
     * gameLiveListener when one is set and otherwise returns false, null or a new Location, and
     * start and end callbacks update isRuning.
     */
    private GameLiveListener localListener = new GameLiveListener() {

        @Override
        public void onLiveStartSuccess() {
            Flog.d("Live", "onLiveStartSuccess");
            if (null != gameLiveListener)
                gameLiveListener.onLiveStartSuccess();
            isRuning = true;
        }

        @Override
        public void onLiveStartFail(String errorCode, String info) {
            // Code 101 with both a current user id and token from LiveSettingView sends the
            // permission request instead of reporting; the app is not told of this failure and
            // hears from liveListener instead. Any other code, or a missing id or token, is passed
            // on and clears isRuning.
            if ("101".equals(errorCode) && !TextUtils.isEmpty(LiveSettingView.getCurrentGameUserId()) && !TextUtils.isEmpty(LiveSettingView.getCurrentGameTokenString())) {
                requestLivePermission(tempLiveParams);
            } else {
                if (null != gameLiveListener)
                    gameLiveListener.onLiveStartFail(errorCode, info);
                isRuning = false;
            }
        }

        @Override
        public boolean onReciveLiveMsg(QLiveDataBundle result) {
            if (null == gameLiveListener)
                return false;
            else
                return gameLiveListener.onReciveLiveMsg(result);
        }

        @Override
        public void onLiveEnd(String info) {
            if (null != gameLiveListener)
                gameLiveListener.onLiveEnd(info);
            isRuning = false;
        }

        @Override
        public BufferData getFrameBufferData() {
            if (null != gameLiveListener)
                return gameLiveListener.getFrameBufferData();
            else
                return null;
        }

        @Override
        public SurfaceViewAndRanderHandler getSurfaceViewAndRanderHandler() {
            if (null != gameLiveListener)
                return gameLiveListener.getSurfaceViewAndRanderHandler();
            else
                return null;
        }

        @Override
        public GLSurfaceView getGLSurfaceView() {
            if (null != gameLiveListener)
                return gameLiveListener.getGLSurfaceView();
            else
                return null;
        }

        @Override
        public View getViewRootWithoutSurfaceView() {
            if (null != gameLiveListener)
                return gameLiveListener.getViewRootWithoutSurfaceView();
            else
                return null;
        }

        @Override
        public Location getLocation() {
            if (null != gameLiveListener)
                return gameLiveListener.getLocation();
            else
                return new Location();
        }

        @Override
        public void showTipDialog(String title, String content) {
            if (null != gameLiveListener)
                gameLiveListener.showTipDialog(title, content);
        }

        @Override
        public void onStatisticsEvent(String stringEvent, String data) {
            // Every statistics event goes to Report before forwarding, so it is logged even when
            // no app listener is set.
            Report.report(LogData.createElementBuilder().action(stringEvent).detail(data).build());
            if (null != gameLiveListener)
                gameLiveListener.onStatisticsEvent(stringEvent, data);
        }

        @Override
        public void onChangeUserInfo() {
            if (null != gameLiveListener)
                gameLiveListener.onChangeUserInfo();
        }
    };

    private static final String PARAM_NAME_APP_ID = "kwai_app_id";
    private static final String PARAM_NAME_TOURIST_ALLOW = "kwai_tourist_allow";
    private static final String PARAM_NAME_DEBUG = "kwai_debug";
    private static final String PARAM_NAME_SWITCH = "kwai_account_switch";

    /**
     * Registers liveListener before sending so it is in place for the reply; params is
     * dereferenced for its activity, so it must be non-null.
     */
    private void requestLivePermission(LiveParams params) {
        KwaiAPIFactory.registerLiveListener(liveListener);
        GameLive.getInstance().sendGameLiveRequest(params.activity, LiveSettingView.getCurrentGameUserId(), LiveSettingView.getCurrentGameTokenString());
    }

    /**
     * Game id and app name are read from CommonConfig on every call, so the engine config follows
     * later changes.
     */
    private int getLiveId() {
        return CommonConfig.getInstance().getLiveId();
    }

    private String getLiveAppName() {
        return CommonConfig.getInstance().getLiveAppName();
    }

    /**
     * Network adapter whose methods each pass their arguments unchanged to
     * OkHttpManager.HttpProxyImpl and return its result.
     */
    private HttpProxy mHttpProxy = new HttpProxy() {
        @Override
        public String get(String url, Map<String, String> headers, Map<String, String> params) {
            return OkHttpManager.HttpProxyImpl.get(url, headers, params);
        }

        @Override
        public String postData(String url, Map<String, String> headers, String data,  Map<String, String> params) {
            return OkHttpManager.HttpProxyImpl.postData(url, headers, data, params);
        }

        @Override
        public String postFrom(String url, Map<String, String> headers, Map<String, String> params) {
            return OkHttpManager.HttpProxyImpl.postFrom(url, headers, params);
        }

        @Override
        public String postFormJSON(String url, Map<String, String> headers, Map<String, String> params) {
            return OkHttpManager.HttpProxyImpl.postFormJSON(url, headers, params);
        }

        @Override
        public void setOnceCookie(Map<String, String> headers) {
            OkHttpManager.HttpProxyImpl.setOnceCookie(headers);
        }
    };

    /**
     * If this object is not the shared instance, the call is forwarded to the shared one so the
     * config lands on the instance that the lifecycle callbacks drive.
     */
    @Override
    public void onAppCreate(Application application) {
        if (this != GameLiveApi.getInstance()) {
            ((GameLiveApi) GameLiveApi.getInstance()).onAppCreate(application);
            return;
        }

        // The config caches lookups: appName and appVersion are fetched again only while NoneUtil
        // finds the cached string invalid, and appVersionCode only while it is 0, so a real code
        // of 0 is fetched on every call; game id and record type are never cached.
        getInstance().init(application, new GameLiveConfig() {
            private String appName;
            private String appVersion;
            private int appVersionCode;
            private int appId;

            @Override
            public int getGameId() {
                return GameLiveApi.this.getLiveId();
            }

            @Override
            public String getAppName() {
                if (NoneUtil.isValidString(appName)) {
                    return appName;
                }
                this.appName = GameLiveApi.this.getLiveAppName();
                return appName;
            }

            @Override
            public String getAppVersion() {
                if (NoneUtil.isValidString(appVersion)) {
                    return appVersion;
                }
                this.appVersion = DataUtil.getAppVersionName();
                return appVersion;
            }

            @Override
            public int getAppVersionCode() {
                if (0 == appVersionCode) {
                    this.appVersionCode = DataUtil.getAppVersionCode();
                }
                return appVersionCode;
            }

            @Override
            public String getRecordType() {
                return GameLiveApi.getLiveMode() + "";
            }

            @Override
            public String getLogDir() {
                // Concatenating "" always yields a String; a null log dir becomes the text "null".
                return DataUtil.getSDKLogDir(GlobalData.getContext()) + "";
            }
        });
    }

    /**
     * Builds the same lazily cached config as onAppCreate; the appId, appName, appVer and verCode
     * arguments are not read, since every value comes from CommonConfig, DataUtil or the global
     * config.
     */
    @Override
    public void init(Context context, int appId, String appName, String appVer, int verCode) {
        super.init(context, new GameLiveConfig() {
            private String appName;
            private String appVersion;
            private int appVersionCode;
            private int appId;

            @Override
            public int getGameId() {
                return GameLiveApi.this.getLiveId();
            }

            @Override
            public String getAppName() {
                if (NoneUtil.isValidString(appName)) {
                    return appName;
                }
                this.appName = GameLiveApi.this.getLiveAppName();
                return appName;
            }

            @Override
            public String getAppVersion() {
                if (NoneUtil.isValidString(appVersion)) {
                    return appVersion;
                }
                this.appVersion = DataUtil.getAppVersionName();
                return appVersion;
            }

            @Override
            public int getAppVersionCode() {
                if (0 == appVersionCode) {
                    this.appVersionCode = DataUtil.getAppVersionCode();
                }
                return appVersionCode;
            }

            @Override
            public String getRecordType() {
                return GameLiveApi.getLiveMode() + "";
            }

            @Override
            public String getLogDir() {
                return DataUtil.getSDKLogDir(GlobalData.getContext()) + "";
            }
        });
    }

    @Override
    public void initWhenUserLogin() {
        super.initWhenUserLogin();
    }

    /**
     * Like onAppCreate, this forwards to the shared instance when called on another object, then
     * runs the login-time setup.
     */
    @Override
    public void onInitWithActivity() {
        if (this != GameLiveApi.getInstance()) {
            ((GameLiveApi) GameLiveApi.getInstance()).onInitWithActivity();
            return;
        }

        initWhenUserLogin();
    }

    /**
     * Nothing starts while a VOIP, system video-record or game video-record plugin is running; a
     * toast is shown and code 8003 goes to the stored gameLiveListener, not to l.
     */
    @Override
    public void startLive(Activity activity, File cover, String caption, boolean isLandscape, boolean isHD, GameLiveListener l) {
        boolean result = false;
        if (PluginsManager.getInstance().getPlugin(PluginsManager.PLUGIN_TYPE_VOIP) != null && PluginsManager.getInstance().getPlugin(PluginsManager.PLUGIN_TYPE_VOIP).isRuning()) {
            result = true;
            Toast.makeText(activity, ResUtil.getString(activity, "user_voip_running"), Toast.LENGTH_SHORT).show();
            if (null != gameLiveListener)
                gameLiveListener.onLiveStartFail("8003", activity.getResources().getString(ResUtil.getString(activity, "user_voip_running")));
        } else if (PluginsManager.getInstance().getPlugin(PluginsManager.PLUGIN_TYPE_SYS_VIDEO_RECORD) != null && PluginsManager.getInstance().getPlugin(PluginsManager.PLUGIN_TYPE_SYS_VIDEO_RECORD).isRuning()) {
            result = true;
            Toast.makeText(GlobalData.getContext(), ResUtil.getString(GlobalData.getContext(), "user_videorecord_running"), Toast.LENGTH_SHORT).show();
            if (null != gameLiveListener)
                gameLiveListener.onLiveStartFail("8003", GlobalData.getContext().getResources().getString(ResUtil.getString(GlobalData.getContext(), "user_videorecord_running")));
        } else if (PluginsManager.getInstance().getPlugin(PluginsManager.PLUGIN_TYPE_GAME_VIDEP_RECORD) != null && PluginsManager.getInstance().getPlugin(PluginsManager.PLUGIN_TYPE_GAME_VIDEP_RECORD).isRuning()) {
            result = true;
            Toast.makeText(GlobalData.getContext(), ResUtil.getString(GlobalData.getContext(), "user_videorecord_running"), Toast.LENGTH_SHORT).show();
            if (null != gameLiveListener)
                gameLiveListener.onLiveStartFail("8003", GlobalData.getContext().getResources().getString(ResUtil.getString(GlobalData.getContext(), "user_videorecord_running")));
        }

        if (result) {
            return;
        }

        // l is stored unless it is null or localListener, which would make localListener forward
        // to itself.
        if (localListener != l && null != l) {
            gameLiveListener = l;
        }

        // A new snapshot replaces any pending one, so only the latest start is replayed after a
        // permission request.
        tempLiveParams = new LiveParams();
        tempLiveParams.activity = activity;
        tempLiveParams.caption = caption;
        tempLiveParams.coverFile = cover;
        tempLiveParams.isLandscape = isLandscape;
        tempLiveParams.isHD = isHD;
        // Example: startLive(a, cover, "hi", true, false, null) after an earlier start with
        // listener L keeps L stored and saves L in the snapshot.
        tempLiveParams.listener = null != l ? l : gameLiveListener;

        GameLive.getInstance().setStagingEnv(KwaiGameConstant.isLiveTest);

        // The engine gets localListener rather than l, so isRuning tracking and the 101 retry pass
        // through this class.
        super.startLive(activity, cover, caption, isLandscape, isHD, localListener);
    }

    /**
     * Unlike the six-argument overload, this runs no plugin checks, saves no LiveParams and gives
     * l to the base class without wrapping it in localListener.
     */
    @Override
    public void startLive(Activity activity, boolean isLandscape, GameLiveListener l) {
        GameLive.getInstance().setStagingEnv(KwaiGameConstant.isLiveTest);

        super.startLive(activity, isLandscape, l);
    }

    @Override
    public void stopLive() {
        super.stopLive();
    }

    @Override
    public Gift getGiftByGiftId(Integer giftId) {
        return super.getGiftByGiftId(giftId);
    }

    @Override
    public List<GiftMessage> getAllGiftMessages() {
        return super.getAllGiftMessages();
    }

    @Override
    public boolean openMicrophone() {
        return super.openMicrophone();
    }

    @Override
    public boolean closeMicrophone() {
        return super.closeMicrophone();
    }

    @Override
    public LinkedBlockingQueue<QLiveMessageWrapper> getAllFeedMessages() {
        return super.getAllFeedMessages();
    }

    @Override
    public void pauseLive() {
        super.pauseLive();
    }

    /**
     * A stored listener is replaced by l unless l is localListener, so a null l clears it; the
     * base class then gets the stored listener if any, else l. Example: onResume passes
     * localListener; with app listener L stored, L is kept and passed on, and with none stored,
     * localListener is passed.
     */
    @Override
    public void resumeLive(GameLiveListener l) {
        if (null != gameLiveListener && localListener != l) {
            gameLiveListener = l;
        }

        GameLiveListener liveListener = null;
        if (null != gameLiveListener) {
            liveListener = gameLiveListener;
        } else {
            liveListener = l;
        }
        super.resumeLive(liveListener);
    }

    @Override
    public void showBarrage() {
        super.showBarrage();
    }

    /**
     * Reflects only callbacks that went through localListener.
     */
    @Override
    public boolean isRuning() {
        return isRuning;
    }
}
