/*
 * Looks up one user by id and reports to a weakly held listener. A null response gives
 * onFail(-1000). An unsuccessful one logs the server message, if there is one, and gives onFail
 * with the server result. Any other response is passed whole to onSuccess. Network errors are
 * logged with the throwable and also give onFail(-1000).
 */
package com.kwai.sdk.subbus.account.login.request;

import com.kwai.sdk.combus.filelog.Logger;
import com.kwai.sdk.combus.net.KwaiHttp;
import com.kwai.sdk.combus.rx.RxSchedulers;
import com.kwai.sdk.subbus.account.AccountApi;
import com.kwai.sdk.subbus.account.login.bean.ResponseUser;
import com.kwai.sdk.subbus.account.login.listeners.IUserQueryResponseListener;

import io.reactivex.functions.Consumer;

import java.lang.ref.WeakReference;

public class UserInfoRequest {
    private final WeakReference<IUserQueryResponseListener> listenerRef;
    private final String userId;

    public UserInfoRequest(String userId, String token, IUserQueryResponseListener listener) {
        listenerRef = new WeakReference<>(listener);
        this.userId = userId;
    }

    public void requestUserInfo() {
        KwaiHttp.ins().getService(AccountApi.class)
                .getUserInfo(userId)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new Consumer<ResponseUser>() {
                    @Override
                    public void accept(ResponseUser responseUser) throws Exception {
                        if (responseUser == null) {
                            if (listenerRef.get() != null) {
                                listenerRef.get().onFail(-1000);
                            }
                        } else if (!responseUser.isSuccess()) {
                            if (listenerRef.get() != null) {
                                // The message is logged only when it is non-empty; onFail is
                                // called either way.
                                if (responseUser.getErrorMessage() != null && !responseUser.getErrorMessage().isEmpty()) {
                                    Logger.warn("GameUserInfoRequest", " errorCode: " + responseUser.getResult() + " errorMessage : " + responseUser.getErrorMessage());
                                }
                                listenerRef.get().onFail(responseUser.getResult());
                            }
                        } else {
                            if (listenerRef.get() != null) {
                                listenerRef.get().onSuccess(responseUser);
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        if (listenerRef.get() != null) {
                            // The error is logged only while the listener is alive, so failures
                            // after collection leave no trace.
                            Logger.error("GameUserInfoRequest", throwable.getMessage(), throwable);
                            listenerRef.get().onFail(-1000);
                        }
                    }
                });
    }
}
