/*
 * Builds analytics events for login and payment flows and hands them to ReporterManager, either as
 * string maps through reportEvent or as object maps through reportCustom. Login and pay events
 * carry a traceId taken from TraceIdManager, so the events of one flow can be linked.
 * reportClickLogin and reportClickLoginWithType start a new login trace, and reportGameCallPay
 * starts a new pay trace. The other login and pay methods reuse whichever ID was stored last, or
 * "" if none has been created yet.
 */
package com.kwai.sdk.combus.report;

import android.text.TextUtils;

import com.kwai.sdk.subbus.pay.model.KwaiPayInfo;

import java.util.HashMap;
import java.util.Map;

public class EventReporter
{
	public static void reportPay(Map<String, String> params, int paySource)
	{
		// A non-empty caller map is changed in place, while a null or empty map is replaced with a
		// new one, so the caller never sees the added keys in that case.
		if (params != null && params.size() > 0)
			params.put("traceId", TraceIdManager.getInstance().getPayTraceId());
		else
		{
			params = new HashMap<String, String>();
			params.put("traceId", TraceIdManager.getInstance().getPayTraceId());
		}
		// Added after the branch, so "type" is present on both paths and overwrites any "type" the
		// caller put in.
		params.put("type", String.valueOf(paySource));

		ReporterManager.getInstance().reportEvent("allin_sdk_pay", params);
	}

	public static void reportLogin(Map<String, String> params)
	{
		if (params != null && params.size() > 0)
			params.put("traceId", TraceIdManager.getInstance().getLoginTraceId());
		else
		{
			params = new HashMap<String, String>();
			params.put("traceId", TraceIdManager.getInstance().getLoginTraceId());
		}

		ReporterManager.getInstance().reportEvent("allin_sdk_login", params);
	}

	public static void reportClickLogin()
	{
		Map<String,String> params = new HashMap<String,String>(2);
		// Starts a new login trace; later getLoginTraceId calls in reportLogin and
		// reportLoginEvent return this ID until the next click.
		params.put("traceId", TraceIdManager.getInstance().newLoginTraceId());
		params.put("loginType", "0");
		ReporterManager.getInstance().reportEvent("allin_sdk_click_login", params);
	}

	public static void reportClickLoginWithType(int loginType)
	{
		Map<String,String> params = new HashMap<String,String>(2);
		params.put("traceId", TraceIdManager.getInstance().newLoginTraceId());
		params.put("loginType", String.valueOf(loginType));
		ReporterManager.getInstance().reportEvent("allin_sdk_click_login", params);
	}

	public static void reportGameCallPay(KwaiPayInfo payInfo, int paySource)
	{
		Map<String,String> params = new HashMap<String,String>();
		// Starts a new pay trace that later pay events reuse through getPayTraceId.
		params.put("traceId", TraceIdManager.getInstance().newPayTraceId());
		// With a null payInfo the event carries only traceId, and no "type" either.
		if (payInfo != null)
		{
			// TextUtils.isEmpty is true for null as well as "", so a missing order ID is sent as
			// "" rather than null.
			params.put("thirdPartyTradeNo", TextUtils.isEmpty(payInfo.orderId) ? "" : payInfo.orderId);
			params.put("productId", TextUtils.isEmpty(payInfo.productId) ? "" : payInfo.productId);
			params.put("type", String.valueOf(paySource));
		}
		ReporterManager.getInstance().reportEvent("game_call_allin_pay_func", params);
	}

	public static void reportPayInfo(KwaiPayInfo payInfo, int paySource)
	{
		reportGameCallPay(payInfo, paySource);
	}

	public static void reportPayStart(int paySource)
	{
		Map<String,String> params = new HashMap<String,String>();
		params.put("pay_model", "client");
		params.put("type", String.valueOf(paySource));
		params.put("traceId", TraceIdManager.getInstance().getPayTraceId());
		ReporterManager.getInstance().reportEvent("allin_sdk_pay_start", params);
	}

	public static void reportPreparePayResult(int resultCode, String errorMsg, String tradeNo, int paySource)
	{
		Map<String,String> params = new HashMap<String,String>();
		params.put("result", resultCode + "");
		params.put("errorMsg", getErrorMessage(resultCode, errorMsg));
		// String concatenation turns a null tradeNo into the text "null".
		params.put("outTradeNo", tradeNo + "");
		params.put("type", String.valueOf(paySource));
		params.put("traceId", TraceIdManager.getInstance().getPayTraceId());
		ReporterManager.getInstance().reportEvent("allin_sdk_prepare_pay_result", params);
	}

	/**
	 * Fills in default text only for codes 101, 102 and 103 when the message is null or empty; for
	 * example (101, "") gives "network error" but (101, "timeout") gives "timeout". Any other code
	 * returns the message unchanged, which may be null.
	 */
	private static String getErrorMessage(int code, String message)
	{
		if (code == 101 && TextUtils.isEmpty(message))
			message = "network error";
		else if (code == 102 && TextUtils.isEmpty(message))
			message = "sdk 内部错误";
		else if (code == 103 && TextUtils.isEmpty(message))
			message = "未登录";

		return message;
	}

	public static void reportLoginEvent(String event, Map<String, String> params)
	{
		// Unlike reportLogin, an empty caller map is used as is, so the caller's map gains the
		// traceId key.
		if (params == null)
			params = new HashMap<String, String>();

		// Any traceId the caller already put in is replaced.
		params.put("traceId", TraceIdManager.getInstance().getLoginTraceId());
		ReporterManager.getInstance().reportEvent(event, params);
	}

	public static void reportPayEvent(String event, Map<String, String> params)
	{
		if (params == null)
			params = new HashMap<String, String>();

		params.put("traceId", TraceIdManager.getInstance().getPayTraceId());
		ReporterManager.getInstance().reportEvent(event, params);
	}

	public static void reportEvent(String event)
	{
		ReporterManager.getInstance().reportEvent(event, null);
	}

	/**
	 * Adds no traceId, so the event is not tied to a login or pay flow.
	 */
	public static void reportEventRaw(String event, Map<String, String> params)
	{
		if (params == null)
			params = new HashMap<String, String>();

		ReporterManager.getInstance().reportEvent(event, params);
	}

	/**
	 * 自定义事件
	 * 
	 * @param event
	 *            事件的EVENT值
	 * @param params
	 *            事件统计所需的K-V参数
	 */
	public static void sendEvent(String event, Map<String, Object> params)
	{
		// Object-valued maps go through reportCustom rather than reportEvent.
		ReporterManager.getInstance().reportCustom(event, params);
	}

	public static void reportCommonEvent(Map<String, Object> params)
	{
		sendEvent("KWAI_SDK_COMMON_EVENT", params);
	}

	public static void flushEvents()
	{
		ReporterManager.getInstance().reportActive();
	}
}
