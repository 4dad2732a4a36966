/*
 * Describes one CDN endpoint for a resource: a CDN name, a URL, an IP and an optional pattern from
 * which sized URLs are built. Gson fills the annotated fields, while fromJsonArray and toJsonArray
 * convert arrays through org.json using the same four keys but not the free-traffic flag. The
 * resolved URL and resolver name are runtime state set through setResolvedUrl, and the copy
 * constructor does not copy them. The static deadline sSampleEndTime controls sample() and is
 * shared by every instance.
 */
package com.kwai.opensdk.gamelive.data;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CDNUrl implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Set when the class loads to one minute ahead, so sample() returns true during that first
     * minute unless setSampleEndTime moves the deadline.
     */
    private static long sSampleEndTime = System.currentTimeMillis() + 1000 * 60;

    @SerializedName(value = "cdn")
    private String mCdn;

    @SerializedName(value = "url")
    private String mUrl;

    @SerializedName(value = "ip")
    private String mIp;

    @SerializedName(value = "urlPattern")
    private String mUrlPattern;

    @SerializedName(value = "freeTrafficCdn")
    public boolean mIsFreeTrafficCdn;

    private String mResolvedUrl;

    private String mResolverName;

    public CDNUrl(String cdn, String url) {
        this.mCdn = cdn;
        this.mUrl = url;
    }

    /**
     * A null source leaves every field at its default: null strings and false.
     */
    public CDNUrl(CDNUrl cdnUrl) {
        if (cdnUrl != null) {
            this.mCdn = cdnUrl.mCdn;
            this.mUrl = cdnUrl.mUrl;
            this.mIp = cdnUrl.mIp;
            this.mUrlPattern = cdnUrl.mUrlPattern;
            this.mIsFreeTrafficCdn = cdnUrl.mIsFreeTrafficCdn;
        }
    }

    public CDNUrl(String cdn, String url, boolean isFreeTraffic) {
        this.mCdn = cdn;
        this.mUrl = url;
        this.mIsFreeTrafficCdn = isFreeTraffic;
    }

    public CDNUrl(String cdn, String url, String ip, String urlPattern) {
        mCdn = cdn;
        mUrl = url;
        mIp = ip;
        mUrlPattern = urlPattern;
    }

    public CDNUrl(String cdn, String url, String ip, String urlPattern, boolean isFreeTraffic) {
        mCdn = cdn;
        mUrl = url;
        mIp = ip;
        mUrlPattern = urlPattern;
        this.mIsFreeTrafficCdn = isFreeTraffic;
    }

    /**
     * 设置采样时间
     */
    public static void setSampleEndTime(long time) {
        sSampleEndTime = time;
    }

    /**
     * 当前时间未超过采样截止时间时进行采样
     *
     * @return true 对该请求进行采样， false 不采样
     */
    public static boolean sample() {
        return System.currentTimeMillis() <= sSampleEndTime;

    }

    public static CDNUrl[] fromJsonArray(JSONArray array) throws JSONException {
        // A null or empty array yields null, not an empty array.
        if (array == null || array.length() <= 0) {
            return null;
        }
        CDNUrl[] urls = new CDNUrl[array.length()];
        for (int i = 0, length = array.length(); i < length; i++) {
            JSONObject object = array.getJSONObject(i);
            // optString tolerates missing keys instead of throwing, but getJSONObject still throws
            // JSONException when an element is not an object.
            urls[i] = new CDNUrl(object.optString("cdn"), object.optString("url"), object.optString("ip"), object
                    .optString("urlPattern"));
        }
        return urls;
    }

    public static JSONArray toJsonArray(CDNUrl[] array) throws JSONException {
        if (array == null || array.length <= 0) {
            return null;
        }
        JSONArray jsonArray = new JSONArray();
        for (CDNUrl url : array) {
            // Every element must be non-null, because its fields are read directly;
            // mIsFreeTrafficCdn is not written.
            JSONObject jsonObject = new JSONObject().put("cdn", url.mCdn).put("url", url.mUrl)
                    .put("ip", url.mIp).put("urlPattern", url.mUrlPattern);
            jsonArray.put(jsonObject);
        }

        return jsonArray;
    }

    public String getCdn() {
        return mCdn;
    }

    public String getUrl() {
        return mUrl;
    }

    public boolean isFreeTrafficCdn() {
        return mIsFreeTrafficCdn;
    }

    public void setResolvedUrl(String url, String name) {
        mResolvedUrl = url;
        mResolverName = name;
    }

    public String getResolvedUrl() {
        return mResolvedUrl;
    }

    public String getResolverName() {
        return mResolverName;
    }

    public String getIp() {
        return mIp;
    }

    public String getUrlPattern() {
        return mUrlPattern;
    }


    /**
     * 获取 urlPattern 相关规则获取指定宽度URL
     */
    public String getSpecialSizeUrl(int width) {
        // A non-positive width or a missing pattern falls back to the plain URL.
        if (width <= 0 || TextUtils.isEmpty(mUrlPattern)) {
            return getUrl();
        }
        // Every {w} or {h} placeholder receives the same value, e.g. the pattern img_{w}x{h}.webp
        // with width 200 gives img_200x200.webp.
        return mUrlPattern.replaceAll("\\{[h,w]\\}", String.valueOf(width));
    }

}
