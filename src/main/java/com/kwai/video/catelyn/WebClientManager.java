/*
 * Runs HTTP requests for native code. A request arrives as JSON with an integer id, is parsed into
 * a RequestInfo, and is built into an OkHttp request, either plain or a multipart form. It is
 * optionally signed by appending an HMAC-SHA1 sign query parameter, then enqueued asynchronously.
 * The outcome goes back through onResponseNative under the same id. Each in-flight request's
 * client sits in a shared map, guarded by the class lock, so cancelAll can reach outstanding work.
 */
package com.kwai.video.catelyn;

import android.annotation.SuppressLint;
import android.util.Base64;
import android.util.Log;
import android.util.Pair;

import androidx.annotation.NonNull;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WebClientManager {
    private static final String TAG = "WebClientManager";
    /**
     * Base client; every request derives its own client from it with a per-request read timeout.
     */
    private static OkHttpClient httpClient = new OkHttpClient();
    /**
     * Clients of in-flight requests keyed by request id, only touched under the WebClientManager
     * class lock; a repeated id replaces the earlier entry.
     */
    @SuppressLint("UseSparseArrays")
    private static Map<Integer, OkHttpClient> requestingClients = new HashMap<>();

    static class HmacSigner {
        /**
         * Shared prototype Mac, created lazily and never given a key itself; each signing works on
         * a clone of it.
         */
        private static Mac mac;
        private static final Object lock = new Object();

        /**
         * Double-checked locking creates the prototype once, and cloning gives each call its own
         * Mac so concurrent callers don't share key or buffered state. If the provider can't
         * clone, a fresh instance is used. Checked crypto exceptions are rethrown unchecked.
         */
        private byte[] hmacSha1(byte[] keyBytes, byte[] text) {
            try {
                if (mac == null) {
                    synchronized (lock) {
                        if (mac == null) {
                            mac = Mac.getInstance("HmacSHA1");
                        }
                    }
                }

                Mac localMac;
                try {
                    localMac = (Mac) mac.clone();
                } catch (CloneNotSupportedException e) {
                    localMac = Mac.getInstance("HmacSHA1");
                }

                localMac.init(new SecretKeySpec(keyBytes, "HmacSHA1"));
                return localMac.doFinal(text);
            } catch (NoSuchAlgorithmException e) {
                throw new RuntimeException("Unsupported algorithm: " + "HmacSHA1", e);
            } catch (InvalidKeyException e) {
                throw new RuntimeException("Invalid key: " + keyBytes, e);
            }
        }

        /**
         * Uses the key's UTF-8 bytes and returns the HMAC-SHA1 of data as single-line Base64,
         * since NO_WRAP adds no newline.
         */
        String sign(String key, byte[] data) {
            try {
                byte[] keyBytes = key.getBytes("UTF-8");
                return Base64.encodeToString(hmacSha1(keyBytes, data), Base64.NO_WRAP);
            } catch (UnsupportedEncodingException e) {
                throw new RuntimeException("Unsupported algorithm: " + "UTF-8", e);
            }
        }
    }

    /**
     * Delivers a result to native code: status is the HTTP code, or 0 with a null response when
     * the call failed or its body could not be read.
     */
    private native static void onResponseNative(int id, int status, String response);

    /**
     * formNames, formValues and formIsFile are parallel lists, so index i of each describes the
     * same form field; method and content stay null when absent.
     */
    private static class RequestInfo {
        String url;
        String method;
        String content;
        List<Pair<String, String>> headers = new LinkedList<>();
        List<String> formNames = new LinkedList<>();
        List<String> formValues = new LinkedList<>();
        List<Boolean> formIsFile = new LinkedList<>();
    }

    /**
     * Requires url; method, content, a headers array of name/value objects and a form array of
     * name/value/isFile objects are optional. Any missing field inside an entry or wrong type
     * makes the whole parse return null rather than a partial result.
     */
    private static RequestInfo parseRequestJson(String requestInfoJson) {
        try {
            RequestInfo info = new RequestInfo();
            JSONObject j = new JSONObject(requestInfoJson);

            info.url = j.getString("url");

            if (j.has("method")) {
                info.method = j.getString("method");
            }
            // An empty content string is treated like no body at all.
            if (j.has("content") && j.getString("content").isEmpty() == false) {
                info.content = j.getString("content");
            }

            if (j.has("headers")) {
                JSONArray array = j.getJSONArray("headers");
                for (int i = 0; i < array.length(); i++) {
                    JSONObject obj = array.getJSONObject(i);
                    info.headers.add(new Pair<>(obj.getString("name"), obj.getString("value")));
                }
            }

            if (j.has("form")) {
                JSONArray array = j.getJSONArray("form");
                for (int i = 0; i < array.length(); i++) {
                    JSONObject obj = array.getJSONObject(i);
                    info.formNames.add(obj.getString("name"));
                    info.formValues.add(obj.getString("value"));
                    info.formIsFile.add(obj.getBoolean("isFile"));
                }
            }

            return info;
        } catch (JSONException t) {
            return null;
        }
    }

    /**
     * Returns false only when the JSON can't be parsed; otherwise the result arrives later through
     * onResponseNative.
     */
    private static boolean httpPostMultipartJson(int id, String requestInfoJson, int timeout, boolean sign) {
        RequestInfo info = parseRequestJson(requestInfoJson);
        if (info == null) {
            return false;
        }

        httpPostMultipart(id, info, timeout, sign);
        return true;
    }

    private static boolean httpRequestJson(int id, String requestInfoJson, int timeout, boolean sign) {
        RequestInfo info = parseRequestJson(requestInfoJson);
        if (info == null) {
            return false;
        }

        // Building the request can throw, for example on a malformed URL or a method OkHttp
        // rejects for the given body; that becomes false instead of reaching the native caller.
        try {
            httpRequest(id, info, timeout, sign);
        } catch (Exception t) {
            t.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * Only the read timeout, in milliseconds, differs from the base client. The client is
     * registered before enqueueing so cancelAll can reach it, and removed in whichever callback
     * ends the call; callbacks run on OkHttp's background threads.
     */
    private static void callHttpReqeust(final int id, Request request, int timeout) {
        OkHttpClient client;
        client = httpClient.newBuilder()
                .readTimeout(timeout, TimeUnit.MILLISECONDS)
                .build();

        synchronized (WebClientManager.class) {
            requestingClients.put(id, client);
        }

        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(@NonNull Call call, @NonNull IOException e) {
                onResponseNative(id, 0, null);
                synchronized (WebClientManager.class) {
                    requestingClients.remove(id);
                }
            }

            @Override
            public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {
                String body = null;
                try {
                    if (response.body() != null) {
                        body = response.body().string();
                    }
                } catch (IOException e) {
                    // An unreadable body is reported like a network failure, with status 0, so
                    // native code never gets a partial body.
                    onFailure(call, e);
                    return;
                }

                // Non-2xx responses are only logged; they still reach native code with their real
                // status and body.
                if (response.isSuccessful() == false) {
                    Log.e(TAG, "response error: (" + response.code() + ")" + body);
                }

                onResponseNative(id, response.code(), body);
                synchronized (WebClientManager.class) {
                    requestingClients.remove(id);
                }

            }
        });
    }

    /**
     * Cancels calls on each registered client's dispatcher; map entries are removed by the calls'
     * own callbacks, not here.
     */
    private static void cancelAll() {
        synchronized (WebClientManager.class) {
            for (Map.Entry<Integer, OkHttpClient> client : requestingClients.entrySet()) {
                client.getValue().dispatcher().cancelAll();
            }
        }
    }

    /**
     * Content, when present, becomes a body with no media type, and headers keep their given
     * order. Signing runs last because it sets the URL again with the sign parameter added.
     */
    private static void httpRequest(final int id,
                                    final RequestInfo requestInfo,
                                    int timeout,
                                    boolean sign) {

        RequestBody body = null;
        if (requestInfo.content != null) {
            body = RequestBody.create(null, requestInfo.content);
        }

        Request.Builder builder = new Request.Builder();
        for (Pair<String, String> header : requestInfo.headers) {
            builder.addHeader(header.first, header.second);

        }
        builder.url(requestInfo.url)
                .method(requestInfo.method, body);

        if (sign) {
            signatureRequest(requestInfo, builder, body);
        }

        Request request = builder.build();
        callHttpReqeust(id, request, timeout);

    }

    /**
     * Builds a multipart/form-data body from the parallel form lists, then sets headers, URL and
     * method as httpRequest does.
     */
    private static void httpPostMultipart(final int id,
                                          final RequestInfo requestInfo,
                                          int timeout,
                                          boolean sign) {

        MultipartBody.Builder builder = new MultipartBody.Builder()
                .setType(MultipartBody.FORM);
        File file;
        for (int i = 0; i < requestInfo.formNames.size(); i++) {

            // 添加表单内容
            if (requestInfo.formIsFile.get(i) == false) {
                builder.addFormDataPart(
                        requestInfo.formNames.get(i),
                        requestInfo.formValues.get(i));
                continue;
            }
            // 添加文件
            file = new File(requestInfo.formValues.get(i));
            // For a file field the value is a local path; the part is named by the path's last
            // segment and typed application/octet-stream.
            String fileName = file.getName();
            builder.addFormDataPart(
                    requestInfo.formNames.get(i),  // form表单的键
                    fileName,             			// 上传的文件名
                    RequestBody.create(MediaType.parse("application/octet-stream"), file));
        }

        MultipartBody body = builder.build();
        Request.Builder requestBuilder = new Request.Builder();
        for (Pair<String, String> header : requestInfo.headers) {
            requestBuilder.addHeader(header.first, header.second);
        }
        requestBuilder.url(requestInfo.url)
                .method(requestInfo.method, body);

        // Only non-file fields take part in the signature; file parts are never hashed.
        if (sign) {
            signatureRequest(requestInfo, requestBuilder, body);
        }

        Request request = requestBuilder.build();
        callHttpReqeust(id, request, timeout);
    }

    /**
     * Splits a form-encoded string into decoded pairs on the first '=' of each, e.g. "a=1&b=x%20y"
     * gives a=1 and b="x y". Pairs with no '=' or an empty name are dropped, and a repeated name
     * keeps its last value.
     */
    private static Map<String, String> splitQuery(String query) {
        Map<String, String> query_pairs = new LinkedHashMap<>();
        String[] pairs = query.split("&");
        for (String pair : pairs) {
            int idx = pair.indexOf("=");
            if (idx > 0) {
                try {
                    query_pairs.put(URLDecoder.decode(pair.substring(0, idx), "UTF-8"),
                            URLDecoder.decode(pair.substring(idx + 1), "UTF-8"));
                } catch (UnsupportedEncodingException e) {

                }
            }
        }
        return query_pairs;
    }

    /**
     * Signs only when an x-ua header carries both userId and appId, using "userId_appId" as the
     * key; otherwise the request goes out unsigned. If a header repeats, its last occurrence wins.
     */
    private static void signatureRequest(RequestInfo requestInfo,
                                         Request.Builder builder,
                                         RequestBody body) {
// step 1 : parse http header, get x-ua, x-r-time
        String appKey = null;
        String requestTime = null;
        for (Pair<String, String> header : requestInfo.headers) {
            if (header.first.equals("x-ua")) {
                Map<String, String> parameters = splitQuery(header.second);
                // Consists of userId and appId
                appKey = parameters.containsKey("userId") && parameters.containsKey("appId")
                        ? parameters.get("userId") + "_" + parameters.get("appId") : null;
            } else if (header.first.equals("x-r-time")) {
                requestTime = header.second;
            }
        }

// step 2 : parse& sorted request parameters
        if (appKey == null || appKey.isEmpty()) {
            return;
        }
        int query_offset = requestInfo.url.indexOf("?");
        String query = query_offset == -1 ? "" : requestInfo.url.substring(query_offset + 1);

        String request_path = "";
        int authority_offset = requestInfo.url.indexOf("//");
        if (authority_offset != -1) {
            int path_offset = requestInfo.url.indexOf("/", authority_offset + 2);
            if (path_offset != -1) {
                if (query_offset == -1) {
                    request_path = requestInfo.url.substring(path_offset);
                } else if (path_offset < query_offset) {
                    request_path = requestInfo.url.substring(path_offset, query_offset);
                }
            }
        }

        // Form fields are merged over URL query parameters, so a form field overrides a query
        // parameter of the same name; sorting the names makes the signed string independent of
        // parameter order.
        Map<String, String> parameters = splitQuery(query);
        if (appKey != null) {
            for (int i = 0; i < requestInfo.formNames.size(); i++) {
                if (requestInfo.formIsFile.get(i) == false) {
                    parameters.put(requestInfo.formNames.get(i), requestInfo.formValues.get(i));
                }
            }
        }

        List<String> keys = new ArrayList<>();
        keys.addAll(parameters.keySet());
        Collections.sort(keys);

        // step 3 : build hash source string
        StringBuffer sb = new StringBuffer(requestInfo.method.toUpperCase());
        sb.append("\n");
        sb.append(request_path);
        if (requestTime != null) {
            sb.append("\n");
            sb.append(requestTime);
        }
        // parameter in url & multipart data
        if (!keys.isEmpty()) {
            sb.append("\n");
            for (String key : keys) {
                sb.append(key).append("=").append(parameters.get(key));
            }
        }
        // step 4 : calculate signature
        byte[] data = sb.toString().getBytes();
        HmacSigner hmacSigner = new HmacSigner();
        String signature = hmacSigner.sign(appKey, data);
        builder.url(requestInfo.url + (requestInfo.url.contains("?") ? "&" : "?") + "sign=" + URLEncoder.encode(signature));

    }
}
