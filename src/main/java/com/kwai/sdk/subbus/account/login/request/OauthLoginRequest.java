/*
 * Exchanges an authorization code for a login session. execute runs on the background thread that
 * start() provides. An empty code fails at once with -10002; otherwise oauthLogin is called with
 * "ks". A result of 1 stops the loading state, tags the response with loginType, hands it to
 * KwaiLoginManager.onLoginSuccess and reports a login event with result "1". Any other result is
 * reported and passed on as the error code. A network failure is reported as "101" and notified as
 * -1000.
 */
package com.kwai.sdk.subbus.account.login.request;

import android.text.TextUtils;
import android.util.Log;

import com.kwai.sdk.combus.filelog.Logger;
import com.kwai.sdk.combus.net.KwaiHttp;
import com.kwai.sdk.combus.report.EventReporter;
import com.kwai.sdk.combus.rx.RxSchedulers;
import com.kwai.sdk.subbus.account.AccountApi;
import com.kwai.sdk.subbus.account.login.KwaiLoginManager;
import com.kwai.sdk.subbus.account.login.bean.LoginRequestInfo;
import com.kwai.sdk.subbus.account.login.bean.LoginResponse;
import com.kwai.sdk.subbus.account.login.listeners.LoginListener;

import io.reactivex.functions.Consumer;

import java.util.HashMap;
import java.util.Map;

/**
 * 拿着授权码进行登录
 */
public class OauthLoginRequest extends BaseLoginRequest {
    private final String authCode;
    /**
     * Copied onto the response on success, so the manager receives a response that records which
     * kind of login produced it.
     */
    private final int loginType;

    /**
     * Without a listener, notifyError reports failures straight to KwaiLoginManager.
     */
    public OauthLoginRequest(long requestId, int loginType, String authCode) {
        super(requestId);
        this.authCode = authCode;
        this.loginType = loginType;
    }
    public OauthLoginRequest(long requestId, int loginType, String authCode, LoginListener listener) {
        super(requestId, listener);
        this.authCode = authCode;
        this.loginType = loginType;
    }

    @Override
    protected void execute(final long requestId) {
        // TextUtils.isEmpty treats null and "" alike, so neither is sent to the server.
        if (TextUtils.isEmpty(authCode)) {
            notifyError(-10002);
        } else {
            KwaiHttp.ins().getService(AccountApi.class)
                    .oauthLogin("ks", new LoginRequestInfo(authCode))
                    .compose(RxSchedulers.applySchedulers())
                    .subscribe(new Consumer<LoginResponse>() {
                        @Override
                        public void accept(LoginResponse loginResponse) throws Exception {
                            Logger.verbose("GameOauthLoginRequest", "loginResponse :  " + loginResponse);
                            if (loginResponse.getResult() == 1) {
                                // Loading is stopped before the manager hears of the success.
                                notifyLoading(false);
                                loginResponse.setLoginType(loginType);
                                KwaiLoginManager.getInstance().onLoginSuccess(requestId, loginResponse);
                                Map<String, String> reportData = new HashMap<>();
                                reportData.put("result", "1");
                                reportData.put("type", "1");
                                EventReporter.reportLogin(reportData);
                            } else {
                                Map<String, String> reportData = new HashMap<>();
                                reportData.put("result", String.valueOf(loginResponse.getResult()));
                                reportData.put("type", "1");
                                EventReporter.reportLogin(reportData);
                                // The server's own code is reused as the error code: a result of 5
                                // is reported as "5" and notified as notifyError(5).
                                notifyError(loginResponse.getResult());
                            }

                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            Logger.verbose("GameOauthLoginRequest", throwable.getLocalizedMessage() + "\n" + Log.getStackTraceString(new Throwable("stack")));
                            Logger.verbose("GameOauthLoginRequest","throwable : "+ throwable.getMessage());
                            // Transport failures use -1000 for the listener but "101" in the login
                            // report.
                            notifyError(-1000);
                            Map<String, String> reportData = new HashMap<>();
                            reportData.put("result", "101");
                            reportData.put("type", "1");
                            EventReporter.reportLogin(reportData);
                        }
                    });
        }
    }




}
