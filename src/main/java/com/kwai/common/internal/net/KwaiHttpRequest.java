/*
 * Holds everything parsed from one service-interface call: URL, HTTP method, key-value params,
 * path params, cookies, JSON-body flag and response type. KwaiHttp reads url(), method(),
 * params(), getDefaultHeaders(), getCookies() and getResType() to build and decode the OkHttp
 * call. The method defaults to GET until setPostUrl is called. The static getDefaultCookie builds
 * a standard cookie set for a given host.
 */
package com.kwai.common.internal.net;

import android.app.Application;
import android.text.TextUtils;
import android.util.Log;

import com.kwai.common.GlobalData;
import com.kwai.common.internal.config.CommonConfig;
import com.kwai.common.internal.log.Flog;
import com.kwai.common.plugins.router.KwaiUserDispatcher;
import com.kwai.common.utils.DataUtil;
import com.kwai.common.utils.DeviceUtil;
import com.kwai.common.utils.MD5Utils;
import com.kwai.common.utils.NetworkUtil;

import java.lang.reflect.Type;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import okhttp3.Cookie;
import okhttp3.HttpUrl;

/**
 * 存储从接口方法解析出来的，有关http请求的所有信息，例如http请求方式、http请求地址、http请求参数
 */
public class KwaiHttpRequest {

    // 服务端对于客户端的有关cookie具体字段名称
    private static final String COOKIE_GAME_TOKEN = "game_token", COOKIE_GAME_ID = "game_id", COOKIE_DID = "did", COOKIE_LANGUAGE = "language";
    // Post请求的常量标示
    public static final int METHOD_POST = 1;
    // Get请求的常量标示
    public static final int METHOD_GET = 2;
    // 获取接口定义的请求的Url
    private String url = "";
    // 获取接口定义的请求方法名参数
    private Map<String, Object> params = new HashMap<>();
    // 请求方式
    private int requestMethod = METHOD_GET;
    // 存放Cookie的map
    private Map<String, String> cookies = new HashMap<>();
    // 请求path上的参数
    private List<String> paramsInPath = new ArrayList<>();
    // 默认值为false,默认不会将params进行JSONObject转换，直接通过Http FormBody形式传给服务端
    // 为true表示将传入Params以JSONObject的形式传给服务端
    private boolean isFormatParams2Json = false;

    // 默认Cookie，包括game_token、game_id、did、language
    public static List<Cookie> getDefaultCookie(HttpUrl url) {
        // Every cookie is host-only for url's host. The game token and game id are added only when
        // non-empty, the device id only when a context exists, and language always.
        List<Cookie> list = new ArrayList<>();

        String gameToken = KwaiUserDispatcher.getInstance().getGameToken();
        String gameId = KwaiUserDispatcher.getInstance().getGameId();

        if (!TextUtils.isEmpty(gameToken)) {
            list.add(new Cookie.Builder()
                    .hostOnlyDomain(url.host())
                    .name(COOKIE_GAME_TOKEN)
                    .value(gameToken)
                    .build());
        }

        if (!TextUtils.isEmpty(gameId)) {
            list.add(new Cookie.Builder()
                    .hostOnlyDomain(url.host())
                    .name(COOKIE_GAME_ID)
                    .value(gameId)
                    .build());

        }

        Application context = GlobalData.getContext();
        if (context != null) {
            list.add(new Cookie.Builder()
                    .hostOnlyDomain(url.host())
                    .name(COOKIE_DID)
                    .value(DeviceUtil.getDeviceId(context))
                    .build());
        }

        // Language and country joined by a hyphen; an English/US locale gives "en-US", and an
        // empty country gives "en-".
        list.add(new Cookie.Builder()
                .hostOnlyDomain(url.host())
                .name(COOKIE_LANGUAGE)
                .value(Locale.getDefault().getLanguage() + "-" + Locale.getDefault().getCountry())
                .build());

        return list;
    }

    // Resp响应类型
    private Type mResType;

    // 设置Post请求的URL
    public void setPostUrl(String _url) {
        // The setters also switch the method, so whichever of setPostUrl and setGetUrl runs last
        // decides GET or POST.
        url = _url;
        requestMethod = METHOD_POST;
    }

    // Get设置URL的请求路径
    public void setGetUrl(String _url) {
        url = _url;
        requestMethod = METHOD_GET;
    }

    // 设置返回类型
    public void setRespType(Type type) {
        mResType = type;
    }

    // 返回类型
    public Type getResType() {
        return mResType;
    }

    /**
     * 获取URL地址
     */
    public String url() {
        try {
            int method = requestMethod;
            if (method == METHOD_GET) {
                // Null values are skipped and the rest are appended, values URL-encoded, in HashMap order.
                // The final deleteCharAt drops either the trailing "&" ({a=1} gives "url?a=1") or,
                // with no params, the lone "?".
                StringBuilder sb = new StringBuilder(url);
                sb.append("?");
                for (Map.Entry<String, Object> entry : params.entrySet()) {
                    if (entry.getValue() == null) {
                        continue;
                    }
                    sb.append(entry.getKey()).append("=").append(URLEncoder.encode(entry.getValue().toString(), "UTF-8")).append("&");
                }
                sb.deleteCharAt(sb.length() - 1);
                return sb.toString();
            } else if (method == METHOD_POST) {
                // For POST, params go in the body, not the URL. Path params fill %s placeholders
                // in order; for example, "/user/%s/info" with ["42"] gives "/user/42/info".
                if (paramsInPath.isEmpty()) {
                    return url;
                } else {
                    return String.format(url, paramsInPath.toArray());
                }
            }
        } catch (Exception e) {
            // A formatting failure, such as having fewer path params than placeholders, is logged
            // and the raw url is returned. Any method other than GET or POST also falls through to
            // the raw url.
            Flog.e("KwaiHttpRequest", Log.getStackTraceString(e));
        }
        return url;

    }

    /**
     * 获取请求方法
     */
    public int method() {
        return requestMethod;
    }

    /**
     * 设置Key-value参数
     */
    public void setParam(String key, Object value) {
        // A null or empty key is ignored. A repeated key overwrites the earlier value, and a null
        // value is stored but left out of GET query strings.
        if (TextUtils.isEmpty(key)) {
            return;
        }
        params.put(key, value);
    }

    public void setParamInPath(String value) {
        // Empty values are dropped, so any later value moves into the earlier placeholder.
        if (TextUtils.isEmpty(value)) {
            return;
        }
        paramsInPath.add(value);
    }

    public Map<String, Object> params() {
        // Returns the live map, not a copy, so callers see and can change the request's params.
        return params;
    }

    public void setCookie(String key, String value) {
        // A non-empty cookie map makes KwaiHttp build a dedicated client instead of the default
        // one.
        if (TextUtils.isEmpty(key)) {
            return;
        }
        cookies.put(key, value);
    }

    public Map<String, String> getCookies() {
        return cookies;
    }

    public boolean isFormatParams2Json() {
        return isFormatParams2Json;
    }

    public void setFormatParams2Json(boolean formatParams2Json) {
        this.isFormatParams2Json = formatParams2Json;
    }

    /**
     * A new map is built on each call. The OAID is sent only as its MD5 digest, and the optional
     * ids and network type are added only when non-empty.
     */
    public Map<String, String> getDefaultHeaders() {
        Map<String, String> headers = new HashMap<>();
        headers.put("device-id", DataUtil.getDeviceId());
        if (!TextUtils.isEmpty(DataUtil.getOaId())) {
            headers.put("device-oaid", MD5Utils.getMd5Digest(DataUtil.getOaId()));
        }
        if (!TextUtils.isEmpty(DataUtil.getKanasId())) {
            headers.put("kanas-device-id", DataUtil.getKanasId());
        }
        headers.put("os", "android");
        headers.put("os-version", DataUtil.getSystemVersion());
        // Model and ROM strings are URL-encoded so that the header values stay ASCII.
        headers.put("device-model", URLEncoder.encode(DataUtil.getDeviceModel()));
        headers.put("device-rom", URLEncoder.encode(DataUtil.getDeviceRom()));
        String netWorkType = NetworkUtil
                .getNetWorkType(GlobalData.getContext());
        if (!TextUtils.isEmpty(netWorkType)) {
            headers.put("network-type", netWorkType);
        }
        headers.put("sdk-version", DataUtil.getSDKVersion());
        // The first element of getPackageVersion() is sent as app-version and the second as
        // app-version-code.
        headers.put("app-version", DataUtil.getPackageVersion()[0]);
        headers.put("app-version-code", DataUtil.getPackageVersion()[1]);
        headers.put("package", DataUtil.getPackageName());
        headers.put("user-agent", "game-cloud-sdk");
        if (!TextUtils.isEmpty(DataUtil.getGlobalId())) {
            headers.put("gid", DataUtil.getGlobalId());
        }
        // Uses an underscore, for example "en_US", unlike the hyphenated language cookie.
        headers.put("locale", Locale.getDefault().getLanguage() + "_" + Locale.getDefault().getCountry());
        headers.put("context-app-id", CommonConfig.getInstance().getAppId());
        return headers;
    }
}
