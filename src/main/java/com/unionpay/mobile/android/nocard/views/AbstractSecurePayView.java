/*
 * Subclasses supply the device calls. When attached to a window, the device is started with a
 * main-thread Handler, but only if supportsDevice returns true. When detached, releaseServices
 * runs before the superclass detach, whether or not the device was started.
 */
package com.unionpay.mobile.android.nocard.views;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.unionpay.sdk.core.model.PageParams;
import com.unionpay.sdk.core.model.PaySession;

/** A plug-in page that pays through a secure device: it starts the device when shown and releases it when gone. */
public abstract class AbstractSecurePayView extends NoCardView {
    protected final PaySession session = data;

    protected AbstractSecurePayView(Context context, PageParams params) {
        super(context, new PaySession());
    }

    protected abstract void initDevice(Handler handler);

    protected abstract void invokeDevice(String action, String data);

    protected abstract boolean supportsDevice();

    /**
     * Called on every detach, including when initDevice never ran, so implementations must cope
     * with a device that was never started.
     */
    protected abstract void releaseServices();

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (supportsDevice()) {
            // The Handler is bound to the main looper, so work posted to it runs on the UI thread.
            initDevice(new Handler(Looper.getMainLooper()));
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        releaseServices();
        super.onDetachedFromWindow();
    }
}
