/*
 * Sends one bind call through AccountApi for a channel and its authorization info, applying
 * RxSchedulers, and turns the outcome into AccountBindCallback calls. A null result and a thrown
 * error both produce code 1016. A result that is not successful produces code 1015 and also
 * reports a failure event with the server's code and message. A successful result either stores
 * the returned user in AccountManager2 or refreshes the user when none came back, and both routes
 * end in onBindSuccess. The constructor accepts a user id and user name but does not store them.
 */
package com.kwai.sdk.subbus.account.bind;

import com.kwai.sdk.OnUserQueryListener;
import com.kwai.sdk.combus.filelog.Logger;
import com.kwai.sdk.combus.net.KwaiHttp;
import com.kwai.sdk.combus.report.EventReporter;
import com.kwai.sdk.combus.rx.RxSchedulers;
import com.kwai.sdk.subbus.account.AccountApi;
import com.kwai.sdk.subbus.account.AccountManager2;
import com.kwai.sdk.subbus.account.accountbind.bean.BindRequestResult;
import com.kwai.sdk.subbus.account.callback.AccountBindCallback;
import com.kwai.sdk.subbus.account.login.bean.LoginRequestInfo;
import com.kwai.sdk.subbus.account.login.bean.User;

import io.reactivex.functions.Consumer;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

/**
 * 账号绑定请求
 * <p>
 * see {@link #sendRequest()}
 */
class AccountBindRequest {

    /**
     * Weak reference, so a collected callback silently drops every result below.
     */
    private final WeakReference<AccountBindCallback> callbackRef;
    /**
     * Sent together with channel to bindAccount.
     */
    private LoginRequestInfo loginRequestInfo;
    private final String channel;

    /**
     * 构造器
     *
     * @param loginRequestInfo 登录请求信息
     * @param channel          渠道号
     * @param userId           游戏用户id
     * @param userName         游戏用户名称
     * @param callback         账号绑定回调
     */
    public AccountBindRequest(LoginRequestInfo loginRequestInfo, String channel, String userId, String userName, AccountBindCallback callback) {
        this.loginRequestInfo = loginRequestInfo;
        this.channel = channel;
        callbackRef = new WeakReference<>(callback);
    }

    /**
     * 处理绑定结果
     *
     * @param result 绑定结果
     */
    private void handleBindResult(BindRequestResult result) {
        // The server reported success but sent no user, so the local user is refreshed first and the
        // bind callback fires once the refresh ends. If the refresh fails, the current user is still marked
        // non-anonymous.
        if (result.getUser() == null) {
            // Only the path where the server returned a user reports the success event; this
            // refresh path does not.
            AccountManager2.getInstance().refreshUserInfo(new OnUserQueryListener() {
                @Override
                public void onSuccess(User user) {
                    Logger.verbose("GameAccountBindNetRequest", " refreshInfo end success");
                    if (callbackRef.get() != null) {
                        callbackRef.get().onBindSuccess();
                    }
                }

                @Override
                public void onFail(int errorCode) {
                    User user = AccountManager2.getInstance().getCurrentUser();
                    if (user != null) {
                        user.setAnonymous(false);
                    }
                    if (callbackRef.get() != null) {
                        callbackRef.get().onBindSuccess();
                    }
                }
            });
            return;
        }

        // sendRequest only reaches this line after checking that the callback is present.
        AccountManager2.getInstance().setUser(result.getUser());
        callbackRef.get().onBindSuccess();
        EventReporter.reportEvent("allin_sdk_account_bind_successful");

    }

    /**
     * 发起账号绑定请求
     */
    public void sendRequest() {
        Logger.verbose("GameAccountBindNetRequest", " request");
        try {
            // Exceptions thrown while building or subscribing to the call are only logged by the
            // catch below, so the callback is never told about them. Failures during the request
            // go to the error consumer instead.
            KwaiHttp.ins().getService(AccountApi.class)
                .bindAccount(channel, loginRequestInfo)
                .compose(RxSchedulers.<BindRequestResult>applySchedulers())
                .subscribe(new Consumer<BindRequestResult>() {
                    @Override
                    public void accept(BindRequestResult bindResult) throws Exception {
                        Logger.verbose("GameAccountBindNetRequest", " result : " + bindResult);
                        if (bindResult == null) {
                            if (callbackRef.get() != null) {
                                callbackRef.get().onBindFail(1016, "返回数据错误", channel);
                            }
                            return;
                        }
                        // Both conditions must hold for success handling. If the callback has been
                        // collected, even a successful result takes the else branch, which skips
                        // the callback but still reports the failed event.
                        if (bindResult.isSuccess() && callbackRef.get() != null) {
                            handleBindResult(bindResult);
                        } else {
                            if (callbackRef.get() != null) {
                                callbackRef.get().onBindFail(1015, bindResult.getErrorMsg(), channel);
                            }
                            Map<String, String> paramMap = new HashMap<>();
                            // The result is turned into text by concatenation before it goes into
                            // the string map.
                            paramMap.put("code", bindResult.getResult() + "");
                            paramMap.put("msg", bindResult.getErrorMsg());
                            EventReporter.reportEventRaw("allin_sdk_account_bind_failed", paramMap);

                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        Logger.error("GameAccountBindNetRequest", "error ", throwable);
                        if (callbackRef.get() != null) {
                            // Transport or parsing errors share code 1016 with a null result. The
                            // message is the throwable's own, and Throwable.getMessage can return
                            // null.
                            callbackRef.get().onBindFail(1016, throwable.getMessage(), channel);
                        }
                    }
                });
        } catch (Exception e) {
            Logger.error("GameAccountBindNetRequest", e.getMessage(), e);
        }
        // Logged once the subscription is set up, so the result consumers may run after this line.
        Logger.verbose("GameAccountBindNetRequest", " request end");
    }
}
