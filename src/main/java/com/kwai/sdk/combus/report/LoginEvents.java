/*
 * Builds login analytics events: each public method fills a fresh HashMap whose "event" key names
 * the step, then sends it through EventReporter.sendEvent under the shared KWAI_SDK_COMMON_EVENT
 * name. The refresh, OAuth, phone and tourist reporters then call KwaiLoginManager.updateScope
 * with the user id and their own event name, after the event is sent; the id itself never goes
 * into the map. Optional "ext" fields are added only when their string is non-empty, so null and
 * "" both leave the key out.
 */
package com.kwai.sdk.combus.report;

import android.text.TextUtils;

import com.kwai.sdk.base.KwaiErrorCode;
import com.kwai.sdk.subbus.account.login.KwaiLoginManager;
import com.kwai.sdk.subbus.account.login.LoginTypeChooser;

import java.util.HashMap;
import java.util.Map;

public final class LoginEvents {
  /**
   * 登录失败相关的各种事件
   */
  public static void reportLoginFail(int code, String ext) {
    Map<String, Object> eventMap = new HashMap<>();
    eventMap.put("event", "login_fail"); // 这里记录一下是登录失败的
    eventMap.put("refer_event", ext);
    eventMap.put("code", code); // 错误码
    // The text comes from KwaiErrorCode for the same code, with an empty string as the second
    // argument, so callers supply only the number.
    eventMap.put("msg", KwaiErrorCode.getErrorMsg(code, "")); // 错误描述
    EventReporter.sendEvent("KWAI_SDK_COMMON_EVENT", eventMap);
  }

  /**
   * 登录成功相关的各种事件
   */
  public static void reportLoginSuccess(String type) {
    Map<String, Object> eventMap = new HashMap<>();
    eventMap.put("event", "login_succ"); // 这里记录一下是登录成功的
    eventMap.put("type", type); // 类型
    EventReporter.sendEvent("KWAI_SDK_COMMON_EVENT", eventMap);
  }

  /**
   * 收到登录调起时
   */
  public static void reportLoginCall(boolean isAppToAppLogin) {
    Map<String, Object> eventMap = new HashMap<>();
    eventMap.put("event", "login_call");
    // The flag is sent as the string "1" for app-to-app login and "0" otherwise, not as a boolean.
    eventMap.put("type", isAppToAppLogin ? "1" : "0");
    EventReporter.sendEvent("KWAI_SDK_COMMON_EVENT", eventMap);
  }

  /**
   * 登录刷新相关
   */
  public static void reportLoginRefresh(long userId) {
    Map<String, Object> eventMap = new HashMap<String, Object>();
    eventMap.put("event", "login_refresh");
    EventReporter.sendEvent("KWAI_SDK_COMMON_EVENT", eventMap);
    // Runs after sendEvent returns, with the event name as the scope label; the OAuth, phone and
    // tourist reporters follow the same order.
    KwaiLoginManager.getInstance().updateScope(userId, "login_refresh");
  }

  /**
   * OAuth快捷登录相关
   */
  public static void reportLoginOauth(long userId) {
    Map<String, Object> eventMap = new HashMap<>();
    eventMap.put("event", "login_oauth");
    // Appending "" turns whatever getLoginType returns into a string, so ext always holds text.
    eventMap.put("ext", LoginTypeChooser.getLoginType() + "");
    EventReporter.sendEvent("KWAI_SDK_COMMON_EVENT", eventMap);
    KwaiLoginManager.getInstance().updateScope(userId, "login_oauth");
  }

  /**
   * 手机号登录相关
   */
  public static void reportLoginPhone(long userId) {
    Map<String, Object> eventMap = new HashMap<>();
    eventMap.put("event", "login_phone");
    EventReporter.sendEvent("KWAI_SDK_COMMON_EVENT", eventMap);
    KwaiLoginManager.getInstance().updateScope(userId, "login_phone");

  }

  /**
   * 游客登录相关
   */
  public static void reportLoginTourist(long userId) {
    Map<String, Object> eventMap = new HashMap<>();
    eventMap.put("event", "login_tourist");
    EventReporter.sendEvent("KWAI_SDK_COMMON_EVENT", eventMap);
    KwaiLoginManager.getInstance().updateScope(userId, "login_tourist");
  }

  /**
   * 快捷登录的请求上行
   */
  public static void reportLoginOauthRequest(boolean isAppShare, String version) {
    Map<String, Object> eventMap = new HashMap<>();
    eventMap.put("event", "login_oauth_req"); // 事件编码
    // isAppShare picks "app" or "h5", the same mapping reportLoginOauthResult uses.
    eventMap.put("type", isAppShare ? "app" : "h5");
    if (!TextUtils.isEmpty(version)) {
      eventMap.put("ext", version);
    }
    EventReporter.sendEvent("KWAI_SDK_COMMON_EVENT", eventMap);
  }

  /**
   * 快捷登录的请求下行
   */
  public static void reportLoginOauthResult(boolean isAppShare, int code, String version) {
    Map<String, Object> eventMap = new HashMap<>();
    eventMap.put("event", "login_oauth_ret"); // 事件编码
    eventMap.put("type", isAppShare ? "app" : "h5");
    eventMap.put("code", code);
    if (!TextUtils.isEmpty(version)) {
      eventMap.put("ext", version);
    }
    EventReporter.sendEvent("KWAI_SDK_COMMON_EVENT", eventMap);
  }

  /**
   * 登录界面展示成功
   */
  public static void reportLoginView(String version) {
    // Passing null for ext means the event carries only event and type, because reportLoginViewExt
    // skips an empty ext.
    reportLoginViewExt(version, null);
  }

  public static void reportLoginViewExt(String version, String ext) {
    Map<String, Object> eventMap = new HashMap<>();
    eventMap.put("event", "login_view"); // 事件编码
    // Here version is sent under "type", not "ext" as in the OAuth reporters.
    eventMap.put("type", version);
    if (!TextUtils.isEmpty(ext)) {
      eventMap.put("ext", ext);
    }
    EventReporter.sendEvent("KWAI_SDK_COMMON_EVENT", eventMap);
  }

  /**
   * A login step under its event code, with its type.
   */
  public static void report(String event, String type) {
    // No field is checked; a null event or type is put into the map as it is.
    Map<String, Object> eventMap = new HashMap<>();
    eventMap.put("event", event);
    eventMap.put("type", type);
    EventReporter.sendEvent("KWAI_SDK_COMMON_EVENT", eventMap);
  }

  public static void reportLoginRetCheck(String version) {
    Map<String, Object> eventMap = new HashMap<>();
    eventMap.put("event", "login_ret_check"); // 事件编码
    eventMap.put("type", version); // 类型
    EventReporter.sendEvent("KWAI_SDK_COMMON_EVENT", eventMap);
  }
}
