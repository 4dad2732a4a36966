package com.kwai.sdk.combus.net;

import android.net.Uri;
import android.text.TextUtils;

import com.kwai.sdk.KwaiSdkEnvHelper;
import com.kwai.sdk.combus.GlobalData2;

/**
 * The hosts of the SDK's backend (API, gateway, H5 pages), production or test by
 * KwaiSdkEnvHelper. setServerUrl points all three at one other server.
 */
public class UrlConfig {

    private static volatile String serverUrl;

    /** Null or empty goes back to the default hosts. */
    public static void setServerUrl(String url) {
        serverUrl = url;
    }

    private static String host(String production, String test) {
        if (!TextUtils.isEmpty(serverUrl)) {
            return serverUrl;
        }
        return KwaiSdkEnvHelper.isProductionEnv() ? production : test;
    }

    public static String getBaseUrl() {
        return host("https://api.game-sdk.example", "https://api-test.game-sdk.example");
    }

    public static String getGatewayUrl() {
        return host("https://gateway.game-sdk.example", "https://gateway-test.game-sdk.example");
    }

    /** The live account (anchor token) host. */
    public static String getLiveAuthUrl() {
        return host("https://api.live-sdk.example", "https://api-test.live-sdk.example");
    }

    private static String getH5Url() {
        return host("https://h5.game-sdk.example", "https://h5-test.game-sdk.example");
    }

    public static String getAppId() {
        return GlobalData2.getAppId();
    }

    public static String getPrivacyPolicyUrl() {
        return getH5Url() + "/h5/privacy-policy";
    }

    public static String getUserAgreementUrl() {
        return getH5Url() + "/h5/user-agreement";
    }

    public static String getUserProtocolUrl() {
        return getH5Url() + "/h5/user-protocol";
    }

    public static String getPermissionProtocolUrl() {
        return getH5Url() + "/h5/permission-protocol";
    }

    /**
     * The H5 authorization page for the game's app id and the requested scope; it redirects to
     * "<package>://login/result" with the code, where KwaiH5LoginView waits for it.
     */
    public static String buildUrl(String scope) {
        return Uri.parse(getH5Url() + "/h5/oauth/authorize").buildUpon()
                .appendQueryParameter("app_id", getAppId())
                .appendQueryParameter("scope", scope)
                .appendQueryParameter("response_type", "code")
                .appendQueryParameter("redirect_uri", GlobalData2.getContext().getPackageName() + "://login/result")
                .build().toString();
    }
}
