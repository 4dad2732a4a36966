/*
 * Static helpers that send HTTP GET and POST requests through the network client and return the
 * response body as a string, or null when the request throws, gets no response or gets a
 * non-success status. Each request method starts from the header map built by getDefaultHeaders,
 * which holds device, app, SDK and locale fields, and then lays the caller's headers on top, so
 * caller values win on equal keys. Depending on the method, a query map becomes an encoded URL
 * query (buildUrl), a form body (buildFrom) or a JSON body (buildJson).
 * getCookieWithDefaultHeaders adds one Cookie header built from a cookie map and the current game
 * login.
 */
package com.kwai.common.utils;

import android.text.TextUtils;
import android.util.Log;

import com.kwai.common.KwaiGameConstant;
import com.kwai.common.KwaiGameSDK;
import com.kwai.common.internal.config.CommonConfigManager;
import com.kwai.common.internal.log.Flog;
import com.kwai.common.internal.net.KwaiNetwork;
import com.kwai.common.internal.net.base.Request;
import com.kwai.common.internal.net.base.RequestBody;
import com.kwai.common.internal.net.base.Response;
import com.kwai.common.plugins.PluginsManager;
import com.kwai.common.plugins.interfaces.ISdk;
import com.kwai.common.plugins.router.KwaiUserDispatcher;

import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 网络请求
 */
public final class NetUtil {
  private static final String TAG = "NetUtil";

  /**
   * Builds the headers, appends the query to the URL and sends a GET. The body is returned only on
   * a success status. Exceptions are caught and logged, so a caller sees every kind of failure
   * only as a null result.
   */
  public static String get(String url, Map<String, String> query, Map<String, String> headers) {
    Map<String, String> headMap = getDefaultRequestBuild(headers);
    // getDefaultRequestBuild has already merged these headers, storing a null value as an empty
    // string. This pass rewrites only the non-null entries, so a header the caller set to null is
    // still sent, with an empty value.
    if (headers != null && headers.size() > 0) {
      for (Map.Entry<String, String> entry : headers.entrySet()) {
        if (entry.getValue() != null) {
          headMap.put(entry.getKey(), entry.getValue());
        }
      }
    }
    // The url now includes the encoded query, and the failure log below prints this full form.
    url = buildUrl(url, query);
    Request.Builder builder = new Request.Builder();
    try {
      Response response = KwaiNetwork.request(builder.get().headers(headMap).url(url).build());
      if (response != null && response.isSuccessful()) {
        return response.body();
      } else {
        if (response != null) {
          Flog.e(TAG, "请求失败" + response.code());
        }
      }
    } catch (Exception e) {
      e.printStackTrace();
      Flog.d(TAG, e.getMessage());
      Flog.logException(e);
    }
    // Reached on a non-success status, a null response or a caught exception alike.
    Flog.e(TAG, "请求失败get:" + url);
    return null;
  }

  /**
   * Sends postBody as a JSON body, with the query appended to the URL rather than put in the body.
   * Caller headers replace the defaults through putAll, so null values are copied as they are. Any
   * failure returns null, and only the status code or exception is logged, not the URL.
   */
  public static String postData(String url, Map<String, String> query, String postBody, Map<String, String> header) {
    Map<String, String> headMap = getDefaultHeaders();
    if (header != null && header.size() > 0) {
      headMap.putAll(header);
    }
    url = buildUrl(url, query);
    RequestBody requestBody = RequestBody.createJson(postBody);
    Response response = null;
    try {
      response = KwaiNetwork.request(new Request.Builder().post(requestBody).url(url).headers(headMap).build());
      if (response != null && response.isSuccessful()) {
        return response.body();
      } else {
        if (response != null) {
          Flog.e(TAG, "请求失败" + response.code());
        }
      }
    } catch (Exception e) {
      Flog.d(TAG, e.getMessage());
      Flog.logException(e);
    }
    return null;
  }

  /**
   * The query goes only into the form-encoded body, never into the URL. A null query is replaced
   * by an empty map, so buildFrom returns an empty string instead of null and the request carries
   * an empty form body.
   */
  public static String postFrom(String url, Map<String, String> query, Map<String, String> header) {
    Map<String, String> headMap = getDefaultHeaders();
    if (header != null && header.size() > 0) {
      headMap.putAll(header);
    }
    if (query == null) {
      query = new HashMap<String, String>();
    }
    RequestBody requestBody = RequestBody.createForm(buildFrom(query));
    try {
      Response response = KwaiNetwork.request(new Request.Builder().url(url).headers(headMap).post(requestBody).build());
      if (response != null && response.isSuccessful()) {
        return response.body();
      } else {
        if (response != null) {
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
   * The query is used twice: buildUrl appends it to the URL and buildJson turns it into the JSON
   * body. With a null query the URL is unchanged, and the empty map put in its place makes the
   * body an empty string rather than "{}".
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
        if (response != null) {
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
    // Always removes exactly one character: the "&" after the last pair, or the lone "?" or "&"
    // when nothing was appended. So an empty map, or one with only null values, returns the URL
    // unchanged.
    sb.deleteCharAt(sb.length() - 1);
    return sb.toString();
  }

  /**
   * Uses the same key=value encoding as buildUrl but with no leading separator. A null map gives
   * null and an empty map gives "". Example: {a="1", b=null} gives "a=1".
   */
  public static String buildFrom(Map<String, String> query) {
    if (query == null) {
      return null;
    }
    StringBuilder sb = new StringBuilder();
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
    // drop the trailing "&", if anything was appended
    if (sb.length() > 0) {
      sb.deleteCharAt(sb.length() - 1);
    }
    return sb.toString();
  }

  /**
   * Writes the non-null entries as a JSON object of strings. A null or empty map gives "", while a
   * map holding only null values gives "{}". An exception from put is swallowed, so the result
   * keeps only the entries added before it.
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
   * 获取默认的head信息
   */
  public static Map<String, String> getDefaultHeaders() {
    // A new mutable map is built on every call, so callers may add or overwrite entries without
    // affecting later calls. The OAID is sent as an MD5 digest, not the raw value.
    // kanas-device-id, network-type and gid are left out entirely when empty.
    final Map<String, String> headMap = new HashMap<String, String>();
    headMap.put("device-id", DataUtil.getDeviceId());
    headMap.put("device-oaid", MD5Utils.getMd5Digest(DataUtil.getOaId()));
    if (!TextUtils.isEmpty(DataUtil.getKanasId())) {
      headMap.put("kanas-device-id", DataUtil.getKanasId());
    }
    headMap.put("os", "android");
    headMap.put("os-version", DataUtil.getSystemVersion());
    // Model and ROM are URL-encoded with the platform default charset, so spaces or non-ASCII
    // characters can travel in a header value.
    headMap.put("device-model", URLEncoder.encode(DataUtil.getDeviceModel()));
    headMap.put("device-rom", URLEncoder.encode(DataUtil.getDeviceRom()));
    String net = NetworkUtil.getNetWorkType(KwaiGameSDK.getApplicationContext());
    if (!TextUtils.isEmpty(net)) {
      headMap.put("network-type", net);
    }
    headMap.put("sdk-version", DataUtil.getSDKVersion());
    // getPackageVersion is called twice. Element 0 is sent as app-version and element 1 as
    // app-version-code.
    headMap.put("app-version", DataUtil.getPackageVersion()[0]);
    headMap.put("app-version-code", DataUtil.getPackageVersion()[1]);
    headMap.put("package", DataUtil.getPackageName());
    ISdk sdk = PluginsManager.getInstance().getSdkImpl();
    // When no SDK implementation is registered, the channel header is sent as an empty string
    // rather than left out.
    headMap.put("channel", sdk == null ? "" : sdk.getChannel());
    headMap.put("user-agent", "game-cloud-sdk");
    if (!TextUtils.isEmpty(DataUtil.getGlobalId())){
      headMap.put("gid", DataUtil.getGlobalId());
    }
    // Example: English with country US gives "en_US". If no country is set, the value ends in "_".
    headMap.put("locale", Locale.getDefault().getLanguage()+"_"+ Locale.getDefault().getCountry());
    return headMap;
  }

  /**
   * Defaults come first and caller headers then overwrite them. A null caller value is stored as
   * "", so that key is still sent.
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
   * When a game id is present, game_token and game_id are added unless the caller already set
   * them. A non-null caller map is changed in place. Entries are joined as key=value separated by
   * ";" without encoding, e.g. {game_id=7} gives "game_id=7". An empty map with no game id adds no
   * Cookie header.
   */
  public static Map<String, String> getCookieWithDefaultHeaders(Map<String, String> cookie) {
    Map<String, String> headMap = getDefaultHeaders();
    if (null == cookie) {
      cookie = new HashMap<>();
    }
    if (!TextUtils.isEmpty(KwaiUserDispatcher.getInstance().getGameId())) {
      if (null == cookie || null == cookie.get("game_token")) {
        cookie.put("game_token", KwaiUserDispatcher.getInstance().getGameToken());
      }
      if (null == cookie || null == cookie.get("game_id")) {
        cookie.put("game_id", KwaiUserDispatcher.getInstance().getGameId());
      }
    }
    if (cookie != null && cookie.size() > 0) {
      StringBuilder cookieStr = new StringBuilder();
      for (Map.Entry<String, String> entry : cookie.entrySet()) {
        cookieStr.append(entry.getKey()).append("=").append(entry.getValue()).append(";");
      }
      // Removes the ";" after the last pair. The size check above keeps this from running on an
      // empty builder.
      cookieStr.deleteCharAt(cookieStr.length() - 1);
      headMap.put("Cookie", cookieStr.toString());
    }
    return headMap;
  }

  private static void reportHttpCost(final String cmd, final long timeStamp, final long cost, final int code ) {
    if(cmd.endsWith("monitor")){
      return;
    }
    ThreadUtil.execute(new Runnable() {
      @Override
      public void run() {
        JSONArray monitorInfoArray = new JSONArray();
        JSONObject body = new JSONObject();
        JSONObject monitorInfo = new JSONObject();
        try {
          body.put("model", DataUtil.getDeviceModel());
          body.put("deviceId", DataUtil.getDeviceId());
          body.put("clientType","Android");
          monitorInfo.put("apnType", NetworkUtil.getNetType(KwaiGameSDK.getApplicationContext()));
          monitorInfo.put("appVersion", DataUtil.getAppVersionName());
          monitorInfo.put("kwaiGameSDKVersion",DataUtil.getSDKVersion());
          monitorInfo.put("gameAppId", CommonConfigManager.getAppId());
          monitorInfo.put("uid", KwaiUserDispatcher.getInstance().getGameId());
          monitorInfo.put("systemVersion",DataUtil.getSystemVersion());
          PluginsManager.getInstance().getSdkImpl();
          monitorInfo.put("clientTimestamp",timeStamp);
          monitorInfo.put("cmd", cmd);
          monitorInfo.put("errorCode", String.valueOf(code));
          monitorInfo.put("cost", cost);
          monitorInfoArray.put(monitorInfo);
          body.put("monitorInfos", monitorInfoArray);
          Response response = null;
          try {
            response = KwaiNetwork.request(new Request.Builder().url(KwaiGameConstant.getMonitorUrl()).headers(getDefaultHeaders()).
                    post(RequestBody.createJson(body.toString())).build());
          } catch (MalformedURLException e) {
            e.printStackTrace();
          }
          Log.d("monitor","report:"+response);
        } catch (JSONException e) {
          e.printStackTrace();
        }

      }
    });
  }
}
