/*
 * Disposes an RxJava Disposable only when it is non-null and not already disposed.
 */
package com.kwai.opensdk.gamelive.common;

import io.reactivex.disposables.Disposable;

public class RxObservableUtils {
    public static final void dispose(Disposable disposable) {
        if (null != disposable && !disposable.isDisposed()) {
            disposable.dispose();
        }
    }
}
