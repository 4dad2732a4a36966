/*
 * Runs a login that first tries to reuse a locally stored game token. On a background thread it
 * trades a saved refresh token for a fresh game token, or creates an anonymous user for the
 * STAND_ALONE type, and hands the outcome to the host's KwaiHandlerActivity through an Intent. The
 * login type, the switch flag and the new-authority flag, set before execute, choose the path.
 * When either flag is set, or no stored path applies, it ends by showing a toast. Failures are
 * posted to the registered login listeners one by one on the main looper.
 */
package com.kwai.opensdk.login;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.kwai.common.internal.config.CommonConfig;
import com.kwai.common.internal.manager.ToastManager;
import com.kwai.common.internal.report.Statics;
import com.kwai.common.login.GameLoginResponse;
import com.kwai.common.login.GameToken;
import com.kwai.common.utils.NetworkUtil;
import com.kwai.common.utils.PreferenceUtil;
import com.kwai.common.utils.ThreadUtil;
import com.kwai.common.view.TipDialog;
import com.kwai.opensdk.GameTokenManager;
import com.kwai.opensdk.ILoginListener;
import com.kwai.opensdk.KwaiAPIFactory;
import com.kwai.opensdk.allin.CommonConstant;
import com.kwai.opensdk.allin.ResultCode;
import com.kwai.opensdk.allin.internal.CoreRequest;
import com.kwai.opensdk.allin.login.KwaiLoginType;

import java.util.HashMap;
import java.util.List;

public class GameLoginRequest extends CoreRequest {
    private static final String TAG = "GameLoginRequest";
    /**
     * Set through setRequestNewAuthorize, or by execute when the stored token's scope no longer
     * matches the configured one. When true, the background task skips every stored-token path.
     */
    private boolean mRequestNewAuthority;
    /**
     * Chooses the path: APP turns on app validation, STAND_ALONE creates an anonymous user when no
     * token is held, REFRESH reports through the refresh command, and any other type reports
     * through the login command.
     */
    private KwaiLoginType mLoginType;
    /**
     * When true, execute skips stored-token reuse in the same way as mRequestNewAuthority.
     */
    private boolean mLoginSwitch;

    /**
     * Shows a one-button tip on the UI thread, and its click handler does nothing. The activity is
     * checked only when the runnable runs, because it may finish between posting and running; a
     * null or finishing activity gets just a debug log.
     */
    private void showUserBannedDialog(final Activity activity, final String message) {
        ThreadUtil.executeUI(new Runnable() {
            @Override
            public void run() {
                if (activity == null || activity.isFinishing()) {
                    Log.d("showUserBannedDialog", "activity is illegal");
                } else {
                    TipDialog.showSimpleTip(activity, "提示", message, "确定", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                        }
                    });
                }
            }
        });

    }

    /**
     * Records an auto-login statistics event with the result entry "1" and the given error text; a
     * successful refresh passes empty text.
     */
    private void staticsAutoLogin(int resultCode, String errorRsp) {
        HashMap<String,String> param = new HashMap<>();
        param.put("result","1");
        param.put("error_msg",errorRsp);
        Statics.logLoginShowOrClick("allin_sdk_auto_login",param);
    }

    /**
     * Posts onFail with the same code and message to each registered listener on the main looper,
     * so background code can call it. Nothing happens when the list is null or empty.
     */
    private void callError(final int errorCode, final String errorMsg) {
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

    @Override
    public String getCommand() {

        return "game.kwai.login";
    }

    @Override
    public boolean needValidateApp() {

        // Only the APP login type asks for app validation; every other type returns false, and so
        // does a null type.
        if (mLoginType == KwaiLoginType.APP) {
            return true;
        }

        return false;
    }

    @Override
    public void onValidateAppError() {
        // Maps a failed app validation to the not-installed-or-not-supported failure for every
        // listener.
        callAppNotInstallOrError();
    }

    @Override
    public boolean execute(final Activity activity) {

        // Reads the persisted token synchronously, so the scope check below has set
        // mRequestNewAuthority before the background task reads it.
        GameToken gameToken = PreferenceUtil.getGameToken(KwaiAPIFactory.getContext(),
                "kwai");
        if (gameToken != null) {
            String oldScope = gameToken.getScope();
            // With no stored scope, new authority is needed only when a temporary scope is
            // configured. With a stored scope, any difference from the configured login scope
            // forces it: stored "a" against configured "a,b" sets the flag. This check only ever
            // sets the flag to true.
            if (TextUtils.isEmpty(oldScope)) {
                if (!TextUtils.isEmpty(CommonConfig.getInstance().getTempScope())) {
                    mRequestNewAuthority = true;
                }
            } else if (!oldScope.equals(CommonConfig.getInstance().getLoginScope())) {
                mRequestNewAuthority = true;
            }
        }

        // The network calls below run on AsyncTask's shared executor rather than the calling
        // thread, and execute returns before they finish.
        AsyncTask.execute(new Runnable() {
            public void run() {

                // Switching accounts or requesting new authority skips every stored-token path and
                // drops to the toast or finishing-activity step at the end.
                if (mLoginSwitch || mRequestNewAuthority) {

                } else {
                    // A current token lets a refresh be tried; without one, only the STAND_ALONE
                    // and REFRESH types have a path of their own.
                    GameToken gameToken = KwaiAPIFactory.getGameToken();
                    if (gameToken != null) {

                        // The refresh token is stored per game id; when it is empty, the flow
                        // falls through to the toast step.
                        String refreshToken = PreferenceUtil
                                .getRefreshToken(KwaiAPIFactory.getContext(),
                                        gameToken.getGameId(), "kwai");
                        if (!TextUtils.isEmpty(refreshToken)) {

                            //拿 refresh token 去刷新游戏 token
                            GameLoginResponse response = GameTokenManager.refreshTokenV2(
                                    KwaiAPIFactory.getContext(), KwaiAPIFactory
                                            .getAppId(), gameToken.getGameId(),
                                    refreshToken, gameToken.isTourist()
                                    , gameToken.isStandAlone());

                            // Statistics are logged for every attempt that is not REFRESH. A null
                            // response logs "network error", a response without a token logs its
                            // own message, and a response with a token logs an empty message.
                            if (mLoginType != KwaiLoginType.REFRESH) {
                                if (response == null) {
                                    staticsAutoLogin(101, "network error");
                                } else if (response.getGameToken() == null) {
                                    staticsAutoLogin(response.getErrorCode(), response.getErrorMsg());
                                } else {
                                    staticsAutoLogin(1, "");
                                }
                            }

                            // Copies the new signature, token, addiction, certification and flag
                            // values onto the existing token object. Its game id and its tourist
                            // and stand-alone flags stay as they were.
                            if (response != null && response.getGameToken() != null) {

                                gameToken.setTokenSign(response.getGameToken().getTokenSign());
                                gameToken.setGameToken(response.getGameToken().getGameToken());
                                gameToken.setAddictionInfo(response.getGameToken().getAddictionInfo());
                                gameToken.setCertificationInfo(response.getGameToken().getCertificationInfo());
                                gameToken.setLoginByRefreshToken(response.getGameToken().isLoginByRefreshToken());
                                gameToken.setNewUser(response.getGameToken().isNewUser());

                                if (mLoginType != KwaiLoginType.REFRESH) {
                                    callLoginResultIfGameTokenNotExpire(activity, gameToken);
                                } else {
                                    Log.d("login", "call refresh with login token");
                                    callLoginResultWithRefreshGameToken(activity, gameToken);
                                }


                                // Returning here skips the toast fallback after a successful
                                // refresh.
                                return;
                            }

                            // A null response or a server inner error counts as a network failure
                            // for login callers. REFRESH callers instead get the refresh command
                            // with a null token, which becomes error code 1004.
                            if (response == null || response.getErrorCode() == CommonConstant.CODE_SERVER_INNER_ERROR) {

                                if (mLoginType != KwaiLoginType.REFRESH) {
                                    callError(CommonConstant.CODE_HTTP_ERROR_NO_NETWORK, " response is null "
                                            + (response == null ? "" : (response.getErrorMsg() + "")));


                                } else {
                                    Log.d("login", "call refresh with login token");
                                    callLoginResultWithRefreshGameToken(activity, null);
                                }
                                return;
                            }

                            // A banned user sees only the dialog, with the text from
                            // GameTokenManager.getErrorMsg; no listener gets onFail on this path.
                            // Any other error code falls through to the toast.
                            if (response != null && response.getErrorCode() == CommonConstant.USER_BANNED) {
                                String msg =  GameTokenManager.getErrorMsg(response.getErrorCode(),response.getErrorMsg());

                                Log.d("login", "user banned");
                                showUserBannedDialog(activity, msg);
                                return;
                            }


                        }
                    } else {
                        // STAND_ALONE without a current token creates an anonymous user and
                        // succeeds only when the error code equals CommonConstant.SUCCESS. A
                        // non-null failure passes on its own code and message; a null response
                        // reports no network together with the current network type.
                        if (mLoginType == KwaiLoginType.STAND_ALONE) {
                            //创建匿名用户
                            GameLoginResponse response = GameTokenManager.createAnonymous
                                    (KwaiAPIFactory.getContext(),
                                            KwaiAPIFactory.getAppId(), true);
                            //拉取游戏token成功
                            if (response != null && response.getErrorCode() == CommonConstant.SUCCESS) {
                                callLoginResultIfGameTokenNotExpire(activity, response
                                        .getGameToken());
                            } else if (response != null) {
                                callError(response.getErrorCode(),
                                        response.getErrorMsg());
                            } else {
                                String netWorkType = NetworkUtil.getNetWorkType(activity);
                                callError(CommonConstant.CODE_HTTP_ERROR_NO_NETWORK, "response is null, network type "
                                        + netWorkType);
                            }


                            return;
                        } else if (mLoginType == KwaiLoginType.REFRESH) {
                            Log.d("login", "call refresh without login token");
                            callLoginResultWithRefreshGameToken(activity, null);
                            return;
                        }
                    }
                }

                // Reached after a switch, a new-authority request, a missing refresh token, an
                // unhandled error code or a type with no path of its own. The activity is checked
                // again on the UI thread because it may finish after this check.
                if (activity != null && !activity.isFinishing()) {
                    ThreadUtil.executeUI(new Runnable() {
                        @Override
                        public void run() {
                            if (activity.isFinishing()) {
                                Log.e(TAG, "Please don't finish activity");
                                return;
                            }
                            ToastManager.showToast(activity, "EXTRA_CODE_LOGIN_V2_TYPE");
                        }
                    });
                } else {
                    // With no usable activity, the listeners get LOGIN_FAIL_NO_ACTIVITY instead of
                    // the toast.
                    callLoginErrorWhenActivityIsFinish();
                }
            }
        });

        // Returns true at once; results arrive later through the handler activity or the
        // listeners.
        return true;
    }


    /**
     * Packs the refresh outcome into an Intent under the refresh command: code 1 with a token,
     * 1004 when gameToken is null. The activity must be non-null, because its package name builds
     * the target class name.
     */
    public void callLoginResultWithRefreshGameToken(Activity activity, GameToken gameToken) {
        GameLoginResponse response = new GameLoginResponse();
        response.setErrorCode(gameToken != null ? 1 : 1004);
        response.setGameToken(gameToken);
        response.setCommand("kwai.localtoken.refresh");

        Intent intent = new Intent();
        // The explicit class name is the host package plus ".kwai.KwaiHandlerActivity", so the
        // host app must declare that activity or starting it fails.
        intent.setClassName(activity.getPackageName(), activity.getPackageName() + ".kwai.KwaiHandlerActivity");
        response.toIntent(intent);
        activity.startActivityForResult(intent, 0);
    }

    /**
     * Makes the same hand-off as the refresh variant, but always with code 1 and the login
     * command.
     */
    public void callLoginResultIfGameTokenNotExpire(Activity activity, GameToken gameToken) {
        GameLoginResponse response = new GameLoginResponse();
        response.setErrorCode(1);
        response.setGameToken(gameToken);
        response.setCommand("kwai.localtoken.login");

        Intent intent = new Intent();
        intent.setClassName(activity.getPackageName(), activity.getPackageName() + ".kwai.KwaiHandlerActivity");
        response.toIntent(intent);
        activity.startActivityForResult(intent, 0);
    }

    /**
     * Tells each listener, on the main looper, that login failed because the activity was null or
     * finishing.
     */
    public void callLoginErrorWhenActivityIsFinish() {
        List<ILoginListener> clientLoginListeners = KwaiAPIFactory.getClientLoginListenerList();
        if (null != clientLoginListeners && clientLoginListeners.size() > 0) {
            Handler handler = new Handler(Looper.getMainLooper());
            for (final ILoginListener item : clientLoginListeners) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        item.onFail(ResultCode.LOGIN_FAIL_NO_ACTIVITY, "activity is finish or is null");
                    }
                });
            }

        }
    }


    /**
     * Tells each listener, on the main looper, that the app is not installed or not supported.
     */
    public void callAppNotInstallOrError() {
        List<ILoginListener> clientLoginListeners = KwaiAPIFactory.getClientLoginListenerList();
        if (null != clientLoginListeners && clientLoginListeners.size() > 0) {
            Handler handler = new Handler(Looper.getMainLooper());
            for (final ILoginListener item : clientLoginListeners) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        item.onFail(ResultCode.LOGIN_FAIL_CANCEL_APP_NO_INSTALL_OR_NOT_SUPPORT, "kwai app not install or not support");
                    }
                });
            }

        }
    }

    /**
     * Must be called before execute, because the background task reads the type when it runs.
     */
    public void setLoginType(KwaiLoginType loginType) {
        this.mLoginType = loginType;
    }

    public void setSwitch(boolean isChange) {
        this.mLoginSwitch = isChange;
    }

    /**
     * execute may still raise this to true after a scope mismatch, but never lowers it to false.
     */
    public void setRequestNewAuthorize(boolean requestNewAuthorize) {
        this.mRequestNewAuthority = requestNewAuthorize;
    }

}
