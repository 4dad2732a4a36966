/*
 * Implements the SDK's login and live-stream entry points on top of KwaiAPIFactory's shared state.
 * Outgoing calls build a GameLoginRequest or GameOauthLoginRequest and pass it to sendRequest,
 * which checks the peer app only when the request asks for it and then executes the request.
 * Results come back as an Intent to handleResponse, which switches on the kwai_command extra,
 * verifies the calling package and routes the extras. Local-token results pass through
 * callLoginResultWithCertification and continueLogin into onResponse, which stores the token and
 * then, on the main thread, updates LiveGameUserManager and notifies registered ILoginListener
 * instances. init must run first, because several methods read the context it stores.
 */
package com.kwai.opensdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import androidx.annotation.MainThread;

import com.kwai.common.AppForegroundStatusTracker;
import com.kwai.common.KwaiOauthManager;
import com.kwai.common.internal.manager.ResourceManager;
import com.kwai.common.internal.manager.ToastManager;
import com.kwai.common.internal.report.Statics;
import com.kwai.common.live.ILiveInfoListener;
import com.kwai.common.live.IWatchLiveListener;
import com.kwai.common.live.LiveInfo;
import com.kwai.common.login.GameLoginResponse;
import com.kwai.common.login.GameToken;
import com.kwai.common.login.LoginResponse;
import com.kwai.common.login.Response;
import com.kwai.common.plugins.router.KwaiUserDispatcher;
import com.kwai.common.utils.ThreadUtil;
import com.kwai.component.activity.HandleOAuthCallbackActivity;
import com.kwai.opensdk.allin.CommonConstant;
import com.kwai.opensdk.allin.ResultCode;
import com.kwai.opensdk.allin.internal.CoreRequest;
import com.kwai.opensdk.allin.login.KwaiLoginType;
import com.kwai.opensdk.login.GameLoginRequest;
import com.kwai.opensdk.login.GameOauthLoginRequest;
import com.kwai.opensdk.login.IKwaiOauthErrorListener;
import com.kwai.opensdk.platform.PlatformManager;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

final class KwaiAPIV2 implements IKwaiAPI {
    private static final String TAG = "KwaiAPIV2";

    /**
     * Set only by init and null before it; checkCallingPackage, isKwaiAppInstalled and the
     * QQ/WEIXIN branch of isSupportAPI all read it.
     */
    private Context context;
    /**
     * Created lazily on the first typed login and reused afterwards. Each typed login registers it
     * again with HandleOAuthCallbackActivity.
     */
    private HandleOAuthCallbackActivity.OAuthCallback mOAthCallBack;

    /**
     * The failure path runs only when all three hold: manual switch, not a first login, and the
     * response forces certification. It sends a failure response with a fixed error code and shows
     * a toast. continueLogin runs with the original response only when the failure path is not taken.
     */
    private void callLoginResultWithCertification(final GameLoginResponse responseAsLogin, boolean isManualSwitch, boolean firstLogin) {
        if (isManualSwitch && !firstLogin && responseAsLogin.isForceCertification()) {
            // The replacement response copies only the switch flag from the original, so listeners
            // still receive onFail through the switch or non-switch branch that matches the
            // original request.
            GameLoginResponse gameLoginResponse = new GameLoginResponse();
            gameLoginResponse.setSwitchAccount(responseAsLogin.isSwitchAccount());
            gameLoginResponse.setErrorCode(ResultCode.LOGIN_FAIL_CERTIFICATION);
            gameLoginResponse.setErrorMsg("login fail,need certification");
            onResponse(gameLoginResponse);
            // The toast text key depends on whether the failed login was an account switch.
            String resourceKey = responseAsLogin.isSwitchAccount() ? "kwai_livesdk_switch_login_fail_need_certification"
                    : "kwai_livesdk_login_fail_need_certification";
            ToastManager.showToast(KwaiAPIFactory.getContext(), ResourceManager.getString(KwaiAPIFactory.getContext(),
                    resourceKey));
            return;
        }
        continueLogin(responseAsLogin);
    }

    private void continueLogin(final GameLoginResponse responseAsLogin) {
        // Success is reported to the factory before any listener hears of the result, because
        // onResponse runs later in this method.
        if (responseAsLogin.isSuccess()) {
            KwaiAPIFactory.onLoginSuccessAndReport();
            KwaiAPIFactory.getGameToken();
            Log.w("Login success", " so report ");
        }
        // This task only logs when no token is present or the token is stand-alone. It has no
        // effect on the result delivered below.
        AsyncTask.execute(new Runnable() {
            @Override
            public void run() {
                if (KwaiAPIFactory.getGameToken() == null || KwaiAPIFactory.getGameToken().isStandAlone()) {
                    Log.e("Login", "localtoken:gameToken== null");
                }
            }
        });
        String message = responseAsLogin.getCertificationInfo().getMessage();
        Activity forActivity = AppForegroundStatusTracker.getInstance()
                .getCurrentForegroundActivity();
        // When there is a certification message and an activity is in the foreground, a toast is
        // shown and the method returns. On that path onResponse is not called, so no token is
        // stored and no listener is notified.
        if (!TextUtils.isEmpty(message) && forActivity != null) {
            Toast.makeText(forActivity, "未实现login", Toast.LENGTH_SHORT).show();
            return;
        }
        onResponse(responseAsLogin);
    }

    /**
     * Accepts the host app's own package. It also accepts two fixed external packages, but only if
     * KwaiAPIFactory.validateApp passes. Any other value finishes the activity and returns false.
     * getCallingPackage returns null when the activity was not started for a result, and that null
     * falls into the reject branch.
     */
    private boolean checkCallingPackage(Activity activity) {
        String callingPackage = activity.getCallingPackage();
        if (!context.getPackageName().equals(callingPackage)) {
            if ("com.smile.gifmaker".equals(callingPackage) || "com.kuaishou.nebula".equals(callingPackage)) {
                if (!KwaiAPIFactory.validateApp()) {
                    Log.e(TAG, "Signature wrong.");
                    activity.finish();
                    return false;
                }
            } else {
                Log.e(TAG, "Package name is " + callingPackage);
                activity.finish();
                return false;
            }
        }
        return true;
    }

    @Override
    public void init(Context context) {
        this.context = context;
    }

    @Override
    public boolean isKwaiAppInstalled() {
        return KwaiOauthManager.isKwaiAppInstalled(context);
    }

    @Override
    public boolean isKwaiAppSupportAPI() {
        return KwaiOauthManager.isKwaiAppSupportAPI(context);
    }

    @Override
    public int getKwaiAppSupportAPILevel() {
        return KwaiOauthManager.getKwaiAppSupportAPILevel(context);
    }

    @Override
    public String getSdkVersion() {
        return KwaiAPIFactory.getVersion();
    }

    @Override
    public boolean sendRequest(Activity activity, CoreRequest request) {
        if (request == null) {
            Log.e(TAG, "Please give me your request");
            return false;
        }
        if (request.needValidateApp()) {
            if (!KwaiAPIFactory.validateApp()) {
                Log.e(TAG, "Please install latest kwai app");
                request.onValidateAppError();
                return false;
            }
            if (!isKwaiAppSupportAPI()) {
                Log.e(TAG, "Please install latest kwai app that support kwai api");
                request.onValidateAppError();
                return false;
            }
        }
        // Stamps the caller's package name on the request just before execution, so the request
        // carries the package of the activity passed in.
        request.setPackageName(activity.getPackageName());
        return request.execute(activity);
    }

    @Override
    public boolean handleResponse(Intent intent, Activity kwaiHandlerActvity) {

        // The auth-code login result goes to the factory's login handler, not to onResponse. The
        // token exchange runs on AsyncTask's default serial executor, so the activity is finished
        // without waiting for it.
        if ("kwai.login".equals(intent.getStringExtra("kwai_command"))) {
            if (!checkCallingPackage(kwaiHandlerActvity)) {
                return false;
            }
            final LoginResponse loginResponse = new LoginResponse(intent.getExtras());
            Log.v("testLogin", loginResponse.isSuccess() + "");
            AsyncTask.execute(new Runnable() {

                @Override
                public void run() {
                    GameLoginResponse loginResult = null;

                    if (loginResponse.isSuccess()) {
                        HashMap<String, String> hashMap = new HashMap<String, String>();
                        // The same statistics event is logged on both branches. Success logs
                        // result "1"; failure logs the error code and message.
                        hashMap.put("result", "1");
                        Statics.logLoginShowOrClick("allin_sdk_kwai_quick_login_auth_click_result", hashMap);

                        KwaiAPIFactory.onOauthLogin(loginResponse);
                        // Exchanges the returned auth code for a game token, using channel "ks"
                        // and no extra parameters.
                        loginResult = GameTokenManager.loginByKwai(context,
                                "ks",
                                null, loginResponse.getCode());
                        loginResult.isSuccess();
                    } else {
                        loginResult = new GameLoginResponse();
                        loginResult.setErrorCode(loginResponse.getErrorCode());
                        loginResult.setErrorMsg(loginResponse.getErrorMsg());
                        HashMap<String, String> hashMap = new HashMap<String, String>();
                        hashMap.put("result", loginResponse.getErrorCode() + "");
                        hashMap.put("errorMsg", loginResponse.getErrorMsg() + "");
                        Statics.logLoginShowOrClick("allin_sdk_kwai_quick_login_auth_click_result", hashMap);
                    }
                    if (KwaiAPIFactory.getLoginHandler() != null) {
                        KwaiAPIFactory.getLoginHandler().onLoginResponse(loginResult);
                    } else {
                        Log.e("Login", "getLoginHandler == null ");
                    }
                }
            });

            kwaiHandlerActvity.finish();
            return true;
        } else if ("kwai.localtoken.login".equals(intent.getStringExtra("kwai_command"))) {
            if (!checkCallingPackage(kwaiHandlerActvity)) {
                return false;
            }
            // The activity is finished first; the extras were already taken from the intent.
            kwaiHandlerActvity.finish();
            GameLoginResponse response = new GameLoginResponse(intent.getExtras());
            // isManualSwitch is true only for a successful response that has a token and asks for
            // a reminder. Example: success, token present, isRemind true and isForceCertification
            // true leads to the LOGIN_FAIL_CERTIFICATION response. If isRemind is false, the path
            // is continueLogin. firstLogin is always false here.
            if (response.isSuccess() && response.getGameToken() != null && response.getCertificationInfo().isRemind()) {
                //有实名制
                callLoginResultWithCertification(response, true, false);
            } else {
                //无实名制
                callLoginResultWithCertification(response, false, false);
            }

            return true;
        } else if ("kwai.localtoken.refresh".equals(intent.getStringExtra("kwai_command"))) {
            if (!checkCallingPackage(kwaiHandlerActvity)) {
                return false;
            }
            GameLoginResponse response = new GameLoginResponse(intent.getExtras());
            if (response.getGameToken() != null) {
                // The token is marked as coming from a refresh before any listener or the factory
                // sees it.
                response.getGameToken().setLoginByRefreshToken(true);
            }
            // A failed refresh goes straight to onResponse. On success,
            // callLoginResultWithCertification reaches onResponse through continueLogin.
            // onLoginSuccessAndReport is also reached that way.
            if (response.isSuccess()) {
                Log.d("Login success", " so report ");
                callLoginResultWithCertification(response, true, false);
            } else {
                onResponse(response);
            }
            kwaiHandlerActvity.finish();
            return true;
        } else if ("kwai.live".equals(intent.getStringExtra("kwai_command"))
                        || "kwai.watchlive".equals(intent.getStringExtra("kwai_command"))) {
            if (!checkCallingPackage(kwaiHandlerActvity)) {
                return false;
            }
            final LoginResponse response = new LoginResponse(intent.getExtras());
            // The same runnable serves both commands. isAnchor is true only for "kwai.live" and
            // false for "kwai.watchlive".
            final boolean isAnchor = "kwai.live".equals(intent.getStringExtra("kwai_command"));
            Runnable run = new Runnable() {
                @Override
                public void run() {
                    LiveInfo liveInfo = new LiveInfo();
                    if (response.isSuccess()) {
                        if (response.getState() != null) {
                            JSONObject json = null;
                            try {
                                // The state extra is parsed as JSON carrying the game id and game
                                // token. On any parse or request exception the error is logged and
                                // the default LiveInfo created above is delivered unchanged.
                                json = new JSONObject(response.getState());
                                liveInfo = GameTokenManager.getLiveTokenByKwai(
                                        context, KwaiAPIFactory.getAppId(),
                                        json.optString("extra_game_id"), json.optString("extra_game_token"),
                                        response.getCode(), isAnchor);
                            } catch (Exception e) {
                                Log.e(TAG, e.toString());
                            }

                        } else {
                            // A successful response without state is treated as a user cancel,
                            // with result code -1 and a localized message.
                            liveInfo.setResultCode(-1);
                            liveInfo.setErrorMsg(ResourceManager.getString(KwaiAPIFactory.getContext(),
                                    "kwai_livesdk_user_cancel"));
                        }
                    } else {
                        liveInfo.setResultCode(response.getErrorCode());
                        liveInfo.setErrorMsg(response.getErrorMsg());
                    }
                    // With no live handler registered, the result is only logged and then dropped.
                    if (KwaiAPIFactory.getLiveHandler() != null) {
                        KwaiAPIFactory.getLiveHandler().onLiveResponse(liveInfo);
                    } else {
                        Log.e("Login", "getLoginHandler == null ");
                    }
                }
            };

            AsyncTask.execute(run);
            kwaiHandlerActvity.finish();
            return true;
        } else {
            kwaiHandlerActvity.finish();
            return false;
        }
    }

    @Override
    public void login(Activity activity) {
        sendRequest(activity, new GameLoginRequest());
    }

    @Override
    public void login(Activity activity, KwaiLoginType type) {
        if (mOAthCallBack == null) {
            // The callback forwards intents to the API returned by KwaiAPIFactory.createKwaiAPI,
            // not necessarily to this instance.
            mOAthCallBack = new HandleOAuthCallbackActivity.OAuthCallback() {

                @Override
                public void handlerIntent(Activity activity, Intent intent) {
                    KwaiAPIFactory.createKwaiAPI().handleResponse(intent, activity);
                }
            };
        }
        HandleOAuthCallbackActivity.setOAuthCallback(mOAthCallBack);
        GameLoginRequest gameLoginRequest = new GameLoginRequest();
        gameLoginRequest.setLoginType(type);
        sendRequest(activity, gameLoginRequest);
    }

    @Override
    public void login(Activity activity, String oauthCode, IKwaiOauthErrorListener listener) {
        // Login with an OAuth code obtained elsewhere. Errors go to the supplied listener through
        // the request.
        sendRequest(activity, new GameOauthLoginRequest(oauthCode, listener));
    }

    @Override
    public void switchLogin(Activity activity) {
        GameLoginRequest gameLoginRequest = new GameLoginRequest();
        // The switch flag travels with the request, and onResponse and notifyLoginListener branch
        // on it later.
        gameLoginRequest.setSwitch(true);
        sendRequest(activity, gameLoginRequest);
    }

    @Override
    public void switchLogin(Activity activity, KwaiLoginType type) {
        GameLoginRequest gameLoginRequest = new GameLoginRequest();
        gameLoginRequest.setSwitch(true);
        gameLoginRequest.setLoginType(type);
        sendRequest(activity, gameLoginRequest);
    }

    @Override
    public void refreshToken(Activity activity) {
        GameLoginRequest gameLoginRequest = new GameLoginRequest();
        // A refresh is an ordinary login request of type REFRESH. Its result returns through the
        // "kwai.localtoken.refresh" command.
        gameLoginRequest.setLoginType(KwaiLoginType.REFRESH);
        sendRequest(activity, gameLoginRequest);
    }

    @Override
    public void requestNewAuthorize(Activity activity, KwaiLoginType type) {
        GameLoginRequest loginRequest = new GameLoginRequest();
        loginRequest.setRequestNewAuthorize(true);
        loginRequest.setLoginType(type);
        sendRequest(activity, loginRequest);
    }

    @Override
    public void logoff() {
        // The factory is told about the logoff only when a token is present.
        if (KwaiAPIFactory.getGameToken() != null) {
            KwaiAPIFactory.onLogoff();
            KwaiAPIFactory.getGameToken();
        }

        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
            }
        });
    }

    @Override
    public boolean isSupportAPI(KwaiLoginType type) {
        IKwaiAPI api = KwaiAPIFactory.createKwaiAPI();
        if (type == KwaiLoginType.VISITOR || type == KwaiLoginType.REFRESH || type == KwaiLoginType.STAND_ALONE) {
            return true;
        } else if (type == KwaiLoginType.APP) {
            return api.isKwaiAppInstalled() && api.isKwaiAppSupportAPI();
        } else if (type == KwaiLoginType.QQ || type == KwaiLoginType.WEIXIN) {
            return PlatformManager.getInstance().isSupport(type, context);
        } else {
            return false;
        }
    }

    @Override
    public void registerLoginListener(ILoginListener loginListener) {
        if (loginListener != null) {
            KwaiAPIFactory.registerLoginListener(loginListener);
        }
    }

    @Override
    public void unRegisterLoginListener(ILoginListener loginListener) {
        if (loginListener != null) {
            KwaiAPIFactory.unRegisterLoginListener(loginListener);
        }
    }

    @Override
    public void registerBindListener(IBindListener bindListener) {
        if (bindListener != null) {
            KwaiAPIFactory.registerBindListener(bindListener);
        }
    }

    @Override
    public void unReigsterBindListener(IBindListener bindListener) {
        if (bindListener != null) {
            KwaiAPIFactory.unRegisterBindListener(bindListener);
        }
    }

    @Override
    public void registerLiveListener(ILiveInfoListener liveListener) {
        if (liveListener != null) {
            KwaiAPIFactory.registerLiveListener(liveListener);
        }
    }

    @Override
    public void unRegisterLiveListener(ILiveInfoListener liveListener) {
        if (liveListener != null) {
            KwaiAPIFactory.unRegisterLiveListener(liveListener);
        }
    }

    @Override
    public void registerWatchLiveListener(IWatchLiveListener watchLiveListener) {
        if (watchLiveListener != null) {
            KwaiAPIFactory.registerWatchLiveListener(watchLiveListener);
        }
    }

    @Override
    public void unRegisterWatchLiveListener(IWatchLiveListener watchLiveListener) {
        if (watchLiveListener != null) {
            KwaiAPIFactory.unRegisterWatchLiveListener(watchLiveListener);
        }
    }

    /**
     * Only GameLoginResponse is handled; anything else is ignored. On success the token is stored
     * in the factory synchronously on the calling thread, before the main-thread post, so it is
     * visible before listeners run.
     */
    public void onResponse(Response response) {
        if (response instanceof GameLoginResponse) {
            if (response != null) {
                GameLoginResponse responseAsLogin = (GameLoginResponse) response;
                if (responseAsLogin.isSuccess()) {
                    KwaiAPIFactory.onGetGameToken(responseAsLogin.getGameToken());
                }
            }
            final GameLoginResponse responseAsLogin = (GameLoginResponse) response;
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    if (responseAsLogin.isSwitchAccount()) {
                        // Success here needs both a SUCCESS error code and a non-null token, not
                        // just isSuccess.
                        if (responseAsLogin.getErrorCode() == CommonConstant.SUCCESS && responseAsLogin.getGameToken() != null) {
                            KwaiUserDispatcher.getInstance().loginSuccess();
                        }
                    } else {
                        // Only non-switch logins update LiveGameUserManager: the token string, the
                        // token object and the game id as the user id.
                        GameToken gameToken = responseAsLogin.getGameToken();
                        if (responseAsLogin.getErrorCode() == CommonConstant.SUCCESS && gameToken != null) {
                            KwaiUserDispatcher.getInstance().loginSuccess();
                            LiveGameUserManager.getInstance().setGameToken(responseAsLogin.getGameToken().getGameToken());
                            LiveGameUserManager.getInstance().setGameToken(responseAsLogin.getGameToken());
                            LiveGameUserManager.getInstance().setGameUserId(responseAsLogin.getGameToken().getGameId());

                        }
                    }
                    // Listeners are notified after the dispatcher and LiveGameUserManager, on the
                    // main thread, whatever the outcome.
                    notifyLoginListener(responseAsLogin);
                }
            });
        }
    }

    @MainThread
    private void notifyLoginListener(GameLoginResponse responseAsLogin) {
        if (KwaiAPIFactory.getClientLoginListenerList() != null) {
            for (ILoginListener loginListener : KwaiAPIFactory.getClientLoginListenerList()) {
                if (responseAsLogin.isSwitchAccount()) {
                    if (responseAsLogin.getErrorCode() == CommonConstant.SUCCESS && responseAsLogin.getGameToken() != null) {
                        loginListener.onSwitchAccount(responseAsLogin.getGameToken());
                    } else {
                        loginListener.onFail(responseAsLogin.getErrorCode(), "" + responseAsLogin.getErrorMsg());
                    }
                } else {
                    if (responseAsLogin.getErrorCode() == CommonConstant.SUCCESS && responseAsLogin.getGameToken() != null) {
                        loginListener.onSuccess(responseAsLogin.getGameToken());
                    } else {
                        loginListener.onFail(responseAsLogin.getErrorCode(), "" + responseAsLogin.getErrorMsg());
                    }
                }
            }
        }
    }

    @Override
    public void thirdLogin(final String channel, final Bundle bundle) {
        ThreadUtil.execute(new Runnable() {
            @Override
            public void run() {
                Map<String, String> extras = new HashMap<String, String>();
                for (String key : bundle.keySet()) {
                    extras.put(key, bundle.getString(key));
                }
                GameLoginResponse loginResponse = GameTokenManager.login(
                        KwaiAPIFactory.getContext(),
                        channel,
                        KwaiAPIFactory.getAppId(), extras, false, false);

                // Channel and extras are attached to the response only when a login handler exists
                // to receive it.
                if (KwaiAPIFactory.getLoginHandler() != null) {
                    loginResponse.setChannel(channel);
                    loginResponse.setExtras(extras);
                    KwaiAPIFactory.getLoginHandler().onLoginResponse(loginResponse);
                } else {
                    Log.e("Login", "getLoginHandler == null ");
                }
            }
        });
    }

}
