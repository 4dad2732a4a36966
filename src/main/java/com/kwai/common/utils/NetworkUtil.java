/*
 * Reads network state and sends HTTP requests. The ConnectivityManager readers report the active
 * network as a type name, type code, subtype, Wi-Fi flag or combined number. Each returns a
 * fallback ("", -1, 0 or false) when the network info is missing or the lookup throws, and
 * getNetWorkType also does so for a null context. The request helpers build default device and app
 * headers, merge in caller headers, encode query maps into the URL or a JSON body, and send
 * through the network client, returning the body or null. setOnceCookie stores a cookie map in
 * static state and passes it to a configured HTTP proxy. getCookieOnce appends that map to a
 * cookie string.
 */
package com.kwai.common.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import com.kwai.common.KwaiGameSDK;
import com.kwai.common.internal.config.CommonConfigManager;
import com.kwai.common.internal.log.Flog;
import com.kwai.common.internal.net.KwaiNetwork;
import com.kwai.common.internal.net.base.Request;
import com.kwai.common.internal.net.base.RequestBody;
import com.kwai.common.internal.net.base.Response;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONObject;

/**
 * 网络请求
 */
public final class NetworkUtil {
    private static String isp;

    /**
     * Written only by setOnceCookie and read by getCookieOnce. Null means nothing is appended. The
     * caller's map is kept by reference, so later changes to it show up here.
     */
    private static Map<String,String> onceCookie;

    private static final String TAG = "NetworkUtil";

    /**
     * Passes the map to the proxy first when one is configured, then stores it locally. Passing
     * null clears the local value.
     */
    public static void setOnceCookie(Map<String, String> cookie) {
        if (CommonConfigManager.getHttpProxy() != null) {
            CommonConfigManager.getHttpProxy().setOnceCookie(cookie);
        }
        onceCookie = cookie;
    }

    /**
     * Returns the active network's type name, such as "WIFI" or "MOBILE", but only when that
     * network is connected. Otherwise it returns "", as it also does for a null context or a
     * failed lookup. In that case getDefaultHeaders leaves out network-type.
     */
    @SuppressLint("MissingPermission")
    public static String getNetWorkType(Context con) {
        if (con == null) {
            return "";
        }
        ConnectivityManager manager = (ConnectivityManager) con.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = null;
        try {
            if (manager != null) {
                info = manager.getActiveNetworkInfo();
            }
        } catch (Exception e) {
        }
        if (info != null && info.isConnected()) {
            return info.getTypeName();
        }
        return "";
    }

    /**
     * True whenever any active network info exists, because -1 comes back only when none is found
     * or the lookup throws. Whether that network is connected is not checked.
     */
    public static boolean hasNetwork(Context con) {
        return getActiveNetworkType(con) >= 0;
    }

    /**
     * Returns the platform type constant of the active network, or -1. A null context throws
     * inside the try and also yields -1.
     */
    public static int getActiveNetworkType(Context con) {
        int ret = -1;
        try {
            ConnectivityManager cm = (ConnectivityManager) con.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (cm != null) {
                NetworkInfo info = cm.getActiveNetworkInfo();
                if (info != null)
                    ret = info.getType();
            }
        } catch (Exception ignore) {
        }
        return ret;
    }

    /**
     * The 0 fallback is the same value the platform uses for an unknown mobile subtype.
     */
    public static int getActiveNetworkSubType(Context con) {
        int ret = 0;
        try {
            ConnectivityManager cm = (ConnectivityManager) con.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (cm != null) {
                NetworkInfo info = cm.getActiveNetworkInfo();
                if (info != null)
                    ret = info.getSubtype();
            }
        } catch (Exception ignore) {
        }
        return ret;
    }

    /**
     * Decides from the active network's type alone, without checking whether it is connected.
     */
    public static boolean isWIFIConnected(Context con) {
        boolean ret = false;
        try {
            ConnectivityManager cm = (ConnectivityManager) con.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (cm != null) {
                NetworkInfo info = cm.getActiveNetworkInfo();
                if (info != null) {
                    ret = ConnectivityManager.TYPE_WIFI == info.getType();
                }
            }
        } catch (Exception ignore) {
        }
        return ret;
    }

    /**
     * Combined code: 0 when there is no active network or the lookup throws, 1 for Wi-Fi, and
     * otherwise the mobile subtype number reported by the platform.
     */
    public static int getNetType(Context context) {
        int ret = 0;
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (cm != null) {
                NetworkInfo info = cm.getActiveNetworkInfo();
                if (info == null) {
                    return ret;
                }

                if (ConnectivityManager.TYPE_WIFI == info.getType()) {
                    return 1;
                }

                return info.getSubtype();
            }
        } catch (Exception ignore) {
        }
        return ret;
    }

    private static final HashMap<String,String> IMSI_PROVIDER_MAP = new HashMap<>();
    static {
        IMSI_PROVIDER_MAP.put("46000","ChinaMobile");
        IMSI_PROVIDER_MAP.put("46002","ChinaMobile");
        IMSI_PROVIDER_MAP.put("46007","ChinaMobile");
        IMSI_PROVIDER_MAP.put("46003","ChinaTelecom");
        IMSI_PROVIDER_MAP.put("46005","ChinaTelecom");
        IMSI_PROVIDER_MAP.put("46001","ChinaUnicom");
        IMSI_PROVIDER_MAP.put("46006","ChinaUnicom");
        IMSI_PROVIDER_MAP.put("46020","ChinaMobile");
    }

    /**
     * getDefaultRequestBuild already merged the headers the same way, replacing null with "". This
     * loop repeats the same puts and leaves the map unchanged.
     */
    public static String get(String url, Map<String, String> query, Map<String, String> headers) {
        Map<String, String> headMap = getDefaultRequestBuild(headers);
        if (headers != null && headers.size() > 0) {
            for (Map.Entry<String, String> entry : headers.entrySet()) {
                headMap.put(entry.getKey(), entry.getValue() == null ? "" : entry.getValue());
            }
        }
        url = buildUrl(url, query);
        Request.Builder builder = new Request.Builder();
        try {
            Response response = KwaiNetwork.request(builder.get().headers(headMap).url(url).build());
            if (response != null && response.isSuccessful()) {
                return response.body();
            } else {
                if(response != null){
                    Flog.e(TAG, "请求失败" + response.code());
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

    // 构建url
    public static String buildUrl(String url, Map<String, String> query) {
        if (query == null) {
            return url;
        }
        StringBuilder sb = new StringBuilder(url);
        if (url.contains("?")) {
            sb.append("&");
        } else {
            sb.append("?");
        }
        for (String key : query.keySet()) {
            String value = query.get(key);
            if (value == null) {
                continue;
            }
            sb.append(key);
            sb.append("=");
            try {
                sb.append(URLEncoder.encode(value, "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                Flog.e(TAG, e.getMessage());
            }
            sb.append("&");
        }
        // Drops the last "&", or the lone "?" or "&" when no pair was added, so an empty map
        // returns the URL unchanged.
        sb.deleteCharAt(sb.length() - 1);
        return sb.toString();
    }

    /**
     * Null or empty map gives "", while a map holding only null values gives "{}". Exceptions are
     * swallowed, keeping the entries added so far.
     */
    public static String buildJson(Map<String, String> query) {
        if (query == null || query.size() == 0) {
            return "";
        }
        JSONObject obj = new JSONObject();
        try {
            for (String key : query.keySet()) {
                if (query.get(key) == null) {
                    continue;
                }
                obj.put(key, query.get(key));
            }
        } catch (Exception e) {

        }

        return obj.toString();
    }


    /**
     * Defaults first, then caller headers overwrite them, with null values stored as "" so the key
     * is still sent.
     */
    public static Map<String, String> getDefaultRequestBuild(Map<String, String> headers) {
        Map<String, String> headMap = getDefaultHeaders();
        if (headers != null && headers.size() > 0) {
            for (Map.Entry<String, String> entry : headers.entrySet()) {
                headMap.put(entry.getKey(), entry.getValue() == null ? "" : entry.getValue());
            }
        }
        return headMap;
    }

    /**
     * 获取默认的head信息
     */
    public static Map<String, String> getDefaultHeaders() {
        // Returns a new map on each call. It holds no channel header. kanas-device-id,
        // network-type and gid are added only when non-empty, and the OAID is sent as an MD5
        // digest.
        final Map<String, String> headMap = new HashMap<String, String>();
        headMap.put("device-id", DataUtil.getDeviceId());
        headMap.put("device-oaid", MD5Utils.getMd5Digest(DataUtil.getOaId()));
        if (!TextUtils.isEmpty(DataUtil.getKanasId())) {
            headMap.put("kanas-device-id", DataUtil.getKanasId());
        }
        headMap.put("os", "android");
        headMap.put("os-version", DataUtil.getSystemVersion());
        // URL-encoding with the default charset keeps spaces and non-ASCII characters in the model
        // and ROM names valid as header values.
        headMap.put("device-model", URLEncoder.encode(DataUtil.getDeviceModel()));
        headMap.put("device-rom", URLEncoder.encode(DataUtil.getDeviceRom()));
        String net = NetworkUtil.getNetWorkType(KwaiGameSDK.getApplicationContext());
        if (!TextUtils.isEmpty(net)) {
            headMap.put("network-type", net);
        }
        headMap.put("sdk-version", DataUtil.getSDKVersion());
        headMap.put("app-version", DataUtil.getPackageVersion()[0]);
        headMap.put("app-version-code", DataUtil.getPackageVersion()[1]);
        headMap.put("package", DataUtil.getPackageName());
        headMap.put("user-agent", "game-cloud-sdk");
        if (!TextUtils.isEmpty(DataUtil.getGlobalId())){
            headMap.put("gid", DataUtil.getGlobalId());
        }
        // Language and country joined by "_", e.g. "zh_CN". The value ends in "_" when no country
        // is set.
        headMap.put("locale", Locale.getDefault().getLanguage()+"_"+ Locale.getDefault().getCountry());
        return headMap;
    }

    /**
     * The query is both appended to the URL and sent as the JSON body. A null query leaves the URL
     * as is and produces an empty-string body. Caller headers overwrite defaults through putAll.
     */
    public static String postFormJSON(String url, Map<String, String> query, Map<String, String> header) {
        Map<String, String> headMap = getDefaultHeaders();
        if (header != null && header.size() > 0) {
            headMap.putAll(header);
        }
        url = buildUrl(url, query);
        if (query == null) {
            query = new HashMap<String, String>();
        }
        RequestBody requestBody = RequestBody.createJson(buildJson(query));
        try {
            Response response = KwaiNetwork.request(new Request.Builder().headers(headMap).post(requestBody).url(url).build());
            if (response != null && response.isSuccessful()) {
                return response.body();
            } else {
                if(response != null){
                    Flog.e(TAG, "请求失败" + response.code());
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
     * Example: cookie "a=1" with onceCookie {b=2} gives "a=1;b=2;", keeping the trailing ";". An
     * empty or null cookie gives only the stored pairs. The stored map is not cleared here, so
     * repeated calls append the same pairs.
     */
    public static String getCookieOnce(String cookie) {
        if (onceCookie == null){
            return cookie;
        }
        StringBuilder cookieStr = new StringBuilder();
        if (!TextUtils.isEmpty(cookie)){
            cookieStr.append(cookie).append(";");
        }
        for (Map.Entry<String, String> entry : onceCookie.entrySet()) {
            cookieStr.append(entry.getKey()).append("=").append(entry.getValue()).append(";");
        }
        return cookieStr.toString();
    }
}
