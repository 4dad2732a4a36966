/*
 * Sends HTTP GET and POST requests through HttpURLConnection and reports each request's timing and
 * outcome to a monitoring endpoint. get merges caller headers over the defaults, appends query
 * parameters with buildUrl, then hands the built Request to request. request applies headers and a
 * cookie, writes the POST body or sets GET, and reads the body only on HTTP 200. Its finally block
 * derives a result code and passes it to reportHttpCost, which posts a JSON record on a worker
 * thread through request itself, skipping URLs whose encoded form ends in "monitor".
 */
package com.kwai.common.internal.net;

import android.text.TextUtils;
import android.util.Log;

import com.kwai.common.KwaiGameConstant;
import com.kwai.common.KwaiGameSDK;
import com.kwai.common.internal.log.Flog;
import com.kwai.common.internal.net.base.Request;
import com.kwai.common.internal.net.base.RequestBody;
import com.kwai.common.internal.net.base.Response;
import com.kwai.common.plugins.router.KwaiUserDispatcher;
import com.kwai.common.utils.DataUtil;
import com.kwai.common.utils.NetworkUtil;
import com.kwai.common.utils.ThreadUtil;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class KwaiNetwork {

    private static final String TAG = "KwaiGameNetwork";

    /**
     * Returns the response body when the response reports success, otherwise null; failures are
     * logged rather than thrown, so callers only ever see null.
     */
    public static String get(String url, Map<String, String> params, Map<String, String> header) {
        Map<String, String> headers = getDefaultRequestBuild(header);

        // 拼接Get请求
        String newUrl = buildUrl(url, params);

        Request.Builder builder = new Request.Builder();
        try {
            Response response = request(builder.get()
                    .headers(headers).url(newUrl).build());
            if (response != null && response.isSuccessful()) {
                return response.body();
            } else if (response != null) {
                // After logging the status code, control still falls through to the generic
                // failure log below before returning null.
                Flog.e(TAG,"请求失败"+ response.code());
            }
        } catch (final Exception e) {
            e.printStackTrace();
            Flog.d(TAG,e.getMessage());
            Flog.logException(e);
        }
        Flog.e(TAG,"请求失败get:"+url);
        return null;
    }

    /**
     * Caller entries replace default entries with the same key, and null values become empty
     * strings so no header is set to null.
     */
    public static Map<String, String> getDefaultRequestBuild(Map<String, String> headersParam) {
        Map<String, String> headers = getDefaultHeaders();
        if (headersParam != null && headersParam.size() > 0) {
            for (Map.Entry<String, String> entry : headersParam.entrySet()) {
                String headerValue = entry.getValue() == null ? "" : entry.getValue();
                headers.put(entry.getKey(), headerValue);
            }
        }
        return headers;
    }

    /**
     * 拼接get里带的参数
     */
    public static String buildUrl(String url, Map<String, String> params) {
        // A null map returns the URL untouched; an empty map or one whose values are all null also
        // ends unchanged, because the single appended separator is removed at the end.
        if (params == null) {
            return url;
        }
        StringBuilder stringBuilder = new StringBuilder(url);
        if (url.contains("?")) {
            stringBuilder.append("&");
        } else {
            stringBuilder.append("?");
        }

        Iterator<String> iterator = params.keySet().iterator();
        String key;
        String value;
        while (iterator.hasNext()) {
            key = iterator.next();
            value = params.get(key);
            if (null == value){
                continue;
            }
            stringBuilder.append(key).append("=");
            try {
                stringBuilder.append(URLEncoder.encode(value, "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                Flog.e(TAG, e.getMessage());
            }
            stringBuilder.append("&");
        }
        // Drops the trailing "&" left by the last pair, or the lone "?"/"&" when no pair was
        // written.
        stringBuilder.deleteCharAt(stringBuilder.length() - 1);
        return stringBuilder.toString();
    }

    /**
     * Always returns a Response and never throws: on failure it carries the exception via
     * setThrowable and keeps either the status already read or the initial -1.
     */
    public static Response request(Request request) {
        // Stays as code -1 when the connection fails before any status line is read.
        Response serverResponse = new Response(-1,"null");;
        HttpURLConnection httpRequest = null;
        BufferedReader reader = null;
        long startTime = System.currentTimeMillis();
        long startNanoTime = System.nanoTime();
        // Zero means no HTTP status was obtained; the timeout mapping in the finally block depends
        // on this.
        int resultCode = 0;
        boolean isReqTimeOut = false;
        URL url = request.url;
        try {
            httpRequest = (HttpURLConnection) url.openConnection();//获取连接对象
            // 设置链接超时时间和读取超时时间
            httpRequest.setReadTimeout(300000);
            httpRequest.setConnectTimeout(300000);

            Map<String, String> headers = request.headers;
            //设置头部
            if (headers != null && headers.size() > 0) {
                for (String key : headers.keySet()) {
                    httpRequest.setRequestProperty(key, headers.get(key));
                }
            }

            // 获取一个cookie
            String cookie = NetworkUtil.getCookieOnce(httpRequest.getRequestProperty("Cookie"));

            // 设置一个cookie
            if (!TextUtils.isEmpty(cookie)) {
                httpRequest.setRequestProperty("Cookie", cookie);
            }

            // Any method other than GET is sent as POST with the body's content type and bytes.
            if (!"GET".equalsIgnoreCase(request.method)) { // POST
                RequestBody body = request.body;
                httpRequest.setRequestProperty("Content-Type", body.contentType());
                httpRequest.setRequestMethod("POST");
                httpRequest.setDoOutput(true);

                OutputStream out = httpRequest.getOutputStream();
                out.write(body.content());
                out.flush();
                out.close();
            } else { // GET
                httpRequest.setRequestMethod("GET");
            }
            serverResponse = new Response(httpRequest.getResponseCode(), httpRequest.getResponseMessage());

            resultCode = serverResponse.code();
            //如果当前请求返回码为200,获取返回码内容
            if (serverResponse.code() == HttpURLConnection.HTTP_OK) {

                InputStream inStream = httpRequest.getInputStream();

                reader = new BufferedReader(
                        new InputStreamReader(inStream));

                StringBuffer stb = new StringBuffer();
                String line;

                while ((line = reader.readLine()) != null) {
                    stb.append(line);
                }

                serverResponse.setBody(stb.toString());
            }
        } catch (SocketTimeoutException e) {//记录超时
            isReqTimeOut = true;
            Flog.e(TAG, e.getMessage());
            serverResponse.setThrowable(e);
        } catch (MalformedURLException e) {
            Flog.e(TAG, e.getMessage());
            serverResponse.setThrowable(e);
        } catch (IOException e) {
            Flog.e(TAG, e.getMessage());
            serverResponse.setThrowable(e);
        } catch (Exception e) {
            Flog.e(TAG, e.getMessage());
            serverResponse.setThrowable(e);
        } catch (Throwable t) {
            Flog.e(TAG, t.getMessage());
            serverResponse.setThrowable(t);
        } finally {
            long endNanoTime = System.nanoTime();
            // Cost uses the monotonic nanoTime clock, while the wall-clock startTime is reported
            // only as the request timestamp.
            long reqCostTime = TimeUnit.NANOSECONDS.toMillis(endNanoTime - startNanoTime);
            try {
                String encodedUrl = URLEncoder.encode(url.toString(), "UTF-8");
                // Overrides the reported code from the JSON body: {"result":0} reports 0,
                // {"code":"SUCCESS"} or {"code":"1"} reports 1, and a body that is not a JSON
                // object keeps 200.
                if ((resultCode == HttpURLConnection.HTTP_OK && !TextUtils.isEmpty(serverResponse.body()))) {
                    try {
                        JSONObject  jsonObject = new JSONObject(serverResponse.body());

                        if(!jsonObject.isNull("result")){
                            resultCode = jsonObject.optInt("result", 200);
                        }else if(!jsonObject.isNull("code")) {
                            String optString = jsonObject.optString("code", 200 +"");
                            // any other code value leaves the HTTP status as the result
                            if ("SUCCESS".equals(optString)
                                    || "1".equals(optString)) {
                                resultCode = 1;
                            }
                        }

                    } catch (JSONException e) {
                        Flog.e(TAG, e.getMessage() + "");
                    }
                }

                // A timeout before any status was read is reported as 999; a timeout while reading
                // the body keeps the status already read.
                if(isReqTimeOut && resultCode == 0){
                    resultCode = 999;
                }
                // The URL is reported percent-encoded, so a query string appears as one escaped
                // token.
                reportHttpCost(encodedUrl, startTime, reqCostTime, resultCode);
            } catch (Exception e) {
                Flog.e(TAG, e.getMessage() + "");
            }
            // Cleanup runs on every path; closing the reader also closes the connection's input
            // stream before disconnect.
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    Flog.e(TAG, e.getMessage());
                }
            }
            if (httpRequest != null) {
                httpRequest.disconnect();
            }
        }
        return serverResponse;
    }

    /**
     * Builds one monitorInfos entry with device, app and user fields plus the command URL, error
     * code as a string, and cost in milliseconds, then posts it asynchronously via ThreadUtil so
     * the caller is not delayed.
     */
    private static void reportHttpCost(final String url, final long timeStrap, final long cost, final int code) {
        if (!url.endsWith("monitor")) {
            ThreadUtil.execute(new Runnable() {
                @Override
                public void run() {
                    JSONArray array = new JSONArray();
                    JSONObject jsonObject = new JSONObject();
                    JSONObject infoJson = new JSONObject();
                    try {
                        jsonObject.put("model", DataUtil.getDeviceModel());
                        jsonObject.put("deviceId", DataUtil.getDeviceId());
                        jsonObject.put("clientType", "Android");

                        infoJson.put("apnType", NetworkUtil.getNetType(KwaiGameSDK.getApplicationContext()));
                        infoJson.put("appVersion", DataUtil.getAppVersionName());
                        infoJson.put("kwaiGameSDKVersion", DataUtil.getSDKVersion());
                        infoJson.put("uid", KwaiUserDispatcher.getInstance().getGameId());
                        infoJson.put("systemVersion", DataUtil.getSystemVersion());
                        infoJson.put("clientTimestamp", timeStrap);
                        infoJson.put("cmd", url);
                        infoJson.put("errorCode", code + "");
                        infoJson.put("cost", cost);

                        array.put(infoJson);

                        jsonObject.put("monitorInfos", array);

                        Response response = null;
                        try {
                            // Runs synchronously on the worker thread; if building the request
                            // throws, response stays null and the log prints "report:null".
                            response = request(new Request.Builder().url(KwaiGameConstant.getMonitorUrl())
                                    .headers(getDefaultHeaders())
                                    .post(RequestBody.createJson(jsonObject.toString()))
                                    .build());
                        } catch (MalformedURLException e) {
                            e.printStackTrace();
                        }
                        Log.d("monitor", "report:" + response);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    /**
     * Creates a new KwaiHttpRequest on every call and returns its default header map.
     */
    public static Map<String, String> getDefaultHeaders() {
        KwaiHttpRequest kwaiHttpRequest = new KwaiHttpRequest();
        return kwaiHttpRequest.getDefaultHeaders();
    }
}
