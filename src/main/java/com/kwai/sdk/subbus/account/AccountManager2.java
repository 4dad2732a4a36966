/*
 * Keeps a single instance, built eagerly, whose constructor registers three view routes as soon as
 * the class loads. The token is read lazily from SharedPreferences on first use.
 * setLoginGameToken, setUser and clearAccount write both the memory copy and the stored copy, and
 * all of them share one lock through synchronized. Most getters read through getLoginGameToken and
 * return "" or null when there is no token. refreshUserInfo fetches through AccountApi and stores
 * the result via setUser.
 */
package com.kwai.sdk.subbus.account;

import com.kwai.sdk.combus.view.router.KwaiRouterCatalog;
import com.kwai.sdk.subbus.account.accountbind.view.KwaiBindView;
import com.kwai.sdk.subbus.account.login.view.MultiUserSelectView;
import com.kwai.sdk.subbus.account.login.view.PhoneSmsInputView;
import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.kwai.common.user.PassportInfo;
import com.kwai.sdk.OnLogoffResultListener;
import com.kwai.sdk.OnUserQueryListener;
import com.kwai.sdk.combus.AppLifecycleManager;
import com.kwai.sdk.combus.GlobalData2;
import com.kwai.sdk.combus.filelog.Logger;
import com.kwai.sdk.combus.net.KwaiHttp;
import com.kwai.sdk.combus.rx.RxSchedulers;
import com.kwai.sdk.combus.util.SpUtils;
import com.kwai.sdk.subbus.account.login.KwaiLoginManager;
import com.kwai.sdk.subbus.account.login.LoginGameToken;
import com.kwai.sdk.subbus.account.login.bean.ResponseUser;
import com.kwai.sdk.subbus.account.login.bean.User;
import com.kwai.sdk.subbus.account.usercenter.view.KwaiUserCenterActivity;
import com.kwai.sdk.touch.bean.FloatJumpBean;

import io.reactivex.functions.Consumer;

/**
 * 当前账号：登录令牌（内存中一份，并以 JSON 存入 SharedPreferences "ks_open_sdk"）和用户信息。
 * 登录状态本身由 KwaiLoginManager 维护。
 */
public class AccountManager2 {
    private static final String TAG = "AccountManager2";
    /**
     * Package-private, so other classes in this package can reach the same preferences file.
     */
    static final String SP_FILE = "ks_open_sdk";
    private static final String KEY_TOKEN = "login_game_token";

    /**
     * Built when the class loads, so the routes below are registered before any caller of
     * getInstance can use them.
     */
    private static final AccountManager2 instance = new AccountManager2();

    /**
     * Null until it is set or loaded; it is only touched inside synchronized methods of this
     * instance.
     */
    private LoginGameToken loginGameToken;

    private AccountManager2() {
        // 绑定页、它的短信验证码页和多账号选择页，由 AccountBindManager 和游客绑定提示经路由打开
        KwaiRouterCatalog.registerRouter("view_bind", new KwaiRouterCatalog.KwaiRouterObj("view", KwaiBindView.class));
        KwaiRouterCatalog.registerRouter("view_phone_sms_input", new KwaiRouterCatalog.KwaiRouterObj("view", PhoneSmsInputView.class));
        KwaiRouterCatalog.registerRouter("view_multi_user_select", new KwaiRouterCatalog.KwaiRouterObj("view", MultiUserSelectView.class));
    }

    public static AccountManager2 getInstance() {
        return instance;
    }

    /**
     * 退出当前账号（如封禁提示确认后）
     */
    public static void logout() {
        // The outcome is only logged; callers get no result back.
        KwaiLoginManager.getInstance().logoff(new OnLogoffResultListener() {
            @Override
            public void onSuccess() {
                Logger.verbose(TAG, "logout success");
            }

            @Override
            public void onFail(int errorCode) {
                Logger.warn(TAG, "logout fail " + errorCode);
            }
        });
    }

    /**
     * 缓存的令牌：内存中没有时从 SharedPreferences 读出
     */
    public synchronized LoginGameToken getLoginGameToken() {
        // Without a context nothing is cached, so a later call that has a context tries again.
        if (loginGameToken == null && GlobalData2.getContext() != null) {
            String json = SpUtils.getString(GlobalData2.getContext(), SP_FILE, KEY_TOKEN, "");
            // clearAccount stores "", which this check treats as no token.
            if (!TextUtils.isEmpty(json)) {
                try {
                    loginGameToken = new Gson().fromJson(json, LoginGameToken.class);
                } catch (Exception e) {
                    // A parse failure leaves the field null, so the next call reads and parses the
                    // stored text again.
                    Logger.warn(TAG, "bad cached token " + e.getMessage());
                }
            }
        }
        return loginGameToken;
    }

    public LoginGameToken getLoginToken() {
        return getLoginGameToken();
    }

    public synchronized void setLoginGameToken(LoginGameToken token) {
        this.loginGameToken = token;
        // Overwrites the stored JSON, so the next lazy load after a restart returns this token.
        SpUtils.putString(GlobalData2.getContext(), SP_FILE, KEY_TOKEN, new Gson().toJson(token));
    }

    public synchronized void clearAccount() {
        loginGameToken = null;
        // Storing "" instead of removing the key is what getLoginGameToken reads back as no
        // account.
        SpUtils.putString(GlobalData2.getContext(), SP_FILE, KEY_TOKEN, "");
    }

    public boolean isLoggedIn() {
        return KwaiLoginManager.getInstance().isLoggedIn();
    }

    public boolean isLogin() {
        return isLoggedIn();
    }

    public String getGameUserId() {
        LoginGameToken token = getLoginGameToken();
        // An absent token yields "", never null; the aliases below all return this value.
        return token == null ? "" : token.getGameUserId();
    }

    public String getGameId() {
        return getGameUserId();
    }

    public String getUserId() {
        return getGameUserId();
    }

    public String getGameUid() {
        return getGameUserId();
    }

    public String getGuid() {
        return getGameUserId();
    }

    public String getGameToken() {
        LoginGameToken token = getLoginGameToken();
        return token == null ? "" : token.getGameToken();
    }

    public String getToken() {
        return getGameToken();
    }

    public String getUserName() {
        User user = getCurrentUser();
        return user == null ? "" : user.getUser_name();
    }

    public User getCurrentUser() {
        LoginGameToken token = getLoginGameToken();
        return token == null ? null : token.getUser();
    }

    public User getUserInfo() {
        return getCurrentUser();
    }

    public PassportInfo getPassportInfo() {
        LoginGameToken token = getLoginGameToken();
        return token == null ? null : token.getPassportInfo();
    }

    /**
     * 更新当前账号的用户信息，没有账号时不保存
     */
    public synchronized void setUser(ResponseUser user) {
        // The lock is reentrant, so calling the synchronized getter and setter inside this method
        // does not block.
        LoginGameToken token = getLoginGameToken();
        if (token != null) {
            token.setUser(user);
            // Persists the changed token so the new user info survives a restart.
            setLoginGameToken(token);
        }
    }

    /**
     * 从服务端重新拉取当前账号的用户信息
     */
    public void refreshUserInfo(final OnUserQueryListener listener) {
        KwaiHttp.ins().getService(AccountApi.class)
                .getUserInfo(getGameUserId())
                .compose(RxSchedulers.<ResponseUser>applySchedulers())
                .subscribe(new Consumer<ResponseUser>() {
                    @Override
                    public void accept(ResponseUser responseUser) throws Exception {
                        if (responseUser == null || !responseUser.isSuccess()) {
                            // A null response reports -1000 and a failed one reports its own
                            // result code; neither changes the stored user.
                            listener.onFail(responseUser == null ? -1000 : responseUser.getResult());
                            return;
                        }
                        // Saved before the listener runs, so when a token exists the listener
                        // already reads the new user through getCurrentUser.
                        setUser(responseUser);
                        listener.onSuccess(responseUser);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Any error from the request reports the same -1000 as a null response.
                        listener.onFail(-1000);
                    }
                });
    }

    /**
     * 打开用户中心，jumpBean 指定进入后要跳转的模块
     */
    public void openUserCenter(FloatJumpBean jumpBean) {
        // The user center starts from the activity AppLifecycleManager reports as current; when
        // there is none, the call only logs and returns.
        Activity activity = AppLifecycleManager.getInstance().getCurrentActivity();
        if (activity == null) {
            Logger.warn(TAG, "openUserCenter no activity");
            return;
        }
        Intent intent = new Intent(activity, KwaiUserCenterActivity.class);
        if (jumpBean != null) {
            // Without a jumpBean no extra is set, so the activity gets no target module.
            intent.putExtra(KwaiUserCenterActivity.EXTRA_JUMP, jumpBean);
        }
        activity.startActivity(intent);
    }
}
