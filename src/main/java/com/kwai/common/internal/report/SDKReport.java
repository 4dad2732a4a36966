/*
 * Central event reporting: report first offers each event to LiveReporter and, only when no
 * LogReporter is set, builds a LogData task and hands it to Report. The class also defines shared
 * event-name constants and the storage key for the saved crash record. Its deprecated
 * reportLastCrash reads that record, reports it through the same path and then blanks the key.
 */
package com.kwai.common.internal.report;

import android.os.Bundle;

import com.kwai.common.internal.report.model.Report;
import com.kwai.common.utils.DataUtil;
import com.kwai.common.utils.NoneUtil;
import com.kwai.component.kanas.LogData;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SDKReport {

  /**
   * Storage key for the crash record shared by onBuglyCallBack and both reportLastCrash methods.
   */
  public static final String BUGLY_CRASH_CALLBACK = "BUGLY_CRASH_CALLBACK";

  //SDK调起事件
  public static final String ALLIN_SDK_LAUNCH = "allin_sdk_launch";
  //SDK接入的方法-init（）的调用事件
  public static final String ALLIN_SDK_INIT = "allin_sdk_init";


  //SDK崩溃的错误事件
  public static final String ALLIN_SDK_CRASH_INFO = "allin_sdk_crash_info";

  public static final String ALLIN_SDK_GAME_DETAIL = "allin_sdk_game_detail";

  public static void report(String eventName, Map<String, String> parameters) {
    // True only when a LogReporter is installed; the old path then never runs.
    if (LiveReporter.report(eventName, parameters)) {
      return;
    }
    reportOld(eventName, parameters, null);
  }

  /**
   * 打点上报；若已设置 LiveReporter 则交由其上报，否则带附加详情走旧的上报方式
   * @param eventName 事件名
   * @param parameters 事件参数
   * @param detailInfo 附加详情，为空时不设置
   */
  public static void report(String eventName, Map<String, String> parameters, String detailInfo) {
    // With a LogReporter set, detailInfo is dropped, since LogReporter.report takes only the name
    // and the map.
    if (LiveReporter.report(eventName, parameters)) {
      return;
    }
    reportOld(eventName, parameters, detailInfo);
  }

  public static void reportOld(String eventName, Map<String, String> parameters) {
    reportOld(eventName, parameters, null);
  }

  private static void reportOld(String eventName, Map<String, String> parameters, String detailInfo) {
    LogData.TaskBuilder clientLog = LogData.createTaskBuilder();

    Bundle params = new Bundle();
    // A null or empty map gives an empty Bundle, and null keys or values become the text "null".
    if (parameters != null&& parameters.size()>0) {
      for (Map.Entry<String, String> entry : parameters.entrySet()) {
        params.putString(String.valueOf(entry.getKey()), String.valueOf(entry.getValue()));
      }
    }

    clientLog
        .action(eventName)
        .params(params)
        .realTime(true)
        .sessionId("sessionId" + System.currentTimeMillis())
        .status(7)
        .operationType(1)
        .type(1);
    if (NoneUtil.isValidString(detailInfo)) {
      clientLog.detail(detailInfo);
    }
    Report.report(clientLog.build());
  }



  @Deprecated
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
      // Unlike the KwaiGameSDKReport version, this goes through SDKReport.report, so an installed
      // LogReporter receives the crash event.
      report(ALLIN_SDK_CRASH_INFO, params);
      DataUtil.saveSPValue(BUGLY_CRASH_CALLBACK, "");
    }
  }


}
