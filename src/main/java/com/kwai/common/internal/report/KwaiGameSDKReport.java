/*
 * Sends analytics events straight to the logging pipeline and keeps one crash record across
 * launches. onBuglyCallBack writes a small JSON record to stored preferences under the inherited
 * BUGLY_CRASH_CALLBACK key. A later reportLastCrash reads it, sends it as the crash-info event and
 * blanks the key. The static report here hides the one in SDKReport, so calls made from this class
 * never pass through LiveReporter.
 */
package com.kwai.common.internal.report;

import android.os.Bundle;

import com.kwai.common.ActivityLifeCycleManager;
import com.kwai.common.GameEnvConfig;
import com.kwai.common.internal.log.KwaiSDKlog;
import com.kwai.common.internal.report.model.Report;
import com.kwai.common.utils.DataUtil;
import com.kwai.common.utils.NoneUtil;
import com.kwai.component.kanas.LogData;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class KwaiGameSDKReport extends SDKReport {

  public static final String ALLIN_SDK_QUICK_LOGIN = "allin_sdk_quick_login";
  public static final String ALLIN_SDK_EXPAND_SCOPES = "allin_sdk_expand_scopes";

  /**
   * 自定义打点上报，当前为空实现
   * @param name  事件名
   * @param extraMessage  附加内容信息
   */
  public static void reportCustom(String name, String extraMessage) {
  }

  /**
   * 打点上报
   * @param eventName  事件名
   * @param parameters  key和value都是字符串的事件参数
   */
  public static void report(String eventName, Map<String, String> parameters) {

    LogData.TaskBuilder clientLog = LogData.createTaskBuilder();

    Bundle params = new Bundle();
    // A null or empty map gives an empty Bundle, and String.valueOf turns a null key or value into
    // the text "null".
    if (parameters != null && parameters.size() > 0) {
      for (Map.Entry<String, String> entry : parameters.entrySet()) {
        params.putString(String.valueOf(entry.getKey()), String.valueOf(entry.getValue()));
      }
    }

    // sessionId is the fixed prefix plus the current millisecond count, e.g. sessionId5000 when
    // the clock reads 5000.
    clientLog
        .action(eventName)
        .params(params)
        .realTime(true)
        .sessionId("sessionId" + System.currentTimeMillis())
        .status(7)
        .operationType(1)
        .type(1);
    Report.report(clientLog.build());
  }

  /**
   * Stores crash details so reportLastCrash can send them later.
   */
  public static void onBuglyCallBack(String type) {
    JSONObject cache = new JSONObject();
    try {
      cache.put("type", type);
      // Defaults to foreground, so a lifecycle lookup that throws still records 1.
      boolean isForeground = true;
      try {
        isForeground = ActivityLifeCycleManager.getInstance().isAppForground();
      } catch (Exception e) {
      }
      cache.put("is_foreground", isForeground ? 1 : 0);
      cache.put("scenes", GameEnvConfig.getKanasAgent().getScenes() == null ? "" : GameEnvConfig.getKanasAgent().getScenes());
    } catch (JSONException e) {
      e.printStackTrace();
    }
    KwaiSDKlog.d("crash", cache.toString());
    DataUtil.saveSPValue(BUGLY_CRASH_CALLBACK, cache.toString());
  }

  public static void reportLastCrash() {
    String value = DataUtil.getSPValue(BUGLY_CRASH_CALLBACK);
    if (NoneUtil.isValidString(value)) {
      Map<String, String> params = new HashMap<>();
      try {
        JSONObject cache = new JSONObject(value);
        params.put("is_foreground", cache.optInt("is_foreground", 0) + "");
        params.put("scenes", cache.optString("scenes"));
        params.put("type", cache.optString("type"));
      } catch (JSONException e) {
        e.printStackTrace();
      }
      // This resolves to the report above, not SDKReport's, so the crash event skips LiveReporter;
      // if the stored text was not valid JSON the constructor threw before any put, and an empty
      // map is still sent.
      report(ALLIN_SDK_CRASH_INFO, params);
      DataUtil.saveSPValue(BUGLY_CRASH_CALLBACK, "");
    }
  }
}
