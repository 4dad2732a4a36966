/*
 * Builds payment analytics events: each reporter fills a new HashMap with an "event" name and its
 * fields, then hands it to reportPayEvent, which sends it under KWAI_SDK_COMMON_EVENT through
 * EventReporter. reportPayEvent is public, so callers may also send a map they built themselves.
 * Values are stored as given, with no null checks except in reportStepToPaySdk.
 */
package com.kwai.sdk.combus.report;

import android.text.TextUtils;

import com.kwai.sdk.combus.filelog.Logger;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public final class PayEvents {

  public static void reportPayEvent(Map<String, Object> eventMap) {
    EventReporter.sendEvent("KWAI_SDK_COMMON_EVENT", eventMap);
  }

  /**
   * 收到支付调起请求，tick化
   */
  public static void reportPayCall(int payVersion, int providerCode) {
    Map<String, Object> eventMap = new HashMap<>();
    eventMap.put("event", "pay_call"); // 调起支付
    eventMap.put("payVersion", payVersion);
    eventMap.put("providerCode", providerCode);
    reportPayEvent(eventMap);
  }

  /**
   * 用户点击立即购买后，生成订单时，tick化
   */
  public static void reportPayOrder(int version) {
    Map<String, Object> eventMap = new HashMap<>();
    eventMap.put("event", "pay_order");
    // The version number is sent under "code", not under a version key.
    eventMap.put("code", version);
    reportPayEvent(eventMap);
  }

  /**
   * 支付失败
   */
  public static void reportPayFail(int code, String msg, String orderId) {
    Map<String, Object> eventMap = new HashMap<>();
    eventMap.put("event", "pay_fail");
    eventMap.put("code", code);
    eventMap.put("msg", msg);
    eventMap.put("orderId", orderId);
    reportPayEvent(eventMap);
  }

  /**
   * 支付成功
   */
  public static void reportPaySuccess(String orderId) {
    Map<String, Object> eventMap = new HashMap<>();
    eventMap.put("event", "pay_success");
    // Success always reports code 1, whatever the caller's state.
    eventMap.put("code", 1);
    eventMap.put("orderId", orderId);
    reportPayEvent(eventMap);
  }

  /**
   * 未成年人支付限制
   * type("alert","";)
   */
  public static void reportPayCheckLimit(int code, boolean isAlert) {
    Map<String, Object> eventMap = new HashMap<>();
    eventMap.put("event", "pay_check_limit");
    // When isAlert is false, type is an empty string rather than absent.
    eventMap.put("type", isAlert ? "alert" : "");
    eventMap.put("code", code);
    reportPayEvent(eventMap);
  }

  /**
   * 监护人支付限制
   * type("show","click";)
   */
  public static void reportPayChildForbid(int code) {
    Map<String, Object> eventMap = new HashMap<>();
    eventMap.put("event", "pay_child_forbid");
    // Only code 0 maps to "show"; every other value, negative ones included, maps to "click".
    eventMap.put("type", code == 0 ? "show" : "click");
    reportPayEvent(eventMap);
  }

  /**
   * 用户选择取消支付
   */
  public static void reportCancelPay(int payVersionCode) {
    Map<String, Object> eventMap = new HashMap<>();
    eventMap.put("event", "click_cancel_pay");
    // The pay version code is sent under "type".
    eventMap.put("type", payVersionCode);
    reportPayEvent(eventMap);
  }

  /**
   * 用户点击支付时，记录支付方式
   */
  public static void reportClickPay(String mode, String couponId) {
    Map<String, Object> eventMap = new HashMap<>();
    eventMap.put("event", "click_pay");
    eventMap.put("pay_mode", mode);
    eventMap.put("couponId", couponId);
    reportPayEvent(eventMap);
  }

  // 参数为空时不上报
  public static void reportStepToPaySdk(String channelPayParam) {
    Map<String, Object> eventMap = new HashMap<>();
    eventMap.put("event", "step_to_pay_sdk");
    // A null or empty parameter string skips the report entirely, so no step_to_pay_sdk event is
    // sent.
    if (!TextUtils.isEmpty(channelPayParam)) {
      try {
        JSONObject jsonObject = new JSONObject(channelPayParam);
        // JSONObject.get throws JSONException when a key is missing: if payVersion is absent
        // neither field is added, and if only providerCode is absent payVersion is still kept.
        eventMap.put("payVersion", jsonObject.get("payVersion"));
        eventMap.put("providerCode", jsonObject.get("providerCode"));
      } catch (JSONException e) {
        Logger.warn("NeoStatics", "parse channelPayParam failed : " + e.getMessage());
      } finally {
        // Sent from finally, so malformed JSON still yields the event, just without the parsed
        // fields.
        reportPayEvent(eventMap);
      }
    }

  }
}
