/*
 * Answers "getGameUid" by sending {"uid": gameId} to the callback named in the URL's callback
 * parameter. The game id comes from the KwaiUserDispatcher singleton.
 */
package com.kwai.common.internal.web.bridge;

import android.net.Uri;

import com.kwai.common.internal.log.Flog;
import com.kwai.common.internal.web.BaseJSBridge;
import com.kwai.common.internal.web.BaseWebView;
import com.kwai.common.plugins.router.KwaiUserDispatcher;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

public class GetGameUIDBridge extends BaseJSBridge {

  private static final String TAG = "GetGameUIDBridge";

  @Override
  public String getBridgeCommand() {
    return "getGameUid";
  }

  @Override
  public void executeIFrameJS(BaseWebView webView, String url) {
    try {
      JSONObject result = new JSONObject();
      // The value is stored under the key "uid"; an exception here or in the callback step is
      // logged and the page gets no reply.
      result.put("uid", KwaiUserDispatcher.getInstance().getGameId());

      final Uri uri = Uri.parse(url);
      evaluateJavascript(new WeakReference<>(webView.getWebView()), uri.getQueryParameter("callback"), result, null);
    } catch (Exception e) {
      Flog.e(TAG, e.getMessage());
    }
  }
}
