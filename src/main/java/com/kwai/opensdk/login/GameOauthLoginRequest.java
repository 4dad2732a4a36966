/*
 * Trades an OAuth code for a game token. On the UI thread it checks the code and shows a loading
 * view, then calls GameTokenManager.loginByKwai on a worker thread and hands a successful token to
 * the host's KwaiHandlerActivity. For two specific error codes, and only when an error listener is
 * set, it gives that listener a callback that stores a new code and runs execute again on the
 * saved activity, with the loading view still up. Other failures reach the registered login
 * listeners on the main looper, and the loading view is removed afterward.
 */
package com.kwai.opensdk.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.kwai.common.internal.log.Flog;
import com.kwai.common.login.GameLoginResponse;
import com.kwai.common.login.GameToken;
import com.kwai.common.utils.ThreadUtil;
import com.kwai.opensdk.GameTokenManager;
import com.kwai.opensdk.ILoginListener;
import com.kwai.opensdk.KwaiAPIFactory;
import com.kwai.opensdk.allin.internal.CoreRequest;
import com.kwai.opensdk.view.LoadingView;

import java.util.List;

public class GameOauthLoginRequest extends CoreRequest {

    private static final String TAG = "GameOauthLoginRequest";

    /**
     * The retry callback replaces this value, so the rerun of execute reads the new code.
     */
    String oauthCode;

    /**
     * Optional; when null, the two retryable error codes are reported to listeners like any other
     * failure.
     */
    IKwaiOauthErrorListener mIKwaiOauthErrorListener;

    /**
     * Shared by the UI-thread steps across retries; execute reuses a view that is still showing
     * instead of showing a second one.
     */
    LoadingView mLoadingView;

    /**
     * Kept so the retry callback can call execute without being handed an activity.
     */
    Activity mActivity;

    public GameOauthLoginRequest(String oauthCode, IKwaiOauthErrorListener kwaiOauthErrorListener) {
        this.oauthCode = oauthCode;
        this.mIKwaiOauthErrorListener = kwaiOauthErrorListener;
    }

    final void callError(final int errorCode, final String errorMsg) {
        List<ILoginListener> clientLoginListeners = KwaiAPIFactory.getClientLoginListenerList();
        if (null != clientLoginListeners && clientLoginListeners.size() > 0) {
            Handler handler = new Handler(Looper.getMainLooper());
            for (final ILoginListener item : clientLoginListeners) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        item.onFail(errorCode, errorMsg);
                    }
                });
            }
        }
    }

    /**
     * Does nothing when the activity is null or finishing, so in that case neither the handler
     * activity nor any listener hears of the successful login.
     */
    final void callLoginResult(final Activity activity, final GameToken gameToken) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                GameLoginResponse response = new GameLoginResponse();
                response.setErrorCode(1);
                response.setGameToken(gameToken);
                // The result is sent with code 1 and the login command, and is marked as not
                // switching the account.
                response.setSwitchAccount(false);
                response.setCommand("kwai.localtoken.login");

                Intent intent = new Intent();
                intent.setClassName(activity.getPackageName(), activity.getPackageName() + ".kwai.KwaiHandlerActivity");
                response.toIntent(intent);
                activity.startActivityForResult(intent, 0);
            }
        });

    }

    @Override
    public void setPackageName(String packageName) {
        super.setPackageName(packageName);
    }

    @Override
    public String getCommand() {
        return "game.kwai.oauth.login";
    }

    @Override
    public boolean needValidateApp() {
        // Returns false, so this request skips app validation.
        return false;
    }

    @Override
    public void onValidateAppError() {

    }

    @Override
    public boolean execute(final Activity activity) {
        mActivity = activity;
        ThreadUtil.executeUI(new Runnable() {
            @Override
            public void run() {
                // An empty or null code fails at once with -100300102 and removes any loading view
                // left over from an earlier run.
                if (TextUtils.isEmpty(oauthCode)) {
                    if (mLoadingView != null) {
                        mLoadingView.removeSelf();
                        mLoadingView = null;
                    }
                    callError(-100300102, "oauth token is null");
                    return;
                }
                Flog.v("testDataAAA", "开始登陆" + oauthCode);
                // Creates the view only when none exists, which keeps a single view across
                // retries.
                if (mLoadingView == null) {
                    mLoadingView = LoadingView.show(activity, false);
                }
                // The network login runs on ThreadUtil's worker thread, off the UI thread.
                ThreadUtil.execute(new Runnable() {
                    @Override
                    public void run() {
                        //调用后端登陆接口。
                        GameLoginResponse response = GameTokenManager.loginByKwai(KwaiAPIFactory.getContext(), "ks", KwaiAPIFactory.getAppId(), oauthCode);
                        //拉取游戏token成功
                        if (response.isSuccess()) {
                            callLoginResult(activity, response.getGameToken());
                        } else {
                            //失败
                            if (response.getErrorCode() == 100201111 || response.getErrorCode() == 100201001) {
                                // These two codes are retried only through the error listener.
                                // Returning here skips both the failure report and the view
                                // removal, so the loading view stays up for the rerun.
                                if (mIKwaiOauthErrorListener != null) {
                                    mIKwaiOauthErrorListener.onOauthCodeError(new IKwaiOauthRefreshListener() {
                                        @Override
                                        public void oauthCodeReLogin(String newOauthCode) {
                                            oauthCode = newOauthCode;
                                            execute(mActivity);
                                        }
                                    });
                                    return;
                                }
                            }
                            callError(response.getErrorCode(), response.getErrorMsg());
                        }
                        // Removal is posted to the UI thread, where views must be changed. It runs
                        // after a success and after a reported failure alike.
                        ThreadUtil.executeUI(new Runnable() {
                            @Override
                            public void run() {
                                if (mLoadingView != null) {
                                    mLoadingView.removeSelf();
                                    mLoadingView = null;
                                }
                            }
                        });
                    }
                });
            }
        });
        return true;
    }
}
