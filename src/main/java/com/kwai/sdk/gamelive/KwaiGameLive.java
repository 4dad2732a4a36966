/*
 * Runs the game-live module. The constructor sets up the live SDK, reacts to login changes,
 * creates a notification channel and forwards host permission, activity-result and configuration
 * events. startLive checks the activity and account, prepares the SDK once, and then takes one of
 * two paths. With cached credentials from LiveManager it starts the live at once. Otherwise it
 * saves the callback and orientation in fields and asks LiveManager to fetch credentials, whose
 * listener later finishes the start. onAuthSuccess posts an authorization code through
 * LiveManager, and the reply reaches the same listener; mIsLiving follows the start listener's
 * callbacks.
 */
package com.kwai.sdk.gamelive;

import android.app.Activity;
import android.app.Application;
import android.app.NotificationChannel;
import android.app.NotificationChannelGroup;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.opengl.GLSurfaceView;
import android.os.Build;
import android.view.View;

import com.kwai.common.ActivityLifeCycleManager;
import com.kwai.common.KwaiGameSDK;
import com.kwai.common.internal.report.LogReporter;
import com.kwai.common.live.LiveInfo;
import com.kwai.middleware.azeroth.utils.ArrayUtils;
import com.kwai.middleware.azeroth.utils.TextUtils;
import com.kwai.opensdk.LiveConfig;
import com.kwai.opensdk.gamelive.GameLive;
import com.kwai.opensdk.gamelive.data.BufferData;
import com.kwai.opensdk.gamelive.data.Location;
import com.kwai.opensdk.gamelive.data.QLiveDataBundle;
import com.kwai.opensdk.gamelive.data.SurfaceViewAndRanderHandler;
import com.kwai.opensdk.gamelive.ui.LiveUIController;
import com.kwai.opensdk.live.GameLiveApi;
import com.kwai.opensdk.live.KwaiOpenLiveSdk;
import com.kwai.opensdk.live.StartLiveListener;
import com.kwai.sdk.KwaiSdk;
import com.kwai.sdk.combus.GameListenerManager;
import com.kwai.sdk.combus.GlobalData2;
import com.kwai.sdk.gamelive.api.LiveInfoCallback;
import com.kwai.sdk.gamelive.api.LiveManager;
import com.kwai.sdk.init.annotation.ModuleProvider;
import com.kwai.sdk.subbus.account.AccountManager2;
import com.kwai.sdk.subbus.account.login.listeners.ILoginStatusChangeListener;
import com.kwai.sdk.subbus.gamelive.IGameLive;
import com.kwai.sdk.subbus.gamelive.IGameLiveCallback;

import io.reactivex.annotations.NonNull;
import io.reactivex.annotations.Nullable;

import java.util.Map;

@ModuleProvider(interfaceClass = IGameLive.class)
public class KwaiGameLive implements IGameLive {
    /**
     * Prepared lazily by initIfNeed on the first startLive that passes its checks; until then it
     * is null and stopLive does nothing.
     */
    private KwaiOpenLiveSdk mSdk;
    /**
     * Callback of the latest startLive that had to wait for a credential fetch; the LiveManager
     * listener and startLiveFail answer it. A later deferred start overwrites it, so only the
     * newest caller is answered.
     */
    private IGameLiveCallback mTempCallback;
    /**
     * Orientation saved with mTempCallback, so the deferred start uses the value the waiting
     * caller asked for.
     */
    private boolean mIsLandscape;
    //是不是正在直播中
    private boolean mIsLiving;

    /**
     * Shared by initNotificationChannel and the LiveConfig in initIfNeed, so the SDK posts into
     * the channel created here.
     */
    private static final String LIVE_CHANNEL_ID = "live_channel";

    /**
     * Sends SDK events and debug logs to KwaiSdk, then registers the listeners that the deferred
     * start and host event forwarding rely on.
     */
    public KwaiGameLive() {
        KwaiOpenLiveSdk.init(GlobalData2.getApplication(), KwaiSdk.getAppId(), KwaiSdk.getChannel(), true
                , new LogReporter() {
                    @Override
                    public void report(String event, Map<String, String> map) {
                        KwaiSdk.report(event, map);
                    }

                    @Override
                    public void printDebugLog(int priority, String tag, String msg, Throwable e) {
                        KwaiSdk.printlnLog(priority, tag + " : " + msg);
                    }
                });
        KwaiSdk.addLoginStatusListener(new ILoginStatusChangeListener.LoginStatusChangeListenerImpl() {
            // Starts at "0" so that the first login counts as a change. For example, user "123"
            // logging in differs from "0", so the value becomes "123" and the live stops; a second
            // login as "123" leaves it running.
            private String cachedUserId = "0";

            @Override
            public void onLoginSucceed() {
                final String userId = AccountManager2.getInstance().getUserId();
                if (!TextUtils.equals(cachedUserId, userId)) {
                    cachedUserId = userId;
                    stopLive();
                }
            }

            @Override
            public void onLogout() {
                // The reset makes the next login of any user count as a change.
                cachedUserId = "0";
                stopLive();
            }
        });

        LiveManager.getInstance().setListener(new LiveInfoCallback() {
            @Override
            public void onLiveInfo(LiveInfo liveInfo) {
                // Results that arrive when no foreground activity is usable are dropped, and no
                // callback fires for them.
                if (isActivityRunning()) {
                    // Result code 1 means success, the same test as LiveAuthResponse.isSuccess.
                    if (liveInfo != null && liveInfo.getResultCode() == 1) {
                        // Starts on whichever activity is in front now, with the orientation and
                        // callback saved by startLive.
                        realStartLive(getCurrentActivity(), mIsLandscape, mTempCallback, liveInfo);
                    } else if (liveInfo == null) {
                        mTempCallback.onFail("47", "not get LiveInfo.");
                    } else {
                        // A reply that is not 1, such as one from authorizeLive, is reported with
                        // its own code and message.
                        mTempCallback.onFail("" + liveInfo.getResultCode(), liveInfo.getErrorMsg());
                    }
                }
            }

            @Override
            public void onLiveInfoFail(String errMsg) {
                KwaiSdk.printlnLog(1, "getLiveInfoFail() msg=" + errMsg);
                if (null != mTempCallback)
                    mTempCallback.onFail("47", errMsg);
            }
        });


        GameListenerManager.getInstance().addPermissionResultListener(new GameListenerManager.PermissionsResultListener() {
            @Override
            public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, String[] grantResults) {
                // Joins the permissions array and the grantResults array. In the int array, every
                // index below permissions.length is marked granted and every later index denied.
                // For two permissions and one result, with three entries joined, the int array
                // reads granted, granted, denied.
                String[] concatAll = ArrayUtils.concat(String.class, permissions, grantResults);
                int[] grantResult = new int[concatAll.length];
                for (int i = 0; i < grantResult.length; i++) {
                    grantResult[i] = i < permissions.length ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED;
                }
                KwaiGameSDK.onRequestPermissionsResult(activity, requestCode, concatAll, grantResult);
            }
        });

        GameListenerManager.getInstance().addActivityResultListener(new GameListenerManager.ActivityResultListener() {
            @Override
            public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
                KwaiGameSDK.onActivityResult(activity, requestCode, resultCode, data);

            }
        });

        GameListenerManager.getInstance().addConfigurationChangeListener(new GameListenerManager.ConfigurationChangeListener() {
            @Override
            public void onConfigurationChanged(Activity activity, Configuration newConfig) {
                GameLiveApi.getInstance().onConfigurationChanged(newConfig);
            }
        });

        initNotificationChannel(GlobalData2.getApplication());
    }

    /**
     * Does nothing below API 26, where notification channels don't exist. The group is registered
     * before the channel that names it by ID.
     */
    private void initNotificationChannel(Application app) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager notificationManager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
            NotificationChannelGroup group = new NotificationChannelGroup("KwaiGameLive", "快手直播");
            NotificationChannel notificationChannel = new NotificationChannel(LIVE_CHANNEL_ID, "直播", NotificationManager.IMPORTANCE_DEFAULT);
            notificationChannel.setGroup("KwaiGameLive");
            if (notificationManager != null) {
                notificationManager.createNotificationChannelGroup(group);
                notificationManager.createNotificationChannel(notificationChannel);
            }
        }
    }

    /**
     * Builds the SDK only once, with the activity and user-popup setting of the first call; later
     * starts reuse it.
     */
    private void initIfNeed(Activity activity) {
        if (mSdk == null) {
            mSdk = KwaiOpenLiveSdk.prepare(activity, LiveConfig.LiveConfigBuilder.createBuilder()
                    .setGameId(KwaiSdk.getGameLiveId())
                    .setAppName(KwaiSdk.getAppName())
                    .enablePopupWindow(GlobalData2.isUserPopupEnabled())
                    .setNotificationChannelId(LIVE_CHANNEL_ID)
                    .build());
        }
    }


    /**
     * Checks run in order and stop at the first failure, so the caller gets exactly one onFail.
     * The order is: finishing or destroyed activity, no login, API below 21, then an active
     * recording.
     */
    private boolean checkOptions(Activity activity, IGameLiveCallback callback) {
        if (activity.isFinishing() || activity.isDestroyed()) {
            callback.onFail("48", "Activity is finish.");
            return false;
        }

        if (!KwaiSdk.isLoginSuccess()) {
            callback.onFail("50", "not login");
            return false;
        }

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            callback.onFail("49", "Android version is too low");
            return false;
        }
        if (KwaiSdk.isRecording()) {
            callback.onFail("46", "is recording");
            return false;
        }
        return true;
    }

    private void realStartLive(final Activity activity, boolean isLandscape, final IGameLiveCallback callback, LiveInfo liveInfo) {
        // Credentials are handed over before the settings-view check, so they are replaced even
        // when no new start follows.
        GameLive.getInstance().setAccountInfo(liveInfo);

        // a live settings view is already showing
        if (LiveUIController.getController().getSettingView() != null) {
            // The callback is not called on this early return.
            return;
        }

        // The listener keeps mIsLiving in step: true on start success, false on start failure or
        // live end. The frame, surface, view and location hooks return null, and the tip and
        // statistics hooks do nothing.
        mSdk.startLive(activity, isLandscape, new StartLiveListener() {
            @Override
            public void onLiveStartSuccess() {
                mIsLiving = true;
                callback.onSuccess();
            }

            @Override
            public void onLiveStartFail(String errCode, String errMsg) {
                mIsLiving = false;
                callback.onFail(errCode, errMsg);
                KwaiSdk.printlnLog(1, "onLiveStartFail() errCode=" + errCode + "  errMsg=" + errMsg);
            }

            @Override
            public boolean onReciveLiveMsg(QLiveDataBundle qLiveDataBundle) {
                // Returning false leaves every live message to the SDK's own handling.
                return false;
            }

            @Override
            public void onLiveEnd(String reason) {
                mIsLiving = false;
                callback.onLiveEnd(reason);
            }

            @Override
            public void showTipDialog(String tip, String title) {

            }

            @Override
            public BufferData getFrameBufferData() {
                return null;
            }

            @Override
            public SurfaceViewAndRanderHandler getSurfaceViewAndRanderHandler() {
                return null;
            }

            @Override
            public GLSurfaceView getGLSurfaceView() {
                return null;
            }

            @Override
            public View getViewRootWithoutSurfaceView() {
                return null;
            }

            @Override
            public Location getLocation() {
                return null;
            }

            @Override
            public void onStatisticsEvent(String ulogType, String ulogValue) {

            }


            @Override
            public void onChangeUserInfo() {
                // A user-info change restarts the host's live authorization, whose code comes back
                // through onAuthSuccess.
                KwaiSdk.liveAuth();
            }
        });
    }


    @Nullable
    private Activity getCurrentActivity() {
        // May return null when no activity is showing; callers check it through isActivityRunning
        // first.
        return ActivityLifeCycleManager.getInstance().getCurrentShowActivity();
    }

    private boolean isActivityRunning() {
        final Activity currentActivity = getCurrentActivity();
        return currentActivity != null && !currentActivity.isFinishing() && !currentActivity.isDestroyed();
    }

    @Override
    public void startLive(@NonNull Activity activity, boolean isLandscape, @NonNull IGameLiveCallback callback) {
        if (!checkOptions(activity, callback)) {
            return;
        }

        initIfNeed(activity);

        // Cached credentials avoid the network. LiveManager clears them on every login, logout and
        // new fetch.
        final LiveInfo liveInfo = LiveManager.getInstance().getLiveInfo();
        if (null != liveInfo) {
            realStartLive(activity, isLandscape, callback, liveInfo);
        } else {
            // Saved for the LiveManager listener, which reads them when the fetch answers.
            mTempCallback = callback;
            mIsLandscape = isLandscape;
            LiveManager.getInstance().fetchLiveToken(activity);
        }
    }

    @Override
    public void stopLive() {
        // mIsLiving is left to the start listener's callbacks and is not reset here.
        if (mSdk != null) {
            mSdk.stopPlay();
        }
    }

    @Override
    public void startLiveFail(String errCode, String msg) {
        // Lets the host fail a deferred start; the message is logged even when no caller is
        // waiting.
        if (mTempCallback != null) {
            mTempCallback.onFail(errCode, msg);
        }
        KwaiSdk.printlnLog(1, "startLiveFail() errCode=" + errCode + "  msg=" + msg);
    }

    @Override
    public void onAuthSuccess(String authCode) {
        // The auth code is posted only when a foreground activity is usable; otherwise it is
        // dropped.
        if (isActivityRunning()) {
            LiveManager.getInstance().authorizeLive(getCurrentActivity(), authCode);
        }
    }

    @Override
    public boolean isLiving() {
        return mIsLiving;
    }


}
