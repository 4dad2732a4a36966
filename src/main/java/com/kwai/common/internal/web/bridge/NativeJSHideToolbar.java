/*
 * Exposes a JavaScript interface named "HideToolbar" that takes a JSON message with an integer
 * type. It uses that type to show or hide the toolbar of the BaseWebView registered under the
 * given client id.
 */
package com.kwai.common.internal.web.bridge;

import android.text.TextUtils;

import com.kwai.common.internal.log.Flog;
import com.kwai.common.internal.web.AllInWebViewListener;
import com.kwai.common.internal.web.BaseWebView;
import com.kwai.common.internal.web.JavaScriptDefaultInterface;

import org.json.JSONObject;

public class NativeJSHideToolbar extends JavaScriptDefaultInterface {

  private static final String TAG = "NativeJSHideToolbar";

  public NativeJSHideToolbar(String url, final int gameWebViewClientId) {
    super(url, gameWebViewClientId, "HideToolbar", new AllInWebViewListener() {
      @Override
      public void didReceiveJSMessage(String message) {
        BaseWebView baseWebView = BaseWebView.getBaseWebView(gameWebViewClientId);
        if (baseWebView == null) {
          return;
        }
        // An empty message is ignored before any parsing.
        if (TextUtils.isEmpty(message)) {
          return;
        }
        // Malformed JSON is logged at verbose level only and leaves the toolbar unchanged.
        try {
          JSONObject jsonObject = new JSONObject(message);
          // optInt gives 0 when type is missing or not numeric, so {} hides the toolbar just like
          // {"type":0}; values other than 0 and 1 change nothing.
          int type = jsonObject.optInt("type");
          if (type == 0) {
            // 隐藏
            baseWebView.updateToolBarStatus(true);
          } else if (type == 1) {
            // 展示
            baseWebView.updateToolBarStatus(false);
          }
        } catch (Exception e) {
          Flog.v(TAG, e.getMessage());
        }
      }
    });
  }
}
