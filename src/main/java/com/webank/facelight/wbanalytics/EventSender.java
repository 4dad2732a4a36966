/*
 * Builds and posts one analytics upload. requestExec wraps an event list in a RequestParam, posts
 * it as a JSON body and executes it with the caller's callback. RequestParam's field initializers
 * copy the current AnalyticsParams values when the object is created, so those values must be set
 * before requestExec runs.
 */
package com.webank.facelight.wbanalytics;

import com.webank.mbank.wehttp2.WeOkHttp;
import com.webank.mbank.wehttp2.WeReq;

import java.io.Serializable;
import java.util.List;

public class EventSender {
    public static void requestExec(WeOkHttp http, List<WBAEvent> list, WeReq.Callback<sendEventResponse> callback){
        RequestParam param = new RequestParam();
        param.batch = list;
        // Posts with an empty path relative to the client's configured base URL.
        WeReq req = http.post("").bodyJson(param);
        // The outcome arrives only through the callback, typed as sendEventResponse.
        req.execute(callback);
    }

    public static class RequestParam extends AnalyticsParams{
        public String wba_device_id=getWbaDeviceId();
        public String app_id=getAppId();
        public String sub_app_id=getSubAppId();
        public String app_bundle_id=getAppBundleId();
        /**
         * app_version and metrics_os are fixed literals rather than copies of AnalyticsParams
         * values.
         */
        public String app_version="v3.3.0";
        public String wa_version= getWaVersion();
        public String wa_name=getWaName();
        public String android_imei=getImei();
        public String android_id=getDeviceId();
        public String metrics_device=getMetricsDevice();
        public String metrics_os="android";
        public String metrics_os_version=getMetricsOsVersion();
        public String metrics_resolution=getMetricsResolution();
        public String metrics_density=getMetricsDensity();
        public String metrics_locale=getMetricsLocale();
        public String metrics_carrier= getMetricsCarrier();
        public String timezone=getCurrentTimeZone();
        /**
         * Set by requestExec after construction; the caller's list object is placed in the body.
         */
        public List<WBAEvent> batch;
    }

   public static class sendEventResponse implements Serializable{
        public String erorcd;
        public String errortx;
        public String status;
    }

}
