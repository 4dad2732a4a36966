/*
 * Logs in again with the token pair stored in AccountManager2. If nothing is stored, or the access
 * token is null, it fails with -10003 and sends no request. Otherwise it calls refreshTokenLogin.
 * A null response fails with -1000 and is reported as "101". A result other than 1 is reported,
 * notified with that code and logged with the server message. A result of 1 is tagged with the
 * stored login type and the refresh flag, handed to KwaiLoginManager, stops loading and sends two
 * success reports.
 */
package com.kwai.sdk.subbus.account.login.request;

import com.kwai.sdk.combus.filelog.Logger;
import com.kwai.sdk.combus.net.KwaiHttp;
import com.kwai.sdk.combus.report.EventReporter;
import com.kwai.sdk.combus.rx.RxSchedulers;
import com.kwai.sdk.subbus.account.AccountApi;
import com.kwai.sdk.subbus.account.AccountManager2;
import com.kwai.sdk.subbus.account.login.KwaiLoginManager;
import com.kwai.sdk.subbus.account.login.LoginGameToken;
import com.kwai.sdk.subbus.account.login.bean.LoginResponse;
import com.kwai.sdk.subbus.account.login.listeners.LoginListener;

import io.reactivex.functions.Consumer;

import java.util.HashMap;
import java.util.Map;

/**
 * 使用 refresh token 登录
 *
 */
public class RefreshTokenLoginRequest extends BaseLoginRequest {

    public RefreshTokenLoginRequest(long requestId, LoginListener listener) {
        super(requestId, listener);
    }

    public RefreshTokenLoginRequest(long requestId) {
        super(requestId);
    }

    @Override
    protected void execute(final long requestId) {
        LoginGameToken gameToken = AccountManager2.getInstance().getLoginToken();
        // Only the access token is checked here; the refresh token is sent as stored, even if it
        // is null.
        if (gameToken == null || gameToken.getAccessToken() == null) {
            notifyError(-10003);
        } else {
            KwaiHttp.ins().getService(AccountApi.class)
                    .refreshTokenLogin(gameToken.getAccessToken(), gameToken.getRefreshToken())
                    .compose(RxSchedulers.applySchedulers())
                    .subscribe(new Consumer<LoginResponse>() {
                        @Override
                        public void accept(LoginResponse loginResponse) throws Exception {
                            if (loginResponse == null) {
                                Map<String, String> reportData = new HashMap<>();
                                reportData.put("result", "101");
                                reportData.put("type", "1");
                                notifyError(-1000);
                                EventReporter.reportLogin(reportData);
                                return;
                            }
                            if (loginResponse.getResult() != 1) {
                                Map<String, String> reportData = new HashMap<>();
                                reportData.put("result", String.valueOf(loginResponse.getResult()));
                                reportData.put("type", "1");
                                EventReporter.reportLogin(reportData);
                                notifyError(loginResponse.getResult());
                                Logger.warn("GameRefreshTokenLoginRequest", " error code :" + loginResponse.getResult() + ", message : " + loginResponse.getErrorMessage());
                                return;
                            }
                            // The login type comes from the stored token, so the new session keeps
                            // the type of the login that first issued it.
                            loginResponse.setLoginType(gameToken.getLoginType());
                            // Lets KwaiLoginManager receive the response marked as a refresh-token
                            // login.
                            loginResponse.setRefreshTokenLogin(true);
                            KwaiLoginManager.getInstance().onLoginSuccess(requestId, loginResponse);

                            // Unlike OauthLoginRequest, the manager is told of the success before
                            // loading is stopped.
                            notifyLoading(false);

                            notifyRefreshSuccess();
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            // Network errors reuse -10003, the same code as a missing token, and
                            // send no login report.
                            notifyError(-10003);
                        }
                    });
        }
    }

    /**
     * Sends two reports: an "allin_sdk_auto_login" event and the general login report with type
     * "1".
     */
    private void notifyRefreshSuccess() {
        Map<String, String> reportData = new HashMap<>();
        reportData.put("result", "1");
        EventReporter.reportLoginEvent("allin_sdk_auto_login", reportData);
        Map<String, String> loginReportData = new HashMap<>();
        loginReportData.put("result", "1");
        loginReportData.put("type", "1");
        EventReporter.reportLogin(loginReportData);
    }
}
