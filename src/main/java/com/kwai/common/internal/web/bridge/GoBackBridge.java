/*
 * Handles "goBack" by stepping the inner web view back one page in its history.
 */
package com.kwai.common.internal.web.bridge;

import com.kwai.common.internal.web.BaseJSBridge;
import com.kwai.common.internal.web.BaseWebView;

public class GoBackBridge extends BaseJSBridge {

  @Override
  public String getBridgeCommand() {
    return "goBack";
  }

  @Override
  public void executeIFrameJS(BaseWebView webView, String url) {
    // With no history to go back to, the command does nothing.
    if (webView.getWebView().canGoBack()) {
      webView.getWebView().goBack();
    }
  }
}
