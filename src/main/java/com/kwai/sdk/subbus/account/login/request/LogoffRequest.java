/*
 * Sends a fire-and-forget request telling the server to invalidate one game token. The reply and
 * any error are only logged with the requestId, and nothing is reported back to a caller.
 */
package com.kwai.sdk.subbus.account.login.request;

import com.kwai.sdk.combus.filelog.Logger;
import com.kwai.sdk.combus.net.KwaiHttp;
import com.kwai.sdk.combus.rx.RxSchedulers;
import com.kwai.sdk.subbus.account.AccountApi;
import com.kwai.sdk.subbus.account.login.bean.LoginResponse;

import io.reactivex.functions.Consumer;

/**
 * 通知服务端让一个游戏令牌失效。本地账号由 KwaiLoginManager 直接清除，不等这个结果。
 */
public class LogoffRequest {
    private static final String TAG = "LogoffRequest";
    private final long requestId;
    private final String gameUserId;
    private final String gameToken;

    /**
     * Values are captured at construction, so the request targets the account passed in even if
     * the local account is cleared before start runs.
     */
    public LogoffRequest(long requestId, String gameUserId, String gameToken) {
        this.requestId = requestId;
        this.gameUserId = gameUserId;
        this.gameToken = gameToken;
    }

    public void start() {
        KwaiHttp.ins().getService(AccountApi.class)
                .logoff(gameUserId, gameToken)
                .compose(RxSchedulers.<LoginResponse>applySchedulers())
                .subscribe(new Consumer<LoginResponse>() {
                    @Override
                    public void accept(LoginResponse response) throws Exception {
                        // The reply is parsed as a LoginResponse, but only its result code is
                        // read.
                        Logger.verbose(TAG, "logoff " + requestId + " result " + response.getResult());
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // The error is dropped after logging; no retry happens.
                        Logger.warn(TAG, "logoff " + requestId + " error " + throwable.getMessage());
                    }
                });
    }
}
