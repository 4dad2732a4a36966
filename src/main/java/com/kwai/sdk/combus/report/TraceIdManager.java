/*
 * Keeps the latest login and pay trace IDs in a map under two fixed keys, shared through a lazily
 * created singleton. The new methods build an ID as device ID, "_" and the current millisecond
 * time, with a "PAY_" prefix for pay, store it, and return it. The get methods return the stored
 * ID, or "" before the first new call. createTraceId builds the login format but stores nothing.
 */
package com.kwai.sdk.combus.report;

import com.kwai.sdk.combus.GlobalData2;
import com.kwai.sdk.combus.util.DeviceUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * traceId生成管理
 */

public class TraceIdManager
{
	private static final String KEY_LOGIN = "KEY_LOGIN";
	private static final String KEY_PAY = "KEY_PAY";
	private static volatile TraceIdManager instance = null;
	private Map<String, String> traceIds;

	private TraceIdManager()
	{
		traceIds = new HashMap<String, String>();
	}

	public static TraceIdManager getInstance()
	{
		// Double-checked locking: the volatile field lets the unlocked first check see a fully
		// built instance, and the second check inside the lock stops two threads from each
		// creating one.
		if (instance == null)
			synchronized (TraceIdManager.class)
			{
				if (instance == null)
					instance = new TraceIdManager();
			}

		return instance;
	}

	public String newLoginTraceId()
	{
		String traceId = DeviceUtil.getDeviceId(GlobalData2.getContext()) + "_" + System.currentTimeMillis();
		// Overwrites the previous login ID, so only the latest trace can be read back.
		traceIds.put(KEY_LOGIN, traceId);
		return traceId;
	}

	public String getLoginTraceId()
	{
		if (traceIds.containsKey(KEY_LOGIN))
			return traceIds.get(KEY_LOGIN);

		return "";
	}

	public String newPayTraceId()
	{
		String traceId = "PAY_" + DeviceUtil.getDeviceId(GlobalData2.getContext()) + "_" + System.currentTimeMillis();
		traceIds.put(KEY_PAY, traceId);
		return traceId;
	}

	public String getPayTraceId()
	{
		if (traceIds.containsKey(KEY_PAY))
			return traceIds.get(KEY_PAY);

		return "";
	}

	public String createTraceId()
	{
		return DeviceUtil.getDeviceId(GlobalData2.getContext()) + "_" + System.currentTimeMillis();
	}
}
