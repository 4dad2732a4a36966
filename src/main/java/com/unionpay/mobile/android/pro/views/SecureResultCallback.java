package com.unionpay.mobile.android.pro.views;

import android.os.Handler;
import android.os.Message;

/** Shows the secure device's answer (the message's obj) on its page. */
final class SecureResultCallback implements Handler.Callback {
    private final SecurePayView view;

    SecureResultCallback(SecurePayView view) {
        this.view = view;
    }

    @Override
    public boolean handleMessage(Message message) {
        view.showMessage(String.valueOf(message.obj), false);
        return true;
    }
}
