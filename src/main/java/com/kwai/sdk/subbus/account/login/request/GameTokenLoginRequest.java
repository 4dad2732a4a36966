/*
 * Runs the fallback silent login. It either fails at once with -10003, or calls the tourist login
 * endpoint and hands a successful reply to KwaiLoginManager. Successes and errors are both
 * reported against the same requestId, so the manager can match them to the pending login.
 */
package com.kwai.sdk.subbus.account.login.request;

import com.kwai.sdk.combus.GlobalData2;
import com.kwai.sdk.combus.filelog.Logger;
import com.kwai.sdk.combus.net.KwaiHttp;
import com.kwai.sdk.combus.rx.RxSchedulers;
import com.kwai.sdk.subbus.account.AccountApi;
import com.kwai.sdk.subbus.account.login.KwaiLoginManager;
import com.kwai.sdk.subbus.account.login.bean.LoginResponse;

import io.reactivex.functions.Consumer;

/**
 * 静默登录时没有可用的缓存令牌：游戏允许游客时发放游客令牌；否则（或权限范围变了，需要用户授权）
 * 以 -10003 失败，由游戏改走 login 显示登录界面。
 */
public class GameTokenLoginRequest extends BaseLoginRequest {
    private final boolean scopeChanged;

    public GameTokenLoginRequest(long requestId, boolean scopeChanged) {
        super(requestId);
        this.scopeChanged = scopeChanged;
    }

    @Override
    protected void execute(final long requestId) {
        // The scope change is checked first, so a changed scope fails with -10003 even when
        // tourists are allowed.
        if (scopeChanged || !GlobalData2.isTouristAllowed()) {
            Logger.warn("GameTokenLoginRequest", "no usable token, scopeChanged=" + scopeChanged);
            notifyError(-10003);
            return;
        }
        KwaiHttp.ins().getService(AccountApi.class)
                .touristLogin()
                .compose(RxSchedulers.<LoginResponse>applySchedulers())
                .subscribe(new Consumer<LoginResponse>() {
                    @Override
                    public void accept(LoginResponse loginResponse) throws Exception {
                        if (loginResponse.getResult() == 1) {
                            // Login type 2 is set here for the tourist path, because the transient
                            // field is never filled from the reply.
                            loginResponse.setLoginType(2);
                            KwaiLoginManager.getInstance().onLoginSuccess(requestId, loginResponse);
                        } else {
                            // A result code other than 1 is passed through unchanged as the error.
                            notifyError(loginResponse.getResult());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Any transport or parse failure maps to -1000.
                        notifyError(-1000);
                    }
                });
    }
}
