/*
 * Builds a new map of device, app, SDK, network and locale headers on each call and adds every
 * entry to each outgoing request. getCommonHeaders is public and static, so other code can read
 * the same header set without going through the interceptor. The values come from DeviceUtil,
 * GlobalData2, NetworkUtil2, AppUtils and TouchEventManager, so these must be ready before the
 * first request. Optional headers are added only when their value is non-empty.
 */
package com.kwai.sdk.combus.net.interceptor;

import android.text.TextUtils;

import com.kwai.sdk.combus.GlobalData2;
import com.kwai.sdk.combus.util.AppUtils;
import com.kwai.sdk.combus.util.DeviceUtil;
import com.kwai.sdk.combus.util.NetworkUtil2;
import com.kwai.sdk.popup.TouchEventManager;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class CommonHeaderInterceptor implements Interceptor {

    public static Map<String, String> getCommonHeaders() {
        Map<String, String> headers = new HashMap<>();
        headers.put("device-id", DeviceUtil.getDeviceId(GlobalData2.getContext()));
        if (!TextUtils.isEmpty(DeviceUtil.getOAID())) {
            // The OAID is sent as its MD5 digest rather than as the raw identifier.
            headers.put("device-oaid", DeviceUtil.getMd5Digest(DeviceUtil.getOAID()));
        }
        if (!TextUtils.isEmpty(DeviceUtil.getDeviceId(GlobalData2.getContext()))) {
            headers.put("kanas-device-id", DeviceUtil.getDeviceId(GlobalData2.getContext()));
        }
        headers.put("os", "ANDROID_PHONE");
        headers.put("os-version", DeviceUtil.getSystemVersion());
        // Model and ROM strings are URL-encoded because OkHttp rejects header values that contain
        // non-ASCII or control characters.
        headers.put("device-model", URLEncoder.encode(DeviceUtil.getDeviceModel()));
        headers.put("device-rom", URLEncoder.encode(DeviceUtil.getDeviceRom())); // ROM信息
        String networkType = NetworkUtil2.getNetworkType();
        if (!TextUtils.isEmpty(networkType)) {
            headers.put("network-type", networkType);// 网络类型
        }
        headers.put("sdk-version", DeviceUtil.getAllinSDKVersion()); // 融合sdk版本
        headers.put("kwai-sdk-version", DeviceUtil.getSDKVersion()); // 渠道sdk版本
        // The first element of the package version array is sent as the version name and the
        // second as the version code.
        headers.put("app-version", DeviceUtil.getPackageVersion()[0]);
        headers.put("app-version-code", DeviceUtil.getPackageVersion()[1]);
        headers.put("package", GlobalData2.getContext().getPackageName());
        headers.put("channel", "ks"); // 渠道标志
        headers.put("user-agent", "game-cloud-sdk"); // user agent

        if (!TextUtils.isEmpty(DeviceUtil.getGlobalId())) {
            headers.put("gid", DeviceUtil.getGlobalId());
        }

        // 原始地址
        String pendingUrl = TouchEventManager.getInstance().getPendingUrl();
        if (!TextUtils.isEmpty(pendingUrl)) {
            headers.put("act_referrer",pendingUrl);
        }

        // sdk-branch is always sent with an empty value.
        headers.put("sdk-branch", "");
        headers.put("distribution-channels", AppUtils.getChannel());
        // Yields values such as "zh_CN"; an empty country gives "en_".
        headers.put("locale", Locale.getDefault().getLanguage() + "_" + Locale.getDefault().getCountry());
        headers.put("context-app-id", GlobalData2.getAppId()); // 游戏的appid
        return headers;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request.Builder builder = chain.request().newBuilder();
        for (Map.Entry<String, String> entry : getCommonHeaders().entrySet()) {
            // addHeader appends instead of replacing, so a header already on the request gains a
            // second value; empty or null values are sent as "" because OkHttp does not accept
            // null values.
            builder.addHeader(entry.getKey(), TextUtils.isEmpty(entry.getValue()) ? "" : entry.getValue());
        }
        return chain.proceed(builder.build());
    }
}
