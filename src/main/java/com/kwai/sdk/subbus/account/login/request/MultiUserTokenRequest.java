/*
 * Asks the gateway to pick one of several accounts tied to a phone number. The user id is taken
 * from the entry at userIndex in the bean's user list and sent together with the phone, the
 * multi-user token, "kuaishou.oauth" and "+86". The outcome goes to a weakly held
 * MobileTokenListener: onSuccess with the new bean, or onFailure for a rejected response, a
 * network error or an out-of-range index.
 */
package com.kwai.sdk.subbus.account.login.request;

import com.kwai.sdk.combus.net.KwaiHttp;
import com.kwai.sdk.combus.net.UrlConfig;
import com.kwai.sdk.combus.rx.RxSchedulers;
import com.kwai.sdk.subbus.account.AccountApi;
import com.kwai.sdk.subbus.account.login.bean.MobileTokenBean;
import com.kwai.sdk.subbus.account.login.ui.callback.MobileTokenListener;

import io.reactivex.functions.Consumer;

import java.lang.ref.WeakReference;

public class MultiUserTokenRequest {
    private final WeakReference<MobileTokenListener> listenerRef;
    private final MobileTokenBean tokenBean;
    private int userIndex = 0;

    public MultiUserTokenRequest(MobileTokenBean bean, int userIndex, MobileTokenListener listener) {
        listenerRef = new WeakReference<>(listener);
        tokenBean = bean;
        this.userIndex = userIndex;
    }

    public void requestToken() {
        // The index must lie inside the list: with two users, 0 and 1 send a request, while 2 or
        // -1 call onFailure at once with no network call.
        if (userIndex >= 0 && userIndex < tokenBean.getUserInfos().size()) {
            KwaiHttp.ins().getService(AccountApi.class)
                    .selectMultiUser(UrlConfig.getGatewayUrl(), "kuaishou.oauth", "+86", tokenBean.getPhone(), tokenBean.getMultiUserToken(), tokenBean.getUserInfos().get(userIndex).getUserId() + "")
                    .compose(RxSchedulers.applySchedulers())
                    .subscribe(new Consumer<MobileTokenBean>() {
                        @Override
                        public void accept(MobileTokenBean responseBody) throws Exception {
                            if (listenerRef.get() != null) {
                                // A response flagged as multi-user is passed to onSuccess even
                                // when isSuccess is false; only one that is neither counts as a
                                // failure.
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
                            if (listenerRef.get() != null) {
                                listenerRef.get().onFailure();
                            }
                        }
                    });
        } else {
            if (listenerRef.get() != null) {
                listenerRef.get().onFailure();
            }
        }
    }
}
