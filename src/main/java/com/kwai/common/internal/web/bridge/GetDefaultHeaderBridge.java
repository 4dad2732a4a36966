/*
 * Answers the "getDefaultHeaders" command by copying each header from OkHttpManager's default set
 * into a JSON object, one key per header name. The object goes to the JavaScript callback named by
 * the URL's callback parameter.
 */
package com.kwai.common.internal.web.bridge;

import android.net.Uri;

import com.kwai.common.internal.log.Flog;
import com.kwai.common.internal.net.OkHttpManager;
import com.kwai.common.internal.web.BaseJSBridge;
import com.kwai.common.internal.web.BaseWebView;

import java.lang.ref.WeakReference;
import java.util.Map;

import org.json.JSONObject;

public class GetDefaultHeaderBridge extends BaseJSBridge {

  private static final String TAG = "GetDefaultHeaderBridge";

  @Override
  public String getBridgeCommand() {
    return "getDefaultHeaders";
  }

  @Override
  public void executeIFrameJS(BaseWebView webView, String url) {
    // Only a weak reference to the inner web view is handed on to the callback step.
    WeakReference webViewWeakReference = new WeakReference<>(webView.getWebView());
    JSONObject data = new JSONObject();
    // Any exception while reading headers, building the JSON or parsing the URL is logged, and no
    // callback runs.
    try {
      Map<String, String> headers = OkHttpManager.getDefaultHeaders();
      for (Map.Entry<String, String> entry : headers.entrySet()) {
        data.put(entry.getKey(), entry.getValue());
      }
      final Uri uri = Uri.parse(url);
      String callback = uri.getQueryParameter("callback");
      evaluateJavascript(webViewWeakReference, callback, data, null);
    } catch (Exception e) {
      Flog.e(TAG, e.getMessage());
    }
  }
}
