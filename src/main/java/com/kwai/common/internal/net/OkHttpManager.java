/*
 * Synchronous HTTP helpers and OkHttp adapters. HttpProxyImpl's four request methods merge caller
 * headers over getDefaultHeaders and build the request with buildUrl and getDefaultRequestBuild.
 * They run it on a fresh client from getOkHttpClient that carries the shared sOnceCookie map. Each
 * returns the body text on success and null on any failure. OkHttpCallBack wraps an async Callback
 * to log errors under a tag, and ProgressRequestBody wraps a request body to report upload
 * progress to an UploadListener.
 */
package com.kwai.common.internal.net;

import android.text.TextUtils;

import com.kwai.common.KwaiGameConstant;
import com.kwai.common.internal.log.Flog;
import com.kwai.common.plugins.router.KwaiUserDispatcher;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;
import okio.Sink;

import org.json.JSONObject;

/**
 * 通用网络请求
 */

public class OkHttpManager {
    private static final String TAG = "OkHttpManager";


    /**
     * A new client is built on every call; timeouts are 120 seconds when isUserTest is set and 10
     * otherwise.
     */
    public static OkHttpClient getOkHttpClient(final Map<String, String> cookiesMap){
        return new OkHttpClient.Builder()
                .connectTimeout(KwaiGameConstant.isUserTest?120:10, TimeUnit.SECONDS)//设置连接超时时间
                .readTimeout(KwaiGameConstant.isUserTest?120:10, TimeUnit.SECONDS)//设置读取超时时间
                .cookieJar(new CookieJar() {
                    // Response cookies are discarded, so nothing the server sets is sent on later
                    // requests.
                    @Override
                    public void saveFromResponse(HttpUrl httpUrl, List<Cookie> list) {
                    }

                    @Override
                    public List<Cookie> loadForRequest(HttpUrl httpUrl) {
                        // Map entries with null values are skipped; the rest become host-only
                        // cookies for the request's host.
                        List<Cookie> cookies = new ArrayList<>();
                        //遍历map中的的key
                        if(cookiesMap != null){
                            for (Map.Entry<String, String> entry : cookiesMap.entrySet()) {
                                if(entry.getValue() == null){
                                    continue;
                                }
                                cookies.add(new Cookie.Builder().hostOnlyDomain(httpUrl.host()).name(entry.getKey()).value(entry.getValue()).build());
                            }
                        }
                        // When a game id is known, game_token and game_id cookies come from
                        // KwaiUserDispatcher unless the map already holds a non-null value under
                        // that name, so a caller can override either one.
                        if(!TextUtils.isEmpty(KwaiUserDispatcher.getInstance().getGameId())){
                            if(cookiesMap == null || cookiesMap.get("game_token")==null){
                                cookies.add(new Cookie.Builder().hostOnlyDomain(httpUrl.host()).name("game_token")
                                        .value(KwaiUserDispatcher.getInstance().getGameToken()).build());
                            }
                            if(cookiesMap == null || cookiesMap.get("game_id")==null){
                                cookies.add(new Cookie.Builder().hostOnlyDomain(httpUrl.host()).name("game_id")
                                        .value(KwaiUserDispatcher.getInstance().getGameId()).build());
                            }
                        }

                        return cookies;
                    }
                })

                .addNetworkInterceptor(new HttpCostInterceptor())

                .build();
    }

    public static Request.Builder getDefaultRequestBuild(){
       return getDefaultRequestBuild(getDefaultHeaders());
    }

    /**
     * Null header values become empty strings rather than being dropped; a null or empty map
     * yields a builder with no headers.
     */
    private static Request.Builder getDefaultRequestBuild(Map<String,String> headers){
        Request.Builder builder = new Request.Builder();
        if(headers!=null && headers.size()>0){
            for(Map.Entry<String,String> entry : headers.entrySet()){
                builder.addHeader(entry.getKey(),entry.getValue()==null?"":entry.getValue());
            }
        }
        return builder;
    }

    public static String buildUrl(String url, Map<String,String> params){
        if(params==null){
            return url;
        }
        StringBuilder sb = new StringBuilder(url);
        // "?" starts a query, while "&" extends a query already in the url.
        if (url.contains("?") ) {
            sb.append("&");
        } else {
            sb.append("?");
        }
        for(Map.Entry<String,String> entry : params.entrySet()){
            if(entry.getValue()==null){
                continue;
            }
            sb.append(entry.getKey());
            sb.append("=");
            // If UTF-8 encoding threw, the key and "=" would stay with no value after the log.
            try {
                sb.append(URLEncoder.encode(entry.getValue(), "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                Flog.e("NetUtil", e.getMessage());
            }
            sb.append("&");
        }
        sb.deleteCharAt(sb.length() - 1);
        return sb.toString();
    }


    /**
     * Each call creates a new KwaiHttpRequest and returns its default headers, into which callers
     * then put their own.
     */
    public static Map<String, String> getDefaultHeaders(){
        return new KwaiHttpRequest().getDefaultHeaders();
    }

    public static class HttpProxyImpl {

        /**
         * Shared by all four request methods and every thread calling them; what setOnceCookie
         * stored is sent on every later request until it is called again.
         */
        private static Map<String, String> sOnceCookie = new HashMap<>();

        /**
         * Replaces rather than merges: the map is cleared first, so passing null leaves no extra
         * cookies.
         */
        public static void setOnceCookie(Map<String, String> onceCookie) {
            sOnceCookie.clear();
            if(onceCookie != null){
                sOnceCookie.putAll(onceCookie);
            }
        }

        public static String get(String url, Map<String, String> params, Map<String, String> headers) {
            // Caller headers are put after the defaults, so a caller value wins for any name both
            // contain.
            Map<String,String> heads = getDefaultHeaders();
            if(headers!=null && headers.size()>0){
                heads.putAll(headers);
            }
            String urlTemp = buildUrl(url, params);
            Request.Builder builder = getDefaultRequestBuild(heads);
            Request request = builder.get().url(urlTemp).build();
            try {
                // execute blocks the calling thread until a response arrives or a timeout or IO
                // error is thrown.
                Response response = getOkHttpClient(sOnceCookie).newCall(request).execute();
                // On a 2xx status the body is read into a string, which also closes it. Other
                // statuses are logged and the response closed, then the method falls through to
                // return null. Exceptions, including a failed body read, are logged and also end
                // in null.
                if (response != null && response.isSuccessful()) {
                    return response.body().string();
                } else {
                    if(response != null){
                        Flog.e(TAG, "请求失败" + response.code());
                        response.close();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                Flog.d(TAG, e.getMessage());
                Flog.logException(e);
            }
            Flog.e(TAG, "请求失败get:" + url);
            return null;
        }

        /**
         * params go into the query string while content is sent unchanged as an application/json
         * body; failures are logged at debug level and return null.
         */
        public static String postData(String url, Map<String,String> params, String content, Map<String, String> headers) {
            Map<String,String> heads = getDefaultHeaders();
            if(headers!=null && headers.size()>0){
                heads.putAll(headers);
            }
            String urlTemp = buildUrl(url, params);
            RequestBody body = RequestBody.create(MediaType.parse("application/json"), content);
            Request.Builder builder = getDefaultRequestBuild(heads);
            Request request = builder.post(body).url(urlTemp).build();
            try {
                Response response = getOkHttpClient(sOnceCookie).newCall(request).execute();

                if (response != null && response.isSuccessful()) {
                    return response.body().string();
                } else {
                    if(response != null){
                        Flog.e(TAG, "请求失败" + response.code());
                        response.close();
                    }
                }
            } catch (Exception e) {
                Flog.d(TAG, e.toString());
            }
            return null;
        }




        /**
         * Sends params as a URL-encoded form body with null values skipped; the url is used as
         * given, without buildUrl.
         */
        public  static String postFrom(String url, Map<String, String> params, Map<String, String> headers) {

            Map<String,String> heads = getDefaultHeaders();
            if(headers!=null && headers.size()>0){
                heads.putAll(headers);
            }
            //创建一个Request
            FormBody.Builder builder = new FormBody.Builder();
            if(params!=null) {
                for (Map.Entry<String, String> entry : params.entrySet()){
                    if(entry.getValue() == null){
                        continue;
                    }
                    builder.add(entry.getKey(),entry.getValue());
                }
            }
            Request request = getDefaultRequestBuild(heads).post(builder.build()).url(url).build();
            try {
                Response response = getOkHttpClient(sOnceCookie).newCall(request).execute();

                if (response != null && response.isSuccessful()) {
                    return response.body().string();
                } else {
                    if(response != null){
                        Flog.e(TAG, "请求失败" + response.code());
                        response.close();
                    }
                }
            } catch (Exception e) {
                Flog.d(TAG, e.getMessage());
                Flog.logException(e);
            }
            Flog.e(TAG, "请求失败:" + url);
            return null;
        }



        public static String postFormJSON(String url, Map<String, String> params, Map<String, String> headers) {
            Map<String,String> heads = getDefaultHeaders();
            if(headers!=null && headers.size()>0){
                heads.putAll(headers);
            }


            String urlTemp = buildUrl(url, params);
            // params are sent twice, in the query string and as a JSON body; a null or empty map
            // sends "{}".
            String json = buildJson(params);
            RequestBody body = RequestBody.create(MediaType.parse("application/json"), json == null ? "{}" : json);
            Request.Builder builder = getDefaultRequestBuild(heads);
            Request request = builder.post(body).url(urlTemp).build();
            try {
                Response response = getOkHttpClient(sOnceCookie).newCall(request).execute();
                if (response != null && response.isSuccessful()) {
                    return response.body().string();
                } else {
                    if(response != null){
                        Flog.e(TAG, "请求失败" + response.code());
                        response.close();
                    }
                }
            } catch (Exception e) {
                Flog.d(TAG, e.getMessage());
                Flog.logException(e);
            }
            Flog.e(TAG, "请求失败:" + url);
            return null;
        }

        /**
         * Returns null for a null or empty map, which postFormJSON replaces with "{}". Null values
         * are left out, and an exception from put is swallowed, keeping whatever was added before
         * it.
         */
        private static String buildJson(Map<String, String> params) {
            if(params == null || params.size() == 0){
                return null;
            }
            JSONObject json = new JSONObject();
            try {
                Set<String> keys = params.keySet();
                for (String key : keys) {
                    String value = params.get(key);
                    if(value == null){ continue; }
                    json.put(key, params.get(key));
                }
            } catch (Exception e) {

            }
            return json.toString();
        }

    }


    /**
     * Logs failures and non-2xx responses under tag when tag is non-empty, then forwards to the
     * wrapped callback if there is one; it neither reads nor closes the response.
     */
    public static class OkHttpCallBack implements Callback {

        public String tag;
        public Callback callback;

        public OkHttpCallBack(String tag, Callback callback) {
            this.callback = callback;
            this.tag = tag;
        }

        @Override
        public void onFailure(Call call, IOException e) {
            if (!TextUtils.isEmpty(tag)) {
                Flog.e(tag, " 请求网络异常 " + e.getMessage());
                Flog.logException(e);
            }
            if (callback != null) {
                callback.onFailure(call, e);
            }
        }

        @Override
        public void onResponse(Call call, Response response) throws IOException {
            if (response != null) {
                if (!response.isSuccessful() && !TextUtils.isEmpty(tag)) {
                    Flog.e(tag, " 请求网络异常 " + response.code() + " " + response.message());
                }
            }
            if (callback != null) {
                callback.onResponse(call, response);
            }
        }
    }



    /**
     * Wraps another request body, delegating content type and length to it and passing every
     * written chunk through a counting sink that reports progress.
     */
    public static class ProgressRequestBody extends RequestBody {

        private RequestBody requestBody;
        private BufferedSink bufferedSink;
        private UploadListener mListener;

        public ProgressRequestBody(RequestBody body, UploadListener listener) {
            this.requestBody = body;
            mListener = listener;
        }

        private Sink sink(BufferedSink sink ) {
            return  new ForwardingSink(sink) {
                long bytesWritten = 0L;
                long contentLength = 0L;
                @Override
                public void write(Buffer source, long byteCount) throws IOException {
                    super.write(source, byteCount);
                    // The length is fetched on the first write. For a length of 1000 written as
                    // 600 then 400, the listener sees (600,1000,false) then (1000,1000,true). If
                    // the wrapped body reports -1 for an unknown length, done stays false.
                    if(contentLength == 0L) {
                        contentLength = contentLength();
                    }
                    bytesWritten += byteCount;
                    if(null != mListener) mListener.onResponseProgress(bytesWritten, contentLength, bytesWritten == contentLength);
                }
            };
        }

        @Override public MediaType contentType() {
            return requestBody.contentType();
        }

        @Override public long contentLength() throws IOException {
            return requestBody.contentLength();
        }

        @Override
        public void writeTo(BufferedSink bufferedSink) throws IOException {
            // Each writeTo wraps the target in a fresh counting sink holding its own counters, so
            // a repeated write starts counting from zero.
            this.bufferedSink = Okio.buffer(sink(bufferedSink));
            requestBody.writeTo(this.bufferedSink);
            // flush pushes bytes still held in the buffer through the counting sink, so the last
            // progress report happens before writeTo returns.
            this.bufferedSink.flush();
        }
    }

    /**
     * ProgressRequestBody invokes only onResponseProgress, on the thread that writes the request
     * body.
     */
    public interface UploadListener {

        void onResponseProgress(long bytesWritten, long contentLength, boolean done);

        void onError(int code, String errMsg);

        void onComplete(String tokenName, String tokenValue);
    }

}
