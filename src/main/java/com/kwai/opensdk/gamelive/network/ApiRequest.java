/*
 * Sends signed requests to a live-streaming HTTP API and turns each JSON reply into an
 * HttpResponse. Callers use doHttp for GET and POST bodies, or doHttpMultipart for file uploads.
 * Both first ask checkCanDoHttp whether a context and a network exist, add three fixed parameters,
 * and attach a __clientSign value computed from the account's ssecurity and a fresh nonce. They
 * then hand off to doGet, doPost or doMultipart, which share getHeaders (whose Cookie comes from
 * getCookieMap) and read state from the GameLive singleton. The reply's result and error_msg are
 * copied into the response, and the body is mapped with Gson when result is 1.
 */
package com.kwai.opensdk.gamelive.network;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.kwai.common.internal.net.HttpResponse;
import com.kwai.common.utils.Utils;
import com.kwai.opensdk.gamelive.GameLive;
import com.kwai.opensdk.gamelive.common.DeviceIDUtil;
import com.kwai.opensdk.gamelive.network.sign.ClientSignatureUtils;
import com.kwai.opensdk.gamelive.network.sign.Nonce;
import com.kwai.opensdk.gamelive.ui.util.LiveUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.security.cert.X509Certificate;
import java.util.HashMap;
import java.util.Map;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

import org.json.JSONObject;

/**
 * All members are static, and request state comes from the GameLive singleton and the caller's
 * params map rather than from instance fields.
 */
public class ApiRequest {

    private static final String TAG = "ApiRequest";
    /**
     * Value of the reply's result field that marks success; a missing result reads as 0 through
     * optInt, so it counts as failure.
     */
    private static final int SUCCESS = 1;
    public static int ERROR_CODE_LIVE_BLOCKED = 1006; // 用户被封禁
    public static int ERROR_CODE_LIVE_BE_BLOCKED = 1007; // 用户被封禁
    public static int ERROR_CODE_LIVE_NO_LIVE_PERMISSION = 603; // 用户无播主权限
    public static int ERROR_CODE_LIVE_NO_REAL_NAME = 80002;
    public static int ERROR_CODE_LIVE_UNDER_18 = 80003; // 用户小于18岁

    /**
     * Each check is delegated to the platform default hostname verifier, so this accepts exactly
     * the hosts the default would.
     */
    public static final HostnameVerifier DO_NOT_VERIFY = new HostnameVerifier() {
        public boolean verify(String hostname, SSLSession session) {
            return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
        }
    };

    /**
     * Selects the verb and, for POST, the body encoding; doPost tests only for POST_JSON, so
     * POST_FORM gets form encoding.
     */
    public enum MethodType {
        GET,
        POST_JSON, // application/json
        POST_FORM, // application/x-www-form-urlencoded
    }


    /**
     * Returns early with code -102 or -101 from checkCanDoHttp. Otherwise the code is the reply's
     * result as text, -103 when the reply is empty or null, or -104 when it is not JSON. A
     * non-null params map is changed in place, gaining the fixed entries and __clientSign, so a
     * caller reusing it will see those extra keys.
     */
    public static <T> HttpResponse<T> doHttp(final String methodTo,
                                             MethodType methodType,
                                             Map<String, Object> params,
                                             Class<T> classOfT) {
        HttpResponse httpResponse = checkCanDoHttp();
        if (httpResponse != null) {
            return httpResponse;
        }
        if (params == null) {
            params = new HashMap<>();
        }
        // The fixed entries go in before signing so the signature covers them; __clientSign is
        // added afterwards and is never part of its own input.
        params.put("sid", "kuaishou.open.live");
        params.put("clientId", 22);
        params.put("client_key", "1bejdos6");

        httpResponse = new HttpResponse();
        String res = "";
        switch (methodType) {
            case GET:
                // GET signs the parameters as query values with an empty body map; without account
                // info no signature is sent at all.
                if (LiveUtil.hasAccountInfo()) {
                    String clientSign = ClientSignatureUtils.genClientSignature("GET", methodTo, new HashMap<String, Object>(),
                            params, GameLive.getInstance().getAccountInfo().getSsecurity(), Nonce.newNonce());
                    if (!TextUtils.isEmpty(clientSign)) {
                        params.put("__clientSign", new String(clientSign.getBytes(), Charset.forName("UTF-8")));
                    }
                }
                // MethodToUrl turns the method name into a full URL; doGet then appends every
                // param, signature included, as the query string.
                res = doGet(MethodToUrl.getHttpUrl(methodTo), params);
                break;
            case POST_FORM:
            case POST_JSON:
                // POST signs the params as body values with an empty query map; params is already
                // non-null by this point.
                if (LiveUtil.hasAccountInfo() && params != null) {
                    String clientSign = ClientSignatureUtils.genClientSignature("POST", methodTo, params,
                            new HashMap<String, Object>(), GameLive.getInstance().getAccountInfo().getSsecurity(), Nonce.newNonce());
                    if (!TextUtils.isEmpty(clientSign)) {
                        params.put("__clientSign", new String(clientSign.getBytes(), Charset.forName("UTF-8")));
                    }
                }
                res = doPost(MethodToUrl.getHttpUrl(methodTo), methodType, params);
                break;
        }

        // doGet and doPost give null for a non-200 status and an empty string on I/O failure;
        // isEmpty treats both alike, so either yields -103.
        if (!TextUtils.isEmpty(res)) {
            try {
                JSONObject jsonObject = new JSONObject(res);
                int result = jsonObject.optInt("result", 0);
                String errorMsg = jsonObject.optString("error_msg", "");
                httpResponse.setCode(String.valueOf(result));
                httpResponse.setErrorMsg(errorMsg);
                // Gson maps the whole reply object, not a nested field, onto classOfT; if that
                // mapping throws, the response keeps its code and message but carries no data.
                if (result == SUCCESS) {
                    try {
                        httpResponse.setData(new Gson().fromJson(res, classOfT));
                    } catch (Exception e) {
                    }
                }
            } catch (Exception e) {
                // A fresh response is used so the -104 result carries no message set before the
                // failure.
                httpResponse = new HttpResponse<T>();
                httpResponse.setCode("-104");
            }
        } else {
            httpResponse = new HttpResponse<T>();
            httpResponse.setCode("-103");
        }

        return httpResponse;
    }

    /**
     * Same codes and in-place change of params as doHttp, but always sends a multipart POST. The
     * signature covers only params; the files are not part of it.
     */
    public static <T> HttpResponse<T> doHttpMultipart(final String methodTo,
                                                      Map<String, Object> params,
                                                      Map<String, File> files,
                                                      Class<T> classOfT) {
        HttpResponse httpResponse = checkCanDoHttp();
        if (httpResponse != null) {
            return httpResponse;
        }
        if (params == null) {
            params = new HashMap<>();
        }
        params.put("sid", "kuaishou.open.live");
        params.put("clientId", 22);
        params.put("client_key", "1bejdos6");

        httpResponse = new HttpResponse();
        if (LiveUtil.hasAccountInfo() && params != null) {
            String clientSign = ClientSignatureUtils.genClientSignature("POST", methodTo, params,
                    new HashMap<String, Object>(), GameLive.getInstance().getAccountInfo().getSsecurity(), Nonce.newNonce());
            if (!TextUtils.isEmpty(clientSign)) {
                params.put("__clientSign", new String(clientSign.getBytes(), Charset.forName("UTF-8")));
            }
        }

        // Passes the method name rather than a resolved URL because doMultipart resolves it
        // itself.
        String res = doMultipart(methodTo, params, files);
        if (!TextUtils.isEmpty(res)) {
            try {
                JSONObject jsonObject = new JSONObject(res);
                int result = jsonObject.optInt("result", 0);
                String errorMsg = jsonObject.optString("error_msg", "");
                httpResponse.setCode(String.valueOf(result));
                httpResponse.setErrorMsg(errorMsg);
                if (result == SUCCESS) {
                    try {
                        httpResponse.setData(new Gson().fromJson(res, classOfT));
                    } catch (Exception e) {
                    }
                }
            } catch (Exception e) {
                httpResponse = new HttpResponse<T>();
                httpResponse.setCode("-104");
            }
        } else {
            httpResponse = new HttpResponse<T>();
            httpResponse.setCode("-103");
        }

        return httpResponse;
    }

    /**
     * Writes each param as a form field through toString and each file as a file part, then
     * returns the body from finish. Any exception is logged and becomes an empty string, which
     * doHttpMultipart reports as -103.
     */
    private static String doMultipart(final String methodTo, Map<String, Object> params,
                                      Map<String, File> files) {
        String charset = "UTF-8";
        try {
            MultipartUtility multipart = new MultipartUtility(MethodToUrl.getHttpUrl(methodTo), charset,
                    getHeaders(GameLive.getInstance().getContext()));

            if (params != null && params.size() > 0) {
                for (String key : params.keySet()) {
                    multipart.addFormField(key, params.get(key).toString());
                }
            }
            if (files != null && files.size() > 0) {
                for (String key : files.keySet()) {
                    multipart.addFilePart(key, files.get(key));
                }
            }
            return multipart.finish();
        } catch (Exception pEx) {
            Log.e(TAG, TextUtils.isEmpty(pEx.getMessage()) ? "" : pEx.getMessage());
        }
        return "";
    }

    /**
     * Builds the full URL with buildUrl, sends the shared headers, and reads the body only on
     * status 200; any other status leaves result null. Lines are joined without separators, which
     * does not change how JSON parses.
     */
    private static String doGet(final String methodTo, Map<String, Object> params) {
        HttpURLConnection conn = null;
        String result = null;
        BufferedReader reader = null;
        try {
            URL url = new URL(buildUrl(methodTo, params));
            // Both branches give an HttpURLConnection; HTTPS connections created after
            // trustAllHosts use the socket factory it installed.
            if (url.getProtocol().toLowerCase().equals("https")) {
                conn = (HttpsURLConnection) url.openConnection();
            } else {
                conn = (HttpURLConnection) url.openConnection();
            }
            // Read timeout 5 s and connect timeout 10 s; a timeout raises an IOException, so the
            // result becomes an empty string.
            conn.setReadTimeout(5000);
            conn.setConnectTimeout(10000);
            Map<String, String> headers = getHeaders(GameLive.getInstance().getContext());
            if (headers != null && headers.size() > 0) {
                for (String key : headers.keySet()) {
                    conn.setRequestProperty(key, headers.get(key));
                }
            }
            conn.setRequestMethod("GET");
            if (conn.getResponseCode() == 200) {
                reader = new BufferedReader(new InputStreamReader(conn.getInputStream()));
                StringBuffer strBuf = new StringBuffer();
                String line;
                while ((line = reader.readLine()) != null) {
                    strBuf.append(line);
                }
                result = strBuf.toString();
            }

        } catch (MalformedURLException e) {
            Log.e(TAG, TextUtils.isEmpty(e.getMessage()) ? "" : e.getMessage());
            result = "";
        } catch (IOException e) {
            Log.e(TAG, TextUtils.isEmpty(e.getMessage()) ? "" : e.getMessage());
            result = "";
        } finally {
            // Runs on every path, including non-200 replies where no reader was opened, so the
            // null checks are needed.
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    Log.e(TAG, TextUtils.isEmpty(e.getMessage()) ? "" : e.getMessage());
                }
            }
            if (conn != null) {
                conn.disconnect();
            }
        }
        return result;
    }

    /**
     * Unlike doGet, it takes an already resolved URL and sends params in the request body instead
     * of the query string.
     */
    private static String doPost(String methodTo, MethodType methodType, Map<String, Object> param) {

        HttpURLConnection conn = null;
        String result = null;
        BufferedReader reader = null;
        try {
            URL url = new URL(methodTo);
            if (url.getProtocol().toLowerCase().equals("https")) {
                conn = (HttpsURLConnection) url.openConnection();
            } else {
                conn = (HttpURLConnection) url.openConnection();
            }
            conn.setReadTimeout(5000);
            conn.setConnectTimeout(10000);
            Map<String, String> headers = getHeaders(GameLive.getInstance().getContext());
            if (headers != null && headers.size() > 0) {
                for (String key : headers.keySet()) {
                    conn.setRequestProperty(key, headers.get(key));
                }
            }
            String query = null;
            // From doHttp the map always holds the three fixed non-null entries, so query is
            // non-null there and a body is always written.
            if (methodType.equals(MethodType.POST_JSON)) {
                query = buildJson(param);
                conn.setRequestProperty("Content-Type",
                        "application/json; charset=utf-8");
            } else {
                query = buildFrom(param);
                conn.setRequestProperty("Content-Type",
                        "application/x-www-form-urlencoded; charset=utf-8");
            }
            // Headers and method must be set before getOutputStream connects; HttpURLConnection
            // throws IllegalStateException if they are set after connecting.
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            if (query != null) {
                OutputStream writer = conn.getOutputStream();
                writer.write(query.getBytes());
                writer.flush();
                writer.close();
            }
            if (conn.getResponseCode() == 200) {
                reader = new BufferedReader(new InputStreamReader(conn.getInputStream()));
                StringBuffer strBuf = new StringBuffer();
                String line;
                while ((line = reader.readLine()) != null) {
                    strBuf.append(line);
                }
                result = strBuf.toString();
            }
        } catch (MalformedURLException e) {
            Log.e(TAG, TextUtils.isEmpty(e.getMessage()) ? "" : e.getMessage());
            result = "";
        } catch (IOException e) {
            Log.e(TAG, TextUtils.isEmpty(e.getMessage()) ? "" : e.getMessage());
            result = "";
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    Log.e(TAG, TextUtils.isEmpty(e.getMessage()) ? "" : e.getMessage());
                }
            }
            if (conn != null) {
                conn.disconnect();
            }
        }
        return result;
    }

    /**
     * Builds a new map on each call, reading device id, network type and app version fresh. The
     * context must be non-null, since its package name fills the package header; the Cookie value
     * comes from getCookieString.
     */
    public static Map<String, String> getHeaders(Context context) {
        Map<String, String> headers = new HashMap<>();
        headers.put("User-Agent", "kuaishou-open-live-an");
        headers.put("Cookie", getCookieString());
        headers.put("device-id", DeviceIDUtil.getDeviceId(context));
        headers.put("os", "android");
        headers.put("device-model", DeviceIDUtil.getDeviceModel());
        headers.put("network-TYPE", Utils.getNetWorkType(context));
        headers.put("sdk-version", "0.0.1");
        headers.put("app-version", GameLive.getInstance().getAppVersion());
        headers.put("package", context.getPackageName() + "");
        return headers;
    }

    /**
     * Returns null when a request may go ahead. Otherwise it returns a response with code -102
     * when GameLive has no context, or -101 when no network type is reported. The context check
     * comes first because the network check needs the context.
     */
    public static HttpResponse checkCanDoHttp() {
        HttpResponse httpResponse = null;
        if (GameLive.getInstance().getContext() == null) {
            httpResponse = new HttpResponse();
            httpResponse.setCode("-102");
        } else if (Utils.getNetWorkType(GameLive.getInstance().getContext()) == null) {
            httpResponse = new HttpResponse();
            httpResponse.setCode("-101");
        }
        return httpResponse;
    }

    public static String buildUrl(String url, Map<String, ?> params) {
        if (params == null) {
            return url;
        }
        StringBuilder sb = new StringBuilder(url);
        if (url.contains("?")) {
            sb.append("&");
        } else {
            sb.append("?");
        }
        for (String name : params.keySet()) {
            String value = params.get(name) == null ? null : params.get(name).toString();
            if (value == null) {
                continue;
            }
            sb.append(name);
            sb.append("=");
            try {
                sb.append(URLEncoder.encode(value, "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                Log.e(TAG, TextUtils.isEmpty(e.getMessage()) ? "" : e.getMessage());
            }
            sb.append("&");
        }
        sb.deleteCharAt(sb.length() - 1);
        return sb.toString();
    }

    /**
     * Produces the same name=value&... text as buildUrl but with no leading separator, for a form
     * body, skipping null values; {a=1, b=2} gives a=1&b=2. A null map gives null, which makes
     * doPost write no body.
     */
    private static String buildFrom(Map<String, Object> params) {
        if (params == null) {
            return null;
        }
        StringBuilder query = new StringBuilder();
        for (String name : params.keySet()) {
            String value = params.get(name) == null ? null : params.get(name).toString();
            if (value == null) {
                continue;
            }
            query.append(name);
            query.append("=");
            try {
                query.append(URLEncoder.encode(value, "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                Log.e(TAG, TextUtils.isEmpty(e.getMessage()) ? "" : e.getMessage());
            }
            query.append("&");
        }
        query.deleteCharAt(query.length() - 1);
        return query.toString();
    }

    /**
     * Puts each non-null value into the JSONObject as its original object, not its string, so
     * numbers stay numbers: {clientId=22} becomes {"clientId":22}. A null or empty map gives null,
     * which makes doPost write no body. If put throws, the loop stops, and the entries added so
     * far are still returned.
     */
    private static String buildJson(Map<String, Object> params) {
        if (params == null || params.size() == 0) {
            return null;
        }
        JSONObject json = new JSONObject();
        try {
            for (String name : params.keySet()) {
                String value = params.get(name) == null ? null : params.get(name).toString();
                if (value == null) {
                    continue;
                }
                json.put(name, params.get(name));
            }
        } catch (Exception e) {
            Log.e(TAG, TextUtils.isEmpty(e.getMessage()) ? "" : e.getMessage());
        }
        return json.toString();
    }

    /**
     * Joins the getCookieMap entries as key=value; pairs and then drops the last semicolon, giving
     * for example language=x;net=y. Values are not escaped, and a null value appears as the text
     * null.
     */
    public static String getCookieString() {
        StringBuilder stringBuilder = new StringBuilder();
        Map<String, String> cookiesMap = getCookieMap();
        for (String key :
                cookiesMap.keySet()) {
            stringBuilder.append(key).append("=").append(cookiesMap.get(key)).append(";");
        }
        stringBuilder.deleteCharAt(stringBuilder.length() - 1);
        return stringBuilder.toString();
    }

    /**
     * Always holds language, net, app and appver. The service token and user id are added only
     * when account info exists, so requests without an account carry no session cookie. Reads the
     * context straight from GameLive, so it needs that context to be non-null.
     */
    public static Map<String, String> getCookieMap() {
        Map<String, String> map = new HashMap<>();
        map.put("language", Utils.getAcceptLanguage());
        map.put("net", Utils.getNetWorkType(GameLive.getInstance().getContext()));
        map.put("app", GameLive.getInstance().getContext().getPackageName() + "");
        map.put("appver", GameLive.getInstance().getAppVersion());
        if (LiveUtil.hasAccountInfo()) {
            map.put("kuaishou.open.live_st", GameLive.getInstance().getAccountInfo().getServiceToken());
            map.put("userId", GameLive.getInstance().getAccountInfo().getUid());
        }
        return map;
    }

    /**
     * The new factory becomes the process-wide default only for HttpsURLConnection objects created
     * afterwards, so this must run before requests are opened. If setup fails, the stack trace is
     * printed and the earlier default stays in place.
     */
    public static void trustAllHosts() {
        // Install a TLS context that uses the platform's default trust managers
        try {
            SSLContext sc = SSLContext.getInstance("TLS");
            sc.init(null, null, new java.security.SecureRandom());
            HttpsURLConnection.setDefaultSSLSocketFactory(sc.getSocketFactory());
        } catch (Exception pE) {
            pE.printStackTrace();
        }
    }

}
