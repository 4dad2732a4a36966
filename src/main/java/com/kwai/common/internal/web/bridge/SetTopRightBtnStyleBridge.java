/*
 * Handles "setTopRightBtnStyle" by toggling the red dot on the title bar's right button through
 * the web view's TitleBarListener.
 */
package com.kwai.common.internal.web.bridge;

import android.net.Uri;

import com.kwai.common.internal.web.BaseJSBridge;
import com.kwai.common.internal.web.BaseWebView;
import com.kwai.common.internal.web.WebViewJsBridgeProxyManager;

public class SetTopRightBtnStyleBridge extends BaseJSBridge {

    @Override
    public String getBridgeCommand() {
        return "setTopRightBtnStyle";
    }

    @Override
    public void executeIFrameJS(BaseWebView webView, String url) {
        final Uri uri = Uri.parse(url);
        // Only the exact value "1" counts as true; a missing parameter or a value such as "true"
        // hides the dot.
        boolean hasNew = "1".equals(uri.getQueryParameter("hasNew"));
        // Without a web view or a title bar listener, the command has no effect.
        if (webView != null && webView.getTitleBarListener() != null) {
            WebViewJsBridgeProxyManager.TitleBarListener titleBarListener = webView.getTitleBarListener();
            if (hasNew) {
                // 展示小红点
                titleBarListener.setRightRedDotVisible(true);
            } else {
                // 隐藏
                titleBarListener.setRightRedDotVisible(false);
            }
        }
    }
}
