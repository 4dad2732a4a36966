/*
 * Holds the SDK's version, request parameter names with their fixed values, the user agent, and
 * two web page addresses as shared compile-time constants.
 */
package com.kwai.opensdk.gamelive.common;

public class CommonConst {

    public static final String SDK_VERSION = "0.0.1";
    public static final int SDK_VERSION_CODE = 1;

    /**
     * SID_KEY is the parameter name, and API_SID and API_STOKEN are values sent under it.
     */
    public static final String SID_KEY = "sid";
    public static final String API_SID = "kuaishou.open.live";

    public static final String API_STOKEN = "kuaishou.open.live_st";

    public static final String USER_AGENT = "streamco-open-live-an";

    public static final String HTTP_CLIENT_SIGN_KEY = "__clientSign";

    /**
     * Each name constant pairs with the value constant that follows it.
     */
    public static final String API_CLIENT_ID = "clientId";
    public static final int API_CLIENT_ID_VALUE = 22;
    public static final String API_CLIENT_KEY = "client_key";
    public static final String API_CLIENT_KEY_VALUE = "YOUR_CLIENT_KEY";

    public static final String KWAI_LIVE_GUIDE =
            "https://app.m.streamco.example/live/auth/index.html#/guide";
    public static final String KWAI_LIVE_REGISTER =
            "https://app.m.streamco.example/public/index.html#/protocol/liveregister";
}
