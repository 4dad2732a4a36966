/*
 * Runs login interceptors one at a time in the order added. It advances only when the current one
 * calls onSuccess, possibly later from a dialog or request. The first onFail goes straight to the
 * caller and skips the rest. An empty or finished chain reports onSuccess.
 */
package com.kwai.sdk.subbus.account.login.bind;

import androidx.annotation.NonNull;

import com.kwai.sdk.subbus.account.login.LoginGameToken;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class InterceptorChain implements LoginInterceptor {

    public InterceptorChain() {
        interceptors = new LinkedList<>();
    }

    private void proceed(@NonNull final Iterator<LoginInterceptor> iterator,
                         @NonNull final LoginGameToken loginGameToken,
                         @NonNull final InterceptorCallback callback) {

        if (iterator.hasNext()) {
            LoginInterceptor interceptor = iterator.next();
            // Each interceptor must call back exactly once. A second onSuccess advances the shared
            // iterator again, and no call leaves the chain stuck.
            interceptor.intercept(loginGameToken, new InterceptorCallback() {
                @Override
                public void onSuccess() {
                    proceed(iterator, loginGameToken, callback);
                }

                @Override
                public void onFail(int code, String msg) {
                    callback.onFail(code, msg);
                }
            });
        } else {
            callback.onSuccess();
        }
    }

    public void addInterceptor(@NonNull LoginInterceptor interceptor) {
        if (interceptor != null) {
            interceptors.add(interceptor);
        }
    }

    @Override
    public void intercept(@NonNull LoginGameToken loginGameToken, @NonNull final InterceptorCallback callback) {
        // A fresh iterator per call lets one chain serve many logins. Adding interceptors during a
        // run makes the next next() throw ConcurrentModificationException.
        proceed(interceptors.iterator(), loginGameToken, callback);
    }

    private final List<LoginInterceptor> interceptors;
}
