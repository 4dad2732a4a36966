/*
 * Wraps a GameLiveListener supplied by the game and adds SDK-side steps around each callback:
 * closing recording and setting screens, updating DataManager, showing or closing the barrage,
 * cleaning the session and emitting statistics events. The start time recorded by
 * onUserClickLiveStart drives the CostTime reported after start success or failure and the
 * Duration reported when the live ends, and it is reset to 0 after that report. Start failures may
 * be routed through the face recognition manager, which receives this proxy, before
 * liveErrorCallback reports them. With no wrapped listener, forwarding calls do nothing or return
 * null, except getLocation, which returns a locally refreshed Location.
 */
package com.kwai.opensdk.gamelive;

import android.opengl.GLSurfaceView;
import android.view.View;

import com.kwai.common.internal.report.Statics;
import com.kwai.opensdk.gamelive.data.BufferData;
import com.kwai.opensdk.gamelive.data.Location;
import com.kwai.opensdk.gamelive.data.QLiveDataBundle;
import com.kwai.opensdk.gamelive.data.SurfaceViewAndRanderHandler;
import com.kwai.opensdk.gamelive.facerecognition.KwaiFaceRecognitionManager;
import com.kwai.opensdk.gamelive.ui.LiveSettingView;
import com.kwai.opensdk.gamelive.ui.LiveUIController;
import com.kwai.opensdk.gamelive.ui.RecordActivity;
import com.kwai.opensdk.gamelive.ui.util.DataManager;
import com.kwai.opensdk.gamelive.ui.util.LocationUtil;

import org.json.JSONObject;

public class MyGameLiveListenerProxy implements GameLiveListener {
    /**
     * May be null; every forward checks it first.
     */
    private GameLiveListener gameLiveListener;
    /**
     * Milliseconds since the epoch, taken on the user's start click; 0 means no live start is
     * pending a LiveDetail report.
     */
    private long mStartLiveTime = 0;
    /**
     * Reused for every getLocation call made without a wrapped listener and refreshed in place
     * each time.
     */
    private Location defaultLocation = new Location();

    public void setGameLiveListener(GameLiveListener gameLiveListener) {
        this.gameLiveListener = gameLiveListener;
    }

    public GameLiveListener getGameLiveListener() {
        return gameLiveListener;
    }

    /**
     * Must run before the start result arrives, because CostTime is measured from this time.
     * Example: a click at 10,000 ms and success at 12,500 ms report CostTime 2500.
     */
    public void onUserClickLiveStart() {
        DataManager.getInstance().onLiveCallStart();
        mStartLiveTime = System.currentTimeMillis();
    }

    @Override
    public void onLiveStartSuccess() {
        // The SDK's own screens are closed before the game is told of success.
        LiveSettingView liveStartView = LiveUIController.getController().getSettingView();
        if (liveStartView != null) {
            liveStartView.finish();
        }
        Statics.logAllinLiveEvent("allin_sdk_live_play_success");
        RecordActivity.dismiss();

        if (gameLiveListener != null) {
            gameLiveListener.onLiveStartSuccess();

            JSONObject messageJson = new JSONObject();
            // Exceptions from building the JSON or from the listener's onStatisticsEvent are both
            // swallowed, so statistics can never break the success flow.
            try {
                messageJson.put("ErrorCode", "0");
                messageJson.put("CostTime", System.currentTimeMillis() - mStartLiveTime);
                gameLiveListener.onStatisticsEvent("StartLiveResult", messageJson.toString());
            } catch (Exception e) {
            }
        }

        // The barrage is shown only when SDK UI display is enabled, and runs even without a
        // wrapped listener.
        if (LiveUIController.isShowUI) {
            GameLive.getInstance().showBarrage();
        }
    }

    @Override
    public void onLiveStartFail(String errType, String errMsg) {
        RecordActivity.dismiss();
        // When face recognition has claimed the failure callback, it receives this proxy instead
        // of the error being reported here; otherwise the failure is reported with a tip dialog.
        if (KwaiFaceRecognitionManager.getInstance().isProxyLiveStartFailCallback()) {
            KwaiFaceRecognitionManager.getInstance().onLiveStartFail(errType, errMsg, this);
        } else {
            liveErrorCallback(errType, errMsg, true);
        }
    }

    /**
     * Does nothing at all without a wrapped listener, not even the tip dialog; otherwise forwards
     * the failure, optionally shows the dialog, and reports errType as the ErrorCode of a
     * StartLiveResult event.
     */
    public void liveErrorCallback(String errType, String errMsg, boolean needToast) {
        if (gameLiveListener != null) {
            gameLiveListener.onLiveStartFail(errType, errMsg);
            if (needToast) {
                showTipDialog(errType, errMsg);
            }

            JSONObject messageJson = new JSONObject();
            try {
                messageJson.put("ErrorCode", errType);
                messageJson.put("CostTime", System.currentTimeMillis() - mStartLiveTime);
                gameLiveListener.onStatisticsEvent("StartLiveResult", messageJson.toString());
            } catch (Exception e) {
            }
        }
    }

    @Override
    public boolean onReciveLiveMsg(QLiveDataBundle qLiveDataBundle) {
        boolean handleSuccess = false;
        if (gameLiveListener != null) {
            handleSuccess = gameLiveListener.onReciveLiveMsg(qLiveDataBundle);
            if (!handleSuccess || !DataManager.hasInit()) {
                DataManager.process(qLiveDataBundle);
            }
        }
        return handleSuccess;
    }

    @Override
    public void onLiveEnd(String reason) {
        RecordActivity.dismiss();
        // Screen dismissal and DataManager's end step run before the game hears of the end, and
        // run even without a wrapped listener.
        DataManager.getInstance().onLiveEnd();

        if (gameLiveListener != null) {
            gameLiveListener.onLiveEnd(reason);

            // LiveDetail is reported only once per recorded start. Example: start at 10,000 ms and
            // end at 70,000 ms give Duration 60000.
            if (mStartLiveTime > 0) {
                JSONObject messageJson = new JSONObject();
                try {
                    messageJson.put("Duration", System.currentTimeMillis() - mStartLiveTime);
                    messageJson.put("Reason", reason);
                    gameLiveListener.onStatisticsEvent("LiveDetail", messageJson.toString());
                    // Resetting to 0 stops a repeated onLiveEnd from reporting a second LiveDetail
                    // for the same start.
                    mStartLiveTime = 0;
                } catch (Exception e) {
                }
            }
        }

        // Session cleanup and barrage closing happen whether or not a listener is wrapped.
        GameLive.getInstance().cleanSession();
        GameLive.getInstance().closeBarrage();
    }

    @Override
    public BufferData getFrameBufferData() {
        if (gameLiveListener != null) {
            return gameLiveListener.getFrameBufferData();
        }
        return null;
    }

    @Override
    public SurfaceViewAndRanderHandler getSurfaceViewAndRanderHandler() {
        if (gameLiveListener != null) {
            return gameLiveListener.getSurfaceViewAndRanderHandler();
        }
        return null;
    }

    @Override
    public GLSurfaceView getGLSurfaceView() {
        if (gameLiveListener != null) {
            return gameLiveListener.getGLSurfaceView();
        }
        return null;
    }

    @Override
    public View getViewRootWithoutSurfaceView() {
        if (gameLiveListener != null) {
            return gameLiveListener.getViewRootWithoutSurfaceView();
        }
        return null;
    }

    @Override
    public Location getLocation() {
        if (gameLiveListener != null) {
            return gameLiveListener.getLocation();
        } else {
            // Without a game listener, the shared default Location is refreshed by LocationUtil
            // and returned.
            LocationUtil.update(defaultLocation);

            return defaultLocation;
        }
    }

    @Override
    public void showTipDialog(String title, String message) {
        // The GameLive flag chooses the SDK's own error display; otherwise the game's dialog is
        // used, and nothing is shown if no listener is wrapped.
        if (GameLive.getInstance().mNeedToast) {
            LiveUIController.showLiveError(title, message);
        } else {
            if (gameLiveListener != null) {
                gameLiveListener.showTipDialog(title, message);
            }
        }
    }

    @Override
    public void onStatisticsEvent(String gameglogId, String messageJson) {
        if (gameLiveListener != null) {
            gameLiveListener.onStatisticsEvent(gameglogId, messageJson);
        }
    }

    @Override
    public void onChangeUserInfo() {
        if (gameLiveListener != null) {
            gameLiveListener.onChangeUserInfo();
        }
    }
}
