/*
 * Bridge function behind verifyRealNameInfo. It passes the page's params and callback id to the
 * caller's onCloudFaceVerify together with the activity and web view, then logs a bridge invoke
 * event with result 1.
 */
package com.kwai.middleware.facerecognition.function;

import android.app.Activity;

import com.kwai.middleware.facerecognition.FaceRecognitionCallback;
import com.kwai.middleware.facerecognition.FaceRecognitionLog;
import com.kwai.yoda.bridge.YodaBaseWebView;
import com.kwai.yoda.bridge.YodaException;
import com.kwai.yoda.function.FunctionResultParams;
import com.kwai.yoda.function.IFunction;
import com.kwai.yoda.logger.YodaLogger;
import com.kwai.yoda.util.GsonUtil;

import org.json.JSONException;

public class RealNameVerifyFunction implements IFunction {

    private Activity                   activity;
    private YodaBaseWebView            webView;
    private FaceRecognitionCallback    callback;
    /**
     * Set through setInvokeStartTimestamp; it stays 0 if never set and is passed on as the event's
     * start time.
     */
    private long                       invokeStartTimestamp;

    public RealNameVerifyFunction(Activity activity, YodaBaseWebView webView, FaceRecognitionCallback callback) {
        this.activity = activity;
        this.webView = webView;
        this.callback = callback;
    }

    @Override
    public void handler(String nameSpace, String command, String params, String callbackId) throws YodaException,
            JSONException {
        // With no callback or with null params, nothing is forwarded, reported or logged.
        if (callback != null && params != null) {
            // The callback id is passed as the extra argument.
            callback.onCloudFaceVerify(activity, webView, params, callbackId);
            FunctionResultParams resultParams = new FunctionResultParams();
            resultParams.mResult = 1;
            YodaLogger.reportBridgeInvokeEvent(
                    webView, invokeStartTimestamp, nameSpace,
                    command, GsonUtil.toJson(resultParams), 1, null);
            FaceRecognitionLog.log("VerifyRealNameInfoFunction handler sucecess");
        }
    }

    @Override
    public void setInvokeStartTimestamp(long timestamp) {
        invokeStartTimestamp = timestamp;
    }
}
