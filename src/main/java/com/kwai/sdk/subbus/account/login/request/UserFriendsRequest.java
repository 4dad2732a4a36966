/*
 * Fetches the friend list for the app id from SdkContext and hands it to a weakly held listener.
 * onSuccess receives the list when the response is successful and the list is non-null. onFail
 * receives the server result otherwise, or -1000 on a network error. Nothing is delivered once the
 * listener has been collected.
 */
package com.kwai.sdk.subbus.account.login.request;

import com.kwai.sdk.UserFriendsRequestListener;
import com.kwai.sdk.combus.SdkContext;
import com.kwai.sdk.combus.filelog.Logger;
import com.kwai.sdk.combus.net.KwaiHttp;
import com.kwai.sdk.combus.rx.RxSchedulers;
import com.kwai.sdk.subbus.account.AccountApi;
import com.kwai.sdk.subbus.account.login.bean.UserFriendsBean;

import io.reactivex.functions.Consumer;

import java.lang.ref.WeakReference;

public class UserFriendsRequest {
    private final WeakReference<UserFriendsRequestListener> listenerRef;

    public UserFriendsRequest(UserFriendsRequestListener listener) {
        listenerRef = new WeakReference<>(listener);
    }

    public void requestFriends() {
        KwaiHttp.ins().getService(AccountApi.class)
                .getUserFriends(SdkContext.getAppId())
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new Consumer<UserFriendsBean>() {
                    @Override
                    public void accept(UserFriendsBean res) throws Exception {
                        // Logged before the listener check, so the response is recorded even when
                        // no one is listening.
                        Logger.verbose("GameUserFriendsRequest", res.toString());
                        if (listenerRef.get() == null) {
                            return;
                        } else if (res.isSuccess() && res.getFriends() != null) {
                            listenerRef.get().onSuccess(res.getFriends());
                        } else {
                            listenerRef.get().onFail(res.getResult());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        if (listenerRef.get() != null) {
                            listenerRef.get().onFail(-1000);
                        }
                    }
                });
    }
}
