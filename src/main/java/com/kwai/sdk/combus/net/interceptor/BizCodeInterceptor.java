/*
 * Sends each request down the OkHttp chain and, for requests whose tag is a Long, reports the
 * outcome. It looks up the parameter map that RequestTracker holds under that id, records the HTTP
 * status as "code" and a business code as "biz_code", sends the map as an event and removes the
 * tracked entry. Requests with any other tag pass through unreported. A network failure is logged
 * and rethrown before any reporting, so its tracked entry is left in place.
 */
package com.kwai.sdk.combus.net.interceptor;

import android.text.TextUtils;

import com.kwai.sdk.combus.filelog.Logger;
import com.kwai.sdk.combus.net.RequestTracker;
import com.kwai.sdk.combus.report.EventReporter;

import java.io.IOException;
import java.util.HashMap;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 拦截请求和响应，获取HTTP CODE和业务码(result或code字段)，顺带埋个点。
 * 只有tag为Long的请求才会上报。
 */

public class BizCodeInterceptor implements Interceptor {
    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        Response response = null;

        try {
            response = chain.proceed(request);
        } catch (Exception e) {
            Logger.warn("BizCodeInterceptor", "HTTP FAILED: " + e);
            // Rethrowing keeps the caller's normal failure handling; nothing is reported for this
            // request.
            throw e;
        }

        Logger.verbose("BizCodeInterceptor", "chain request" + request);
        Object tag = request.tag();

        // Only requests tagged with a Long id are tracked, so any other or missing tag skips
        // reporting.
        if (!(tag instanceof Long)) {
            return response;
        }
        long rid = (long) tag;
        HashMap<String, Object> eventParams = RequestTracker.getTrackedRequests().get(rid);

        try {
            if (response != null) {
                eventParams.put("code", response.code());
                // peekBody copies the body without consuming it, so the caller can still read the
                // response; Long.MAX_VALUE puts no size limit on the copy.
                String responseStr = response.peekBody(Long.MAX_VALUE).string();
                Logger.verbose("BizCodeInterceptor", "result : " + responseStr);

                if (TextUtils.isEmpty(responseStr)) {
                    // An empty body yields a biz_code of -1.
                    eventParams.put("biz_code", -1);
                } else {
                    JSONObject jsonObject = new JSONObject(responseStr);
                    Object resultOrCode = null;
                    // "result" wins over "code", so {"result":1,"code":200} reports 1; if neither
                    // field is present or both are JSON null, biz_code is null.
                    if (!jsonObject.isNull("result")) {
                        resultOrCode = jsonObject.get("result");
                    } else if (!jsonObject.isNull("code")) {
                        resultOrCode = jsonObject.get("code");
                    }
                    eventParams.put("biz_code", resultOrCode);
                    Logger.verbose("BizCodeInterceptor", "code : " + response.code() + " biz_code : " + resultOrCode);
                }
            } else {
                // -2 marks the case where there is no response at all.
                eventParams.put("code", -2);
                eventParams.put("biz_code", -1);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Reporting and removal run on every path past the tag check, so each tracked id is
            // reported once and then removed.
            Logger.verbose("BizCodeInterceptor", "finally code : " + eventParams.get("code") + " result : " + eventParams.get("biz_code"));
            EventReporter.sendEvent("KWAI_SDK_COMMON_EVENT", eventParams);
            RequestTracker.getTrackedRequests().remove(rid);
        }
        return response;
    }
}
