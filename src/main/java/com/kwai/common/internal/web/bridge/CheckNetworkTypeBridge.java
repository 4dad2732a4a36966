/*
 * Answers the "checkNetworkType" command by asking NetworkUtil for the active network type and
 * folding it into a code of 1, 2 or 3. It then passes {"type": code} to the page callback named in
 * the URL's callback parameter.
 */
package com.kwai.common.internal.web.bridge;

import android.net.Uri;
import android.widget.FrameLayout;

import com.kwai.common.internal.log.Flog;
import com.kwai.common.internal.web.BaseJSBridge;
import com.kwai.common.internal.web.BaseWebView;
import com.kwai.common.utils.NetworkUtil;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

public class CheckNetworkTypeBridge extends BaseJSBridge {

  private static final String TAG = "CheckNetworkTypeBridge";

  @Override
  public String getBridgeCommand() {
    return "checkNetworkType";
  }

  @Override
  public void executeIFrameJS(BaseWebView webView, String url) {
    // Any failure, whether in the cast, the JSON put or the callback step, is only logged, and the
    // page then gets no reply.
    try {
      JSONObject result = new JSONObject();
      int type = NetworkUtil.getActiveNetworkType(((FrameLayout) webView).getContext());
      // Zero or a negative value becomes 1, exactly 1 becomes 3, and any other positive value
      // becomes 2; for example 4 yields 2.
      if (type > 0) {
        if (1 == type) {
          type = 3;
        } else {
          type = 2;
        }
      } else {
        type = 1;
      }

      result.put("type", type);
      final Uri uri = Uri.parse(url);
      String callback = uri.getQueryParameter("callback");
      evaluateJavascript(new WeakReference<>(webView.getWebView()), callback, result, null);
    } catch (Exception e) {
      Flog.e(TAG, e.getMessage());
    }
  }
}
