/*
 * Exposes a JavaScript interface named "SetWebViewOrientation" that reads an integer type from a
 * JSON message. It switches the BaseWebView registered under the given client id between landscape
 * and portrait.
 */
package com.kwai.common.internal.web.bridge;

import android.text.TextUtils;

import com.kwai.common.internal.log.Flog;
import com.kwai.common.internal.web.AllInWebViewListener;
import com.kwai.common.internal.web.BaseWebView;
import com.kwai.common.internal.web.JavaScriptDefaultInterface;
import com.kwai.common.internal.web.model.AllInWebViewOrientation;

import org.json.JSONObject;

public class NativeJSSetWebViewOrientation extends JavaScriptDefaultInterface {

  private static final String TAG = "NativeJSSetWebViewOri";

  public NativeJSSetWebViewOrientation(String url, final int gameWebViewClientId) {
    super(url, gameWebViewClientId, "SetWebViewOrientation", new AllInWebViewListener() {
      @Override
      public void didReceiveJSMessage(String message) {
        // The view is looked up at message time, and a null lookup drops the message.
        BaseWebView baseWebView = BaseWebView.getBaseWebView(gameWebViewClientId);
        if (baseWebView == null) {
          return;
        }
        //  设置横竖屏
        if (TextUtils.isEmpty(message)) {
          return;
        }
        // A message that is not valid JSON is logged as an error and changes nothing.
        try {
          JSONObject jsonObject = new JSONObject(message);
          // A missing or non-numeric type reads as 0 and so selects landscape; for example
          // {"type":1} selects portrait, while {"type":2} leaves the orientation as it is.
          int type = jsonObject.optInt("type");
          if (type == 0) {
            // 横屏
            baseWebView.setWebViewOrientation(AllInWebViewOrientation.Landscape);
          } else if (type == 1) {
            // 竖屏
            baseWebView.setWebViewOrientation(AllInWebViewOrientation.Portrait);
          }
        } catch (Exception e) {
          Flog.e(TAG, e.getMessage());
        }
      }
    });

  }
}
