/*
 * Fetches a bundle from the pro pay view for a key and parameter map, then posts it to the view's
 * handler as message code 0, so the result is handled on that handler's thread.
 */
package com.unionpay.mobile.android.pro.views;

import android.os.Bundle;

import java.util.HashMap;

final class BackgroundTaskRunnable implements Runnable
{
    final String key;
    final ProPayView host;
    final HashMap params;

    BackgroundTaskRunnable(ProPayView proPayView, String key, HashMap params)
    {
        super();
        host = proPayView;
        this.key = key;
        this.params = params;
    }

    public final void run()
    {
        Bundle bundle = host.fetchBundle(key, params);
        host.handler.sendMessage(host.handler.obtainMessage(0, bundle));
    }
}
