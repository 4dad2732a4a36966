/*
 * Runs the SDK's login, account switch and logoff flows through one process-wide singleton that
 * owns the login status. Each login entry point passes through checkLoginState. That method
 * rejects calls based on the volatile loginStatus, or else creates a LoginCallbackWrapper keyed by
 * a nanoTime request id. A silent token or refresh-token request, or an on-screen KwaiLoginView,
 * is then started. Results come back through onLoginSuccess or onLoginFail carrying that id. A
 * matching success is built into a LoginGameToken, run through an interceptor chain, stored, and
 * handed to the caller on the main thread. Logoff clears the stored account and resets the status
 * through LogoffCallbackWrapper.
 */
package com.kwai.sdk.subbus.account.login;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import com.kwai.component.activity.HandleOAuthCallbackActivity;
import com.kwai.sdk.InnerSdk;
import com.kwai.sdk.OnLoginResultListener;
import com.kwai.sdk.OnLogoffResultListener;
import com.kwai.sdk.activity.KwaiWebViewActivity;
import com.kwai.sdk.base.KwaiErrorCode;
import com.kwai.sdk.combus.AppLifecycleManager;
import com.kwai.sdk.combus.GlobalData2;
import com.kwai.sdk.combus.PluginManager;
import com.kwai.sdk.combus.filelog.Logger;
import com.kwai.sdk.combus.permission.KwaiPermissionRequestActivity;
import com.kwai.sdk.combus.report.EventReporter;
import com.kwai.sdk.combus.report.LoginEvents;
import com.kwai.sdk.combus.util.AppUtils;
import com.kwai.sdk.combus.util.ResourceUtil;
import com.kwai.sdk.combus.util.SpUtils;
import com.kwai.sdk.combus.util.ToastUtils;
import com.kwai.sdk.combus.view.FrameViewContainer;
import com.kwai.sdk.combus.view.floatview.FloatView;
import com.kwai.sdk.popup.FloatRedDotManager;
import com.kwai.sdk.popup.TouchEventManager;
import com.kwai.sdk.subbus.account.AccountManager2;
import com.kwai.sdk.subbus.account.login.bind.AccountDeleteInterceptor;
import com.kwai.sdk.subbus.account.login.bind.AddictionInterceptor;
import com.kwai.sdk.subbus.account.login.bind.AuthInterceptor;
import com.kwai.sdk.subbus.account.login.bind.CertificationInterceptor;
import com.kwai.sdk.subbus.account.login.bind.ConfirmInterceptor;
import com.kwai.sdk.subbus.account.login.bind.InterceptorCallback;
import com.kwai.sdk.subbus.account.login.bind.InterceptorChain;
import com.kwai.sdk.subbus.account.login.bind.LoginUserInfoInterceptor;
import com.kwai.sdk.subbus.account.login.bean.AccountModel;
import com.kwai.sdk.subbus.account.login.bean.LoginResponse;
import com.kwai.sdk.subbus.account.login.listeners.ILoginStatusChangeListener;
import com.kwai.sdk.subbus.account.login.listeners.LoginListener;
import com.kwai.sdk.subbus.account.login.listeners.OAuthCallbackListener;
import com.kwai.sdk.subbus.account.login.request.GameTokenLoginRequest;
import com.kwai.sdk.subbus.account.login.request.LogoffRequest;
import com.kwai.sdk.subbus.account.login.request.RefreshTokenLoginRequest;
import com.kwai.sdk.subbus.account.login.view.KwaiLoginView;
import com.kwai.sdk.subbus.account.usercenter.view.KwaiUserCenterActivity;
import com.kwai.sdk.subbus.gamelive.IGameLive;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Holds at most one in-flight login (currentLoginRequest) and one logoff (logoffRequest); public
 * entry points that change them are synchronized on the singleton.
 */
public class KwaiLoginManager {

    /**
     * Created eagerly at class load, so the interceptor chain and OAuth callback below are set up
     * before the first getInstance call returns.
     */
    private static final KwaiLoginManager instance = new KwaiLoginManager();
    /**
     * 0: 未登录 1：正在登录 2：已经登录 4：正在登出
     */
    private volatile int loginStatus = 0;
    /**
     * Every successful login response passes through these interceptors in the order they are
     * added in the constructor, before the token is stored.
     */
    private final InterceptorChain loginChain;
    /**
     * Null when no login is in flight; set by checkLoginState and cleared on the main thread by
     * the wrapper's own onSuccess or onFail.
     */
    private LoginCallbackWrapper currentLoginRequest;
    private LogoffCallbackWrapper logoffRequest;
    /**
     * Copy-on-write so notification loops can iterate while listeners are added or removed from
     * other threads.
     */
    private final List<ILoginStatusChangeListener> statusListeners = new CopyOnWriteArrayList<>();

    /**
     * Kept as a field so the refresh request started in realLogin has a listener that falls back
     * to the login view on error.
     */
    private LoginListener refreshCallback;

    /**
     * 获取KwaiLoginManager单例对象
     */
    public static KwaiLoginManager getInstance() {
        return instance;
    }

    /**
     * 构造方法
     */
    private KwaiLoginManager() {
        // The order of addInterceptor calls defines the order checks run in loginChain.intercept.
        loginChain = new InterceptorChain();
        loginChain.addInterceptor(new AccountDeleteInterceptor());
        loginChain.addInterceptor(new LoginUserInfoInterceptor());
        loginChain.addInterceptor(new CertificationInterceptor());
        loginChain.addInterceptor(new AddictionInterceptor());
        loginChain.addInterceptor(new AuthInterceptor());
        loginChain.addInterceptor(new ConfirmInterceptor());
        // Registered once per process, when the singleton is built.
        HandleOAuthCallbackActivity.setOAuthCallback(new OAuthCallbackListener());
    }

    /**
     * 登录接口，允许使用缓存的登录状态
     * 1. 已登录,再次调用传入新listener时, 调用新listener.onFail(-10008)
     * 2. 已登录, 调用logoff方法后, 旧线程的方法链完成后会发现不处于登录中, 不会继续往下跑
     */
    public final synchronized void loginSilently(final OnLoginResultListener listener) {
        // Silent login never shows UI itself; it only tries the cached token or a fresh token
        // request.
        loginNormal(listener, false);
    }



    private void loginNormal(final OnLoginResultListener onLoginResultListener,
            boolean isSwitchAccount) {
        // The click is reported with type 14 before any state check, so rejected calls are
        // reported too.
        EventReporter.reportClickLoginWithType(14);
        if (!checkLoginState(onLoginResultListener, isSwitchAccount, "")) {
            return;
        }
        // Runs only after checkLoginState has set currentLoginRequest, which doLoginWithToken
        // reads without a null check.
        doLoginWithToken();
    }

    private void startLogin(OnLoginResultListener onLoginResultListener, boolean isSwitchAccount) {
        // Login and loginSwitch both come here; unlike loginNormal, a failed check is reported
        // with the scene "login_call".
        LoginEvents.reportLoginCall(isSwitchAccount);
        if (!checkLoginState(onLoginResultListener, isSwitchAccount,
                "login_call")) {
            return;
        }
        // realLogin may still refresh silently; it shows the login view only when no usable cached
        // token exists or an account switch is running.
        realLogin();
    }

    /**
     * Checks run in a fixed order and the first failing one calls listener.onFail, e.g. status 2
     * with no switch and an unchanged scope gives -10008. A passing call creates a new wrapper. A
     * switch leaves status at 2, so the old account stays logged in until the new login finishes.
     * Otherwise status becomes 1 and listeners are told. A null listener is only logged and
     * reported, with no callback.
     */
    private boolean checkLoginState(OnLoginResultListener onLoginResultListener,
            boolean isSwitchAccount, String scene) {
        // 未指定登录监听器
        if (onLoginResultListener == null) {
            Logger.verbose(KwaiLoginManager.class.getSimpleName(), "onLoginResultListener is null");
            LoginEvents.reportLoginFail(-1, scene);
            return false;
        }

        // 正在登录或正在登出
        if (loginStatus == 1
                || loginStatus == 4) {
            LoginEvents.reportLoginFail(-10000, scene);
            onLoginResultListener.onFail(-10000);
            return false;
        }
        // A switch needs an existing login; from status 0 the caller gets -10009.
        if (loginStatus == 0 && isSwitchAccount) {
            LoginEvents.reportLoginFail(-10009, scene);
            onLoginResultListener.onFail(-10009);
            return false;
        }

        // 已登录，且不是切换账号,不用登录
        if (loginStatus == 2
                && !isSwitchAccount
                && !isScopeChanged(AccountManager2.getInstance().getLoginGameToken())) {
            ToastUtils.showToast(GlobalData2.getContext(), "已登录");
            LoginEvents.reportLoginFail(-10008, scene);
            onLoginResultListener.onFail(-10008);
            return false;
        }

        // 正在切账号
        if (currentLoginRequest != null && currentLoginRequest.switching && isSwitchAccount) {
            LoginEvents.reportLoginFail(-10000, scene);
            onLoginResultListener.onFail(-10000);
            return false;
        }

        // Replaces any earlier wrapper. The configured scope is captured now, so a later change to
        // the global scope does not affect this request.
        currentLoginRequest = new LoginCallbackWrapper(onLoginResultListener,
                GlobalData2.getScope());
        currentLoginRequest.setRequestScope(scene);
        // Switching wrappers keep the old account's token so its scope and credentials are
        // available after the new login succeeds.
        if (isSwitchAccount) {
            currentLoginRequest.setSwitching(true);
            currentLoginRequest.setAccountInfo(AccountManager2.getInstance().getLoginGameToken());
        } else {
            loginStatus = 1;
            notifyLoginStatusChanged();
        }
        return true;
    }

    /**
     * 当前配置的scope中有缓存token的scope里没有的项时返回true
     */
    private boolean isScopeChanged(LoginGameToken loginGameToken) {
        // The token must be non-null here, since its scope is read without a check.
        String scope = loginGameToken.getScope();
        // A cached token without a scope counts as changed, forcing a full login.
        if ((scope == null) || TextUtils.isEmpty(scope)) {
            Logger.warn(KwaiLoginManager.class.getSimpleName(),
                    " loginGameToken : null scope : " + scope);
            return true;
        }
        // Compares comma-separated items by exact string match with no trimming. With old "a,b"
        // and new "a,c", "c" is not found, so the result is true. With old "a,b" and new "a", it
        // is false. An empty configured scope is never treated as a change.
        String newScope = GlobalData2.getScope();
        Logger.warn(KwaiLoginManager.class.getSimpleName(), " old scope : " + scope);
        Logger.warn(KwaiLoginManager.class.getSimpleName(), " new scope : " + newScope);
        if (!TextUtils.isEmpty(newScope)) {
            String[] arrayOfNewScope = newScope.split(",");
            String[] arrayOfScope = scope.split(",");
            for (String newItemScope : arrayOfNewScope) {
                boolean isFind = false;
                for (String itemScope : arrayOfScope) {
                    if (newItemScope.equals(itemScope)) {
                        isFind = true;
                        Logger.verbose(KwaiLoginManager.class.getSimpleName(),
                                " find " + "----------scope :" + newItemScope);
                        break;
                    }
                }
                if (!isFind) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Silent path: with no token, no refresh token or a changed scope, a new game-token request is
     * started. Its flag is true only for the scope change. Otherwise a refresh-token login runs.
     * Results return by requestId.
     */
    private void doLoginWithToken() {
        LoginGameToken loginGameToken = AccountManager2.getInstance().getLoginGameToken();
        if (loginGameToken == null) {
            // 没有缓存的token
            new GameTokenLoginRequest(currentLoginRequest.requestId, false).start();
            return;
        }

        if (isScopeChanged(loginGameToken)) {
            new GameTokenLoginRequest(currentLoginRequest.requestId, true).start();
            return;
        }
        if (loginGameToken.getRefreshToken() == null || TextUtils.isEmpty(loginGameToken.getRefreshToken())) {
            // 没有refreshToken
            new GameTokenLoginRequest(currentLoginRequest.requestId, false).start();
            return;
        }

        EventReporter.reportClickLoginWithType(13);
        // Stored so onLoginSuccess can take the scope from the old token on a refresh login.
        currentLoginRequest.setAccountInfo(loginGameToken);
        new RefreshTokenLoginRequest(currentLoginRequest.requestId).start();
    }

    /**
     * Chooses between a silent refresh and the login view. A missing token, missing refresh token,
     * changed scope or an account switch each go straight to the view.
     */
    private void realLogin() {
        Logger.warn(KwaiLoginManager.class.getSimpleName(), " real login");
        LoginGameToken loginGameToken = null;
        if ((loginGameToken = AccountManager2.getInstance().getLoginGameToken()) == null) {
            realLoginWithView(false);
            return;
        }

        // 如果scope发生变化，弹出登录界面
        if (isScopeChanged(loginGameToken)) {
            realLoginWithView(true);
            return;
        }
        if (loginGameToken.getRefreshToken() == null || TextUtils.isEmpty(loginGameToken.getRefreshToken())) {
            realLoginWithView(false);
            return;
        }
        // A switch must let the user pick another account, so the cached token is never refreshed
        // for it.
        if (currentLoginRequest != null && currentLoginRequest.isSwitching()) {
            realLoginWithView(false);
            return;
        }
        EventReporter.reportClickLoginWithType(13);
        // The click is already reported at this point; with no wrapper the refresh is skipped and
        // nothing is shown.
        if (currentLoginRequest == null) {
            return;
        }

        LoginEvents.reportLoginRefresh(currentLoginRequest.getRequestId());
        currentLoginRequest.setAccountInfo(loginGameToken);
        // A refresh failure falls back to the login view with no scope-change code.
        refreshCallback = new LoginListener() {
            @Override
            public void onLoginFinish(boolean hasNextStep) {
                Logger.warn(KwaiLoginManager.class.getSimpleName(),
                        " loginFinish hasNextStep: " + hasNextStep);
            }

            @Override
            public boolean onLoginError(int errorCode) {
                Logger.warn(KwaiLoginManager.class.getSimpleName(), " refresh token error : " + errorCode);
                realLoginWithView(false);
                return false;
            }
        };
        new RefreshTokenLoginRequest(currentLoginRequest.requestId, refreshCallback).start();
    }

    /**
     * 在前台Activity上显示登录界面，Activity不可用时延迟重试
     */
    private void realLoginWithView(boolean isScopeChanged) {
        EventReporter.reportClickLogin();
        AppUtils.runOnMainThread(new Runnable() {
            int retryCount = 5;

            @Override
            public void run() {
                Activity currentForegroundActivity = AppLifecycleManager.getInstance().getCurrentActivity();

                Logger.warn(KwaiLoginManager.class.getSimpleName(),
                        " realLoginWithView currentForegroundActivity :" + currentForegroundActivity);

                if (currentForegroundActivity == null) {
                    Logger.warn(KwaiLoginManager.class.getSimpleName(),
                            " currentForegroundActivity is null");
                    if (retryCount > 0) {
                        retryCount--;
                        AppUtils.runOnMainThreadDelayed(this, 500L);
                    } else {
                        currentLoginRequest.onFail(-10007);
                    }
                    return;
                }
                if (currentForegroundActivity.isFinishing()) {
                    Logger.warn(KwaiLoginManager.class.getSimpleName(),
                            " currentForegroundActivity is finish ing : " + currentForegroundActivity);
                    if (retryCount > 0) {
                        retryCount--;
                        AppUtils.runOnMainThreadDelayed(this, 500L);
                    } else {
                        currentLoginRequest.onFail(-10007);
                    }
                    return;
                }

                if (currentForegroundActivity instanceof KwaiWebViewActivity ||
                        currentForegroundActivity instanceof KwaiUserCenterActivity ||
                        currentForegroundActivity instanceof KwaiPermissionRequestActivity) {
                    Logger.warn(KwaiLoginManager.class.getSimpleName(), " is not main wait ");
                    if (retryCount > 0) {
                        retryCount--;
                        AppUtils.runOnMainThreadDelayed(this, 500L);
                    } else {
                        AppUtils.runOnMainThreadDelayed(this, 500L);
                    }
                    return;
                }

                Bundle args = new Bundle();
                // The view is given the current request id so its result can be matched to this
                // login.
                args.putLong("listenerId", currentLoginRequest.requestId);
                if (isScopeChanged) {
                    // Added only when the cached token's scope no longer covers the configured
                    // scope.
                    args.putInt("EXTRA_CODE", 3002);
                }
                KwaiLoginView loginView = new KwaiLoginView(currentForegroundActivity, args);
                FrameViewContainer.getCurrent().addFrame(currentForegroundActivity, loginView);
            }
        });
    }

    /**
     * Each listener gets its own main-thread post, and loginStatus is read when the runnable runs,
     * so a listener can see a later status than the one that triggered it.
     */
    private void notifyLoginStatusChanged() {
        for (final ILoginStatusChangeListener statusListener : statusListeners) {
            AppUtils.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    statusListener.onLoginStatusChange(loginStatus);
                }
            });
        }
    }

    /**
     * Called after a successful login to restore touch handling, refresh the red dot and show the
     * floating view.
     */
    private void showFloatAfterLogin() {
        TouchEventManager.getInstance().loginSuccessTouch();
        FloatRedDotManager.getInstance().refresh(true);
        FloatView.showFloatView();
    }

    /**
     * 主动登录接口
     * 1. 已登录,再次调用传入新listener时, 调用新listener.onFail(-10008)
     * 2. 已登录, 调用logoff方法后, 旧线程的方法链完成后会发现不处于登录中, 不会继续往下跑
     */

    public final synchronized void login(final OnLoginResultListener listener) {
        // Privacy agreement is marked before any login state check, so it is set even when the
        // login is then rejected.
        InnerSdk.setPrivacyAgree();
        startLogin(listener, false);
    }

    /**
     * 切换到新的用户登录
     */

    public final synchronized void loginSwitch(final OnLoginResultListener listener) {
        // The switch flag makes checkLoginState keep status 2, and realLogin always shows the
        // login view.
        startLogin(listener, true);
    }

    /**
     * Ignored for stale or unknown ids. It replaces only requestScope, the label passed to the
     * login reports, not the scope captured for the token.
     */
    public synchronized void updateScope(long requestId, String scope) {
        if (currentLoginRequest == null || !currentLoginRequest.matchesRequest(requestId)) {
            return;
        }
        currentLoginRequest.setRequestScope(scope);
    }

    /**
     * The interceptor callback below may run later; it re-checks currentLoginRequest because a
     * failure or a later request may have cleared or replaced it.
     */
    public synchronized void onLoginSuccess(long callBackId,
            LoginResponse loginResponse) {
        Logger.verbose(KwaiLoginManager.class.getSimpleName(), " onLoginSuccess : ");
        // Drops responses for an old request, or for a normal login that is no longer in status 1,
        // e.g. one that was logged off mid-flight.
        if (currentLoginRequest == null || !currentLoginRequest.matchesRequest(callBackId)) {
            Logger.verbose(KwaiLoginManager.class.getSimpleName(),
                    " is not valiteCallback : " + callBackId);
            Logger.verbose(KwaiLoginManager.class.getSimpleName(), " mOnLoginResultListener.id : "
                    + (currentLoginRequest == null ? "null"
                    : currentLoginRequest.getRequestId()));
            Logger.verbose(KwaiLoginManager.class.getSimpleName(), " loginStatus : " + loginStatus);
            return;
        }
        LoginGameToken loginGameToken = null;
        // A refresh login updates the stored token in place and relies on it still existing; a
        // fresh login builds a new token from the response.
        if (loginResponse.isRefreshTokenLogin()) {
            loginGameToken = AccountManager2.getInstance().getLoginGameToken();
            loginGameToken.setGameToken(loginResponse.getGameToken());
            loginGameToken.setTokenSign(loginResponse.getTokenSign());
            loginGameToken.setRefreshLogin(true);
        } else {
            loginGameToken = new LoginGameToken(loginResponse.getGameUserId(),
                    loginResponse.getGameToken(), loginResponse.getTokenSign(),
                    loginResponse.isTouristLogin(), false, loginResponse.isRefreshTokenLogin(),
                    loginResponse.isNewUser());
            loginGameToken.setLoginType(loginResponse.getLoginType());
            loginGameToken.setRefreshToken(loginResponse.getRefreshToken());
        }

        loginGameToken.setSubmitDelete(loginResponse.isSubmitDelete());
        loginGameToken.setDeleteLeftTime(loginResponse.getDeleteLeftTime());
        loginGameToken.setPassportInfo(loginResponse.getPassportInfo());
        loginGameToken.setUser(loginResponse.getUser());
        loginGameToken.setVerifySession(loginResponse.getVerifySession());
        loginGameToken.setVerifySessionSign(loginResponse.getVerifySessionSign());

        // Addiction and certification are only overwritten when present, so a refresh login keeps
        // the values already on the stored token.
        if (loginResponse.getAddiction() != null) {
            loginGameToken.setAddiction(loginResponse.getAddiction());
        }

        if (loginResponse.getCertification() != null) {
            loginGameToken.setCertification(loginResponse.getCertification());
        }

        Logger.verbose(KwaiLoginManager.class.getSimpleName(), "printGameToken gameToken befrore intercept :  "
                + loginGameToken);
        // requestScope is the scene label set in checkLoginState or updateScope.
        LoginEvents.reportLoginRetCheck(currentLoginRequest.requestScope);
        final LoginGameToken token = loginGameToken;
        loginChain.intercept(loginGameToken, new InterceptorCallback() {
            @Override
            public void onSuccess() {
                if (currentLoginRequest == null) {
                    return;
                }

                // A refresh login keeps the scope of the token it refreshed, from setAccountInfo
                // earlier. A fresh login uses the scope captured when the wrapper was created.
                if (token.isRefreshLogin()) {
                    token.setScope(currentLoginRequest.getAccountInfo().getScope());
                } else {
                    token.setScope(currentLoginRequest.getScope());
                }

                // The token is stored before the caller is told, so the game's success callback
                // sees the new account.
                AccountManager2.getInstance().setLoginGameToken(token);
                AccountModel accountModel = new AccountModel();
                accountModel.setSdkUserId(token.getSdkUserId());
                accountModel.setNewUser(token.isNewUser());
                accountModel.setLoginType(token.getLoginType());
                accountModel.setRefreshLogin(token.isRefreshLogin());
                accountModel.setLoginScope(token.getScope());
                accountModel.setSdkUserName(token.getUser().getUser_name());
                // The welcome popup appears only for interactive logins, not silent refreshes.
                if (!token.isRefreshLogin()) {
                    ToastUtils.showWelcomePopup(token.getUser().getUser_name(), GlobalData2.getContext());
                }

                currentLoginRequest.onSuccess(accountModel);
                showFloatAfterLogin();
            }

            @Override
            public void onFail(int errorCode, String errorMessage) {
                Logger.verbose(KwaiLoginManager.class.getSimpleName(),
                        " intercept   errorCode :" + errorCode + " , errorMessage"
                                + errorMessage);
                // This error code shows a certification toast whose text depends on whether an
                // account switch was running.
                if (errorCode == -100300101) {
                    String resId;

                    if (currentLoginRequest != null && currentLoginRequest.isSwitching()) {
                        resId = "kwai_sdk_switch_login_fail_need_certification";
                    } else {
                        resId = "kwai_sdk_login_fail_need_certification";
                    }
                    ToastUtils.showToast(GlobalData2.getContext(),
                            ResourceUtil.getString(GlobalData2.getContext(), resId));
                }

                // A rejected refresh login clears the stored account and preferences, so the next
                // attempt cannot reuse the same token.
                if (token.isRefreshLogin()) {
                    AccountManager2.getInstance().clearAccount();
                    SpUtils.clear(GlobalData2.getContext(), "ks_open_sdk");
                }
                if (currentLoginRequest != null) {
                    currentLoginRequest.onFail(errorCode);
                }
            }
        });
    }

    /**
     * Ignores stale ids, the same way onLoginSuccess does; otherwise the wrapper resets state and
     * tells the caller.
     */
    public synchronized void onLoginFail(long callBackId,
            int errorCode) {
        Logger.verbose(KwaiLoginManager.class.getSimpleName(), " onlogin fail " + "errorCode :"
                + errorCode);
        if (currentLoginRequest == null || !currentLoginRequest.matchesRequest(callBackId)) {
            return;
        }
        currentLoginRequest.onFail(errorCode);
    }

    /**
     * Calls during login or logoff return with no callback to the listener; from status 0 or 2
     * logoff proceeds.
     */
    public synchronized void logoff(OnLogoffResultListener logoffResultListener) {
        if (loginStatus == 4
                || loginStatus == 1) {
            return;
        }
        loginStatus = 4;
        notifyLoginStatusChanged();
        // Read before clearAccount below wipes them.
        final String gameUserId = AccountManager2.getInstance().getGameUserId();
        final String gameToken = AccountManager2.getInstance().getGameToken();
        logoffRequest = new LogoffCallbackWrapper(logoffResultListener);

        // Only the wrapper's id is passed to the request; the wrapper is told of success on the
        // next lines regardless of its result.
        new LogoffRequest(logoffRequest.getRequestId(), gameUserId, gameToken).start();
        AccountManager2.getInstance().clearAccount();
        SpUtils.clear(GlobalData2.getContext(), "ks_open_sdk");
        // Float views are released on the main thread, since they are UI objects.
        AppUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                FloatView.resetFloatState();
                FloatView.releaseAllFloatView();
            }
        });
        // Posts the reset to status 0, the status notification and the listener callback to the
        // main thread.
        logoffRequest.onSuccess();
    }


    /**
     * 是否已经登录
     */
    public boolean isLoggedIn() {
        return this.loginStatus == 2;
    }

    /**
     * 是否正在登录
     */
    public boolean isLoggingIn() {
        return this.loginStatus == 1;
    }

    /**
     * 授权权限
     *
     * @return String
     */
    public String getScope() {
        // A scope captured by an in-flight login takes precedence over the global configuration.
        if (currentLoginRequest != null && !TextUtils.isEmpty(currentLoginRequest.getScope())) {
            return currentLoginRequest.getScope();
        }
        return GlobalData2.getScope();
    }

    /**
     * 添加登录状态监听器
     */
    public void addLoginStatusListener(ILoginStatusChangeListener listener) {
        // Adding the same listener twice has no effect, so it is notified once per change.
        if (!statusListeners.contains(listener)) {
            statusListeners.add(listener);
        }
    }

    /**
     * 移除登录状态监听器
     */
    public void removeLoginStatusListener(ILoginStatusChangeListener listener) {
        statusListeners.remove(listener);
    }

    /**
     * Opens the login view for the live-streaming plugin. With no login, it reports code "50" at
     * once. With no activity, it reports "48" without retrying. A finishing activity is retried
     * every 500 ms with no limit.
     */
    public void startGameLive() {
        if (!isLoggedIn()) {
            PluginManager.getPlugin(IGameLive.class)
                    .startLiveFail("50", "Not login!");
            return;
        }

        AppUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                Activity currentForegroundActivity = AppLifecycleManager.getInstance().getCurrentActivity();

                if (currentForegroundActivity == null) {
                    Logger.warn(KwaiLoginManager.class.getSimpleName(),
                            " currentForegroundActivity is null");
                    PluginManager.getPlugin(IGameLive.class).startLiveFail(
                            "48", "Not attach activity!");
                    return;
                }
                if (currentForegroundActivity.isFinishing()) {
                    Logger.warn(KwaiLoginManager.class.getSimpleName(),
                            " currentForegroundActivity is finish ing : " + currentForegroundActivity);
                    AppUtils.runOnMainThreadDelayed(this, 500L);
                    return;
                }

                Bundle args = new Bundle();
                args.putInt("oauthType", 1);
                // Uses listenerId 0 instead of a login request id, together with oauthType 1 and
                // the same extra code used for a scope change.
                args.putLong("listenerId", 0L);
                args.putInt("EXTRA_CODE", 3002);
                KwaiLoginView loginView = new KwaiLoginView(currentForegroundActivity, args);
                FrameViewContainer.getCurrent().addFrame(currentForegroundActivity, loginView);
            }
        });
    }

    /**
     * Wraps the caller's listener with the request id, the captured scope, the switch flag and the
     * old account token.
     */
    private class LoginCallbackWrapper implements OnLoginResultListener {
        private final OnLoginResultListener listener;
        private final long requestId;
        private final String scope;
        private boolean switching = false;
        private String requestScope;
        private LoginGameToken accountInfo;

        @Override
        public void onSuccess(AccountModel accountModel) {
            Logger.warn(KwaiLoginManager.class.getSimpleName(), " onSuccess :" + accountModel);
            // After a successful switch, the old account is logged off using the token saved in
            // checkLoginState; id -1 ties it to no logoff wrapper.
            if (switching) {
                // 切换账号成功后登出旧账号
                final String gameUserId = accountInfo.getGameUserId();
                final String gameToken = accountInfo.getGameToken();
                new LogoffRequest(-1L, gameUserId, gameToken).start();
            }
            // Status, listeners, caller and clearing run together on the main thread; the success
            // report below may run first, on the calling thread.
            AppUtils.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    loginStatus = 2;
                    Logger.warn(KwaiLoginManager.class.getSimpleName(), " setstatus longinsuccess");
                    notifyLoginStatusChanged();
                    if (listener != null) {
                        listener.onSuccess(accountModel);
                    }
                    // Clears whatever wrapper is current when the runnable runs, which allows the
                    // next login call.
                    currentLoginRequest = null;
                }
            });

            LoginEvents.reportLoginSuccess(requestScope);
        }

        public LoginCallbackWrapper(OnLoginResultListener listener, String scope) {
            // nanoTime gives each request a distinct id used by matchesRequest to reject late
            // results.
            this.requestId = System.nanoTime();
            this.listener = listener;
            this.scope = scope;
        }

        /**
         * Only code 100201116 gets a dialog, using the built-in message when no mapped one exists.
         */
        private void handleErrorCode(int errorCode) {
            if (errorCode == 100201116) {
                LoginUtils.showMessageDialog(
                        KwaiErrorCode.getErrorMsg(100201116, "该用户已被封禁"));
            }
        }

        @Override
        public void onFail(final int errorCode) {
            // A Throwable is created only so the log records the calling stack.
            Throwable throwable = new Throwable("stack");
            Logger.error(KwaiLoginManager.class.getSimpleName(),
                    " listener onFail:" + errorCode, throwable);
            handleErrorCode(errorCode);
            Map<String, String> params = new HashMap<>();
            // -10004 is reported as "100"; any other code is reported as its decimal text, e.g.
            // -10009 becomes "-10009".
            String code = (errorCode == -10004) ? "100" : errorCode + "";
            params.put("result", code);
            EventReporter.reportLogin(params);
            AppUtils.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    currentLoginRequest = null;
                    // A failed switch leaves status at 2, so the previous account stays logged in.
                    if (!switching) {
                        loginStatus = 0;
                    }
                    for (ILoginStatusChangeListener statusListener : statusListeners) {
                        statusListener.onLoginStatusChange(loginStatus);
                    }
                    if (listener != null) {
                        listener.onFail(errorCode);
                    }
                }
            });
            LoginEvents.reportLoginFail(errorCode, requestScope);
        }

        public void setRequestScope(String scope) {
            this.requestScope = scope;
        }

        public LoginGameToken getAccountInfo() {
            return accountInfo;
        }

        public String getScope() {
            return scope;
        }

        /**
         * A switching request matches on id alone, since the status stays 2. A normal request also
         * needs status 1, so results after logoff or completion are dropped.
         */
        public boolean matchesRequest(long requestId) {
            if (switching) {
                return this.requestId == requestId;
            }
            return this.requestId == requestId && loginStatus == 1;
        }

        public long getRequestId() {
            return requestId;
        }

        public void setAccountInfo(LoginGameToken loginGameToken) {
            this.accountInfo = loginGameToken;
        }

        public boolean isSwitching() {
            return switching;
        }

        public void setSwitching(boolean switching) {
            this.switching = switching;
        }
    }

    /**
     * Wraps the caller's logoff listener with a nanoTime id and applies the state reset on the
     * main thread.
     */
    private class LogoffCallbackWrapper implements OnLogoffResultListener {
        private final long requestId;
        private final OnLogoffResultListener listener;

        public LogoffCallbackWrapper(OnLogoffResultListener listener) {
            this.requestId = System.nanoTime();
            this.listener = listener;
        }

        public long getRequestId() {
            return requestId;
        }

        @Override
        public void onSuccess() {
            AppUtils.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    loginStatus = 0;
                    notifyLoginStatusChanged();
                    // The global logoff hook and the logout event run only when a listener was
                    // supplied; status is reset either way.
                    if (listener != null) {
                        GlobalData2.onLogoff();
                        EventReporter.reportLoginEvent("allin_sdk_logout", new HashMap<String, String>());
                        listener.onSuccess();
                    }
                    logoffRequest = null;
                }
            });
        }

        @Override
        public void onFail(final int errorCode) {
            // Only tells the listener and clears logoffRequest; loginStatus is left as it is.
            AppUtils.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) {
                        listener.onFail(errorCode);
                    }
                    logoffRequest = null;
                }
            });
        }
    }
}
