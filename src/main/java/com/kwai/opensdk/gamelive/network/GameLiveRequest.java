/*
 * Starts a game live session for an activity. execute checks the game id, token and activity on a
 * background task. It then either reports a cached live token to the listeners or opens the live
 * view in a frame container on the UI thread. Success and failure both reach every registered
 * ILiveInfoListener through posts to the main looper, with codes 1007 and 1009 for the checked
 * errors.
 */
package com.kwai.opensdk.gamelive.network;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.kwai.common.live.ILiveInfoListener;
import com.kwai.common.live.LiveInfo;
import com.kwai.common.live.LiveTokenManger;
import com.kwai.common.utils.ThreadUtil;
import com.kwai.opensdk.KwaiAPIFactory;
import com.kwai.opensdk.allin.internal.CoreRequest;
import com.kwai.opensdk.allin.internal.LoadingView;
import com.kwai.opensdk.gamelive.ui.view.KwaiLiveView;
import com.kwai.opensdk.view.FrameViewContainer;

import java.util.List;

public class GameLiveRequest extends CoreRequest {

    private static final String TAG = "GameLiveRequest";

    private String gameId;
    private String gameToken;
    /**
     * When true, the cached token is skipped and the live view is always opened. Only the
     * three-argument constructor sets it.
     */
    private boolean mChange = false;
    /**
     * Set by execute on the background task and removed once requestLiveToken returns. It stays
     * null if LoadingView.show returns null.
     */
    private LoadingView loading;

    public GameLiveRequest(String gameId, String gameToken) {
        this.gameId = gameId;
        this.gameToken = gameToken;
    }

    public GameLiveRequest(String gameId, String gameToken, boolean isChange) {
        this.gameId = gameId;
        this.gameToken = gameToken;
        this.mChange = isChange;
    }

    /**
     * Callers must already have checked gameId, gameToken and activity. A cached token counts only
     * when its result code is 1. Because of the short-circuit, the cache is not even queried when
     * mChange is true.
     */
    private void requestLiveToken(final Activity activity) {
        //缓存里如果有token，直接通知结果，拉起直播间
        LiveInfo liveInfo;
        //如果换账号了，就不要缓存了
        if (!mChange && (liveInfo = LiveTokenManger.getInstance().getLiveToken(activity, KwaiAPIFactory.getAppId(), gameId, gameToken, true))
                .getResultCode() == 1) {
            callGetLiveSuccess(liveInfo);
        } else {
            // With no usable token, the live view is built on the UI thread. The activity is
            // checked again there because it may have started finishing after execute checked it.
            ThreadUtil.executeUI(new Runnable() {
                @Override
                public void run() {
                    Bundle bundle = new Bundle();
                    try {
                        if (activity.isFinishing()) {
                            Log.e(TAG, "Please don't finish activity");
                            callLiveError(1009, "activity is finish or is null");
                            return;
                        }
                        bundle.putString("extra_game_id",gameId);
                        bundle.putString("extra_game_token",gameToken);
                        bundle.putBoolean("extra_is_anchor",true);
                        //直接拉起直播间
                        KwaiLiveView frame = new KwaiLiveView(activity, bundle);
                        FrameViewContainer container = FrameViewContainer.getCurrent();
                        if (container == null) {
                            container = FrameViewContainer.newInstance(activity);
                        }
                        container.addFrame(activity, frame);
                    } catch (ActivityNotFoundException ex) {
                        Log.e(TAG, "Live activity not found");
                    } catch (SecurityException ex) {
                        Log.e(TAG, "" + ex.getMessage());
                    }
                }
            });
        }

    }

    @Override
    public String getCommand() {
        return "game.kwai.live";
    }

    @Override
    public boolean needValidateApp() {
        return false;
    }

    @Override
    public void onValidateAppError() {
    }


    /**
     * Returns true at once, so the outcome arrives only through listener callbacks. An empty id or
     * token gives 1007; otherwise a null or finishing activity gives 1009.
     */
    @Override
    public boolean execute(final Activity activity) {
        AsyncTask.execute(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(gameId) || TextUtils.isEmpty(gameToken)) {
                    //没有gameId或gameToken，直接返回错误码
                    callLiveError(1007, " gameToken is null");
                    return;
                }
                if (activity == null || activity.isFinishing()) {
                    callLiveError(1009, "activity is finish or is null");
                } else {
                    loading = LoadingView.show(activity, false);
                    requestLiveToken(activity);
                    if (loading != null) {
                        loading.removeSelf();
                    }
                }
            }
        });
        return true;
    }


    /**
     * Posts one onFail per registered listener to the main looper, so listeners run on the UI
     * thread in list order from any calling thread. A null or empty list does nothing.
     */
    public void callLiveError(final int code, final String msg) {
        List<ILiveInfoListener> callbacks = KwaiAPIFactory.getLiveAccountListenerList();
        if (callbacks != null && callbacks.size() > 0) {
            Handler handler = new Handler(Looper.getMainLooper());
            for (final ILiveInfoListener item : callbacks) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        item.onFail(code, msg);
                    }
                });
            }
        }
    }

    /**
     * Delivers results the same way as callLiveError, but calls onSuccess with the given LiveInfo.
     */
    public void callGetLiveSuccess(final LiveInfo liveInfo) {
        List<ILiveInfoListener> callbacks = KwaiAPIFactory.getLiveAccountListenerList();
        if (callbacks != null && callbacks.size() > 0) {
            Handler handler = new Handler(Looper.getMainLooper());
            for (final ILiveInfoListener item : callbacks) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        item.onSuccess(liveInfo);
                    }
                });
            }
        }
    }
}
