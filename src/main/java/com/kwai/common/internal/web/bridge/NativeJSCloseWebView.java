/*
 * Registers a JavaScript interface named "CloseWebView" whose listener, on any message, finds the
 * BaseWebView registered under the given client id and closes it.
 */
package com.kwai.common.internal.web.bridge;

import android.content.Context;

import com.kwai.common.internal.web.AllInWebViewListener;
import com.kwai.common.internal.web.BaseWebView;
import com.kwai.common.internal.web.JavaScriptDefaultInterface;

public class NativeJSCloseWebView extends JavaScriptDefaultInterface {

    public NativeJSCloseWebView(final Context context, final String url, final int gameWebViewClientId) {
        super(url, gameWebViewClientId, "CloseWebView", new AllInWebViewListener() {
            @Override
            public void didReceiveJSMessage(String message) {
                // The view is looked up when the message arrives; a null lookup means nothing
                // happens, and the message text itself is never read.
                BaseWebView baseWebView = BaseWebView.getBaseWebView(gameWebViewClientId);
                if (baseWebView != null) {
                    // The view is first removed or its activity finished, and only then destroyed.
                    baseWebView.removeSelfOrFinish();
                    baseWebView.onDestroy();
                }
            }
        });
    }
}
