/*
 * Sends batches of analytics events to a collection endpoint through one lazily created, shared
 * HTTP client. getInstance builds that client once, with a base URL derived from
 * WbCloudFaceVerifySdk.host. The client gets three equal timeouts, and body logging is on only if
 * debug was enabled at that moment. report hands a list to EventSender.requestExec and only logs
 * the outcome.
 */
package com.webank.facelight.wbanalytics;

import android.content.Context;

import com.webank.facelight.tools.WbCloudFaceVerifySdk;
import com.webank.mbank.wehttp2.WeLog;
import com.webank.mbank.wehttp2.WeOkHttp;
import com.webank.mbank.wehttp2.WeReq;
import com.webank.normal.tools.WLogger;

import java.io.IOException;
import java.util.List;

public class EventReporter {
    /**
     * volatile so the double-checked creation in getInstance publishes a fully built instance to
     * other threads.
     */
    private static volatile EventReporter instance;
    private WeOkHttp http;

    private EventReporter(Context context) {
        http = new WeOkHttp();
        // The base URL is the SDK-resolved host plus a fixed collection path; EventSender posts
        // with an empty relative path against it.
        String url = WbCloudFaceVerifySdk.host("https://trace.example/") + "rcrm-codcs/mob-data-collect";
        http.config()
                .timeout(14, 14, 14)
                .log(WBAnalyticsConfig.isDebugEnable() ? WeLog.Level.BODY : WeLog.Level.NONE, new WeLog.Logger() {
                    @Override
                    public void log(String message) {
                        WLogger.d("ReportWBAEvents", message);
                    }
                })
                .baseUrl(url);

    }

    /**
     * Only the first call's context reaches the constructor; later calls return the existing
     * instance whatever context they pass.
     */
    public static EventReporter getInstance(Context context) {
        if (instance == null) {
            synchronized (EventReporter.class) {
                if (instance == null) {
                    instance = new EventReporter(context);
                }
            }
        }

        return instance;
    }

    /**
     * Asynchronous and fire-and-forget: the callbacks only log, so a failed batch is neither
     * retried nor reported to the caller.
     */
    public  void report(List<WBAEvent> list) {
        EventSender.requestExec(http, list, new WeReq.Callback<EventSender.sendEventResponse>() {
            @Override
            public void onStart(WeReq weReq) {
                WLogger.d("ReportWBAEvents", "onStart");
            }

            @Override
            public void onSuccess(WeReq weReq, EventSender.sendEventResponse response) {
                WLogger.d("ReportWBAEvents", "onSuccess");
            }

            @Override
            public void onFailed(WeReq weReq, WeReq.ErrType errType, int code, String msg, IOException e) {
                WLogger.d("ReportWBAEvents", "WBCF onFailed:" + errType + "," + code + "," + msg);
            }

            @Override
            public void onFinish() {
                WLogger.d("ReportWBAEvents", "onFinish");
            }
        });
    }

}
