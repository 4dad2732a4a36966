/*
 * Runs an account bind in two stages: authorization first, then a server bind. startBind uses a
 * router request when a Kwai app is installed and an H5 page otherwise, and both paths report to
 * the one OauthResultHandler. That handler either reports the failure to the caller or schedules
 * the server bind. The server bind's result returns through bindListener, which removes the
 * loading view and then forwards to the caller's callback. The caller's callback is held only
 * weakly, so if it has been collected the result is dropped without notice.
 */
package com.kwai.sdk.subbus.account.bind;

import com.kwai.sdk.combus.GlobalData2;
import com.kwai.sdk.combus.filelog.Logger;
import com.kwai.sdk.combus.view.LoadingView;
import com.kwai.sdk.combus.view.router.KwaiRouter;
import com.kwai.sdk.subbus.account.callback.AccountBindCallback;
import com.kwai.sdk.subbus.account.callback.OauthCallback;
import com.kwai.sdk.subbus.account.login.LoginUtils;

import java.lang.ref.WeakReference;

/**
 * 账号绑定管理类
 */
public class AccountBindManager {
    /**
     * Held weakly so the manager does not keep the caller alive. Every forwarding site checks it
     * for null, because it can be cleared at any time.
     */
    final WeakReference<AccountBindCallback> callbackRef;
    private final String bindFrom;
    /**
     * Set by OauthSuccessTask when the server bind starts, and removed by either branch of
     * bindListener.
     */
    LoadingView loadingView;
    final private OauthCallback oauthListener = new OauthResultHandler(this);

    /**
     * Passed to AccountBindRequest as its callback. It removes the loading view before forwarding,
     * even when the caller's callback has already been collected.
     */
    final AccountBindCallback bindListener = new AccountBindCallback() {
        @Override
        public void onBindSuccess() {
            if (loadingView != null) {
                loadingView.removeSelf();
            }
            if (callbackRef.get() == null)
                return;
            callbackRef.get().onBindSuccess();
        }

        @Override
        public void onBindFail(int errorCode, String errorMsg, String loginMode) {
            if (loadingView != null) {
                loadingView.removeSelf();
            }
            if (callbackRef.get() == null)
                return;
            callbackRef.get().onBindFail(errorCode, errorMsg, loginMode);
        }
    };
    public AccountBindManager(String bindFrom, AccountBindCallback callback) {
        this.bindFrom = bindFrom;
        callbackRef = new WeakReference<>(callback);
    }
    /**
     * 开始绑定流程
     * <p>
     * 如果已安装客户端则跳转客户端完成授权绑定，否则跳转到H5完成授权绑定，无论哪种方式绑定完成后都在{@link OauthResultHandler} 接收授权结果并进行服务端账号绑定
     */
    public void startBind(){
        if (LoginUtils.isAnyKwaiAppInstalled(GlobalData2.getContext())) {
            KwaiRouter.getInstance()
                    .get("view_bind")
                    .with("channel", "ks")
                    .with("key_bind_from", bindFrom)
                    .request(new KwaiRouter.RouterResponse() {
                        @Override
                        public void handleResponse(String response) {
                            Logger.verbose("GameAccountBindRequest", " response received");
                            // The router response is mapped in three ways: an empty string becomes
                            // -10002, "0" becomes -10004 (which OauthResultHandler reports with
                            // its user-cancelled message), and any other value is treated as the
                            // authorization code.
                            if (response.isEmpty()) {
                                Logger.verbose("GameAccountBindRequest", " reponse is empty");
                                oauthListener.oauthFail(-10002);
                                return;
                            }
                            if (response.equals(String.valueOf(0))) {
                                oauthListener.oauthFail(-10004);
                                return;
                            }
                            oauthListener.oauthSuccess(response);
                        }
                    });
        } else {
            // The empty cookie makes H5OauthRequest leave out both cookie extras.
            new H5OauthRequest("", oauthListener).start();
        }
    }
}
