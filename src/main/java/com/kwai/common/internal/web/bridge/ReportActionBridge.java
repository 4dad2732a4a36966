/*
 * Handles "reportAction" by reading actionName and actionParams from the URL query. It then turns
 * the JSON object in actionParams into a map from each key to a string value.
 */
package com.kwai.common.internal.web.bridge;

import android.net.Uri;
import android.text.TextUtils;

import com.kwai.common.internal.log.Flog;
import com.kwai.common.internal.web.BaseJSBridge;
import com.kwai.common.internal.web.BaseWebView;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

public class ReportActionBridge extends BaseJSBridge {

  private static final String TAG = "ReportActionBridge";

  @Override
  public String getBridgeCommand() {
    return "reportAction";
  }

  @Override
  public void executeIFrameJS(BaseWebView webView, String url) {
    // Invalid JSON in actionParams throws, and the exception is only logged.
    try {
      final Uri uri = Uri.parse(url);
      String actionName = uri.getQueryParameter("actionName");
      // actionName must be non-empty, but actionParams only has to be present, so an empty
      // actionParams passes this check and then fails JSON parsing.
      if (TextUtils.isEmpty(actionName)) {
        return;
      }

      String actionParams = uri.getQueryParameter("actionParams");
      if (actionParams == null) {
        return;
      }
      Map<String, Object> params4Obj = new HashMap<String, Object>();
      JSONObject jsonObject = new JSONObject(actionParams);
      Iterator<String> iterator = jsonObject.keys();
      while (iterator.hasNext()) {
        String key = iterator.next();
        // optString turns every value into text, so {"n":3} gives "3" and nested objects become
        // their JSON text.
        params4Obj.put(key, jsonObject.optString(key));
      }

    } catch (Exception e) {
      Flog.e(TAG, e.getMessage());
    }
  }
}
