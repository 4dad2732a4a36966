/*
 * Sends a phone number and token to the gateway's requestPhoneToken along with "kuaishou.oauth",
 * "+86" and "true", then reports to a weakly held MobileTokenListener. The listener gets onSuccess
 * when the response is either successful or multi-user, and onFailure when it is neither. A
 * network error is logged and also ends in onFailure.
 */
package com.kwai.sdk.subbus.account.login.request;

import android.util.Log;

import com.kwai.sdk.combus.net.KwaiHttp;
import com.kwai.sdk.combus.net.UrlConfig;
import com.kwai.sdk.combus.rx.RxSchedulers;
import com.kwai.sdk.subbus.account.AccountApi;
import com.kwai.sdk.subbus.account.login.bean.MobileTokenBean;
import com.kwai.sdk.subbus.account.login.ui.callback.MobileTokenListener;

import io.reactivex.functions.Consumer;

import java.lang.ref.WeakReference;

public class PhoneTokenRequest {
    private WeakReference<MobileTokenListener> listenerRef;
    private final String phone;
    private final String token;

    public PhoneTokenRequest(String phone, String token, MobileTokenListener listener) {
        this.listenerRef = new WeakReference<>(listener);
        this.phone = phone;
        this.token = token;
    }

    public void requestToken() {
        KwaiHttp.ins().getService(AccountApi.class)
                .requestPhoneToken(UrlConfig.getGatewayUrl(), "kuaishou.oauth", "+86", phone, token, "true")
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new Consumer<MobileTokenBean>() {
                    @Override
                    public void accept(MobileTokenBean responseBody) throws Exception {
                        if (listenerRef != null && listenerRef.get() != null) {
                            // A multi-user response goes to onSuccess; it is the same bean type
                            // from which MultiUserTokenRequest reads the user list and multi-user
                            // token.
                            if (!responseBody.isSuccess() && !responseBody.isMultiUser()) {
                                listenerRef.get().onFailure();
                            } else {
                                listenerRef.get().onSuccess(responseBody);
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        Log.e("GamePhoneTokenRequest" , "excetption : " + throwable.getMessage());
                        // If the listener has been collected, the error is only logged.
                        if (listenerRef != null && listenerRef.get() != null) {
                            listenerRef.get().onFailure();
                        }
                    }
                });
    }
}
