/*
 * Performs a guest login that needs no input. A result of 1 sets the login type to 2, stops
 * loading and hands the response to KwaiLoginManager.onLoginSuccess; success sends no event here.
 * Any other result sends an "allin_sdk_tourist_account_signin_result" event with the code and is
 * passed to notifyError. A network error sends the same event with "-1000" and notifies -1000.
 * Only the constructor that takes a listener exists.
 */
package com.kwai.sdk.subbus.account.login.request;

import com.kwai.sdk.combus.net.KwaiHttp;
import com.kwai.sdk.combus.report.EventReporter;
import com.kwai.sdk.combus.rx.RxSchedulers;
import com.kwai.sdk.subbus.account.AccountApi;
import com.kwai.sdk.subbus.account.login.KwaiLoginManager;
import com.kwai.sdk.subbus.account.login.bean.LoginResponse;
import com.kwai.sdk.subbus.account.login.listeners.LoginListener;

import io.reactivex.functions.Consumer;

import java.util.HashMap;
import java.util.Map;

/**
 * 游客登录
 *
 */
public class TouristLoginRequest extends BaseLoginRequest {

    public TouristLoginRequest(long requestId, LoginListener listener) {
        super(requestId, listener);
    }

    @Override
    protected void execute(final long requestId) {
        KwaiHttp.ins().getService(AccountApi.class)
                .touristLogin()
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new Consumer<LoginResponse>() {
                    @Override
                    public void accept(LoginResponse loginResponse) throws Exception {
                        if (loginResponse.getResult() == 1) {
                            // The type is fixed at 2 for every guest login, no matter what the
                            // caller passed.
                            loginResponse.setLoginType(2);
                            notifyLoading(false);
                            KwaiLoginManager.getInstance().onLoginSuccess(requestId, loginResponse);
                        } else {
                            Map<String, String> reportData = new HashMap<>();
                            reportData.put("errorCode", loginResponse.getResult()+"");
                            // The error message is always sent empty; only the code is carried.
                            reportData.put("errorMsg", "");
                            EventReporter.reportLoginEvent("allin_sdk_tourist_account_signin_result", reportData);
                            notifyError(loginResponse.getResult());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        Map<String, String> reportData = new HashMap<>();
                        reportData.put("errorCode", "-1000");
                        reportData.put("errorMsg", "");
                        EventReporter.reportLoginEvent("allin_sdk_tourist_account_signin_result", reportData);
                        notifyError(-1000);
                    }
                });
    }
}
