/*
 * Closes the hosting activity when the page sends the "finish" command.
 */
package com.kwai.common.internal.web.bridge;

import android.app.Activity;

import com.kwai.common.internal.web.BaseJSBridge;
import com.kwai.common.internal.web.BaseWebView;
import com.kwai.common.utils.ViewUtil;

public class FinishBridge extends BaseJSBridge {

  @Override
  public String getBridgeCommand() {
    return "finish";
  }

  @Override
  public void executeIFrameJS(BaseWebView webView, String url) {
    Activity act = ViewUtil.getActivity(webView);
    // If no activity can be found for the web view, nothing is finished.
    if (act == null) {
      return;
    }
    act = (Activity) webView.getContext();
    act.finish();
  }
}
