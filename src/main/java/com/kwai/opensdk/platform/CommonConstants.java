/*
 * Shared keys, error codes, channel names, default scopes and class names for third-party (QQ and
 * WeChat) login. PlatformManager and ThirdLoginRequest read these to load login implementations,
 * look up app ids in manifest meta-data, and tag results by channel.
 */
package com.kwai.opensdk.platform;

public class CommonConstants {

    // ACCESS_TOKEN 键
    public static final String ACCESS_TOKEN = "access_token";

    // SCOPE 键
    public static final String SCOPE = "scope";

    // 授权码
    public static final String AUTH_CODE = "auth_code";

    // 错误码
    public static final String ERROR_CODE = "errCode";
    // 错误消息
    public static final String ERROR_MESSAGE = "errMsg";

    public static final String QQ_OPENID = "openid";

    /**
     * Manifest meta-data keys that PlatformManager.init reads to get the QQ and WeChat app ids. An
     * empty or absent value disables that platform.
     */
    public static final String APP_ID_QQ = "QQ_APP_ID";
    public static final String APP_ID_WX = "WX_APP_ID";

    public static final String MESSAGE_WECHAT_NOT_INSTALL = "not install WeChat";
    public static final int CODE_WECHAT_NOT_INSTALL = -4001;

    public static final String MESSAGE_APP_NOT_REGISTER = "app not register in WeChat";
    public static final int CODE_APP_NOT_REGISTER = -4002;

    /**
     * Channel tags that ProxyLoginResponse stores for QQ and WeChat logins and puts into
     * GameLoginResponse on failure.
     */
    public static final String CHANNEL_QQ = "qq";
    public static final String CHANNEL_WECHAT = "wechat";

    public static final String CHANNEL_KS = "ks";
    public static final String CHANNEL_PASSPORT = "passport";


    /**
     * The default scopes are not final, so code elsewhere can reassign them. ThirdLoginRequest
     * copies them at construction time.
     */
    public static String QQ_SCOPE = "get_simple_userinfo,get_info,get_user_profile";
    public static String WECHAT_SCOPE = "snsapi_userinfo";


    /**
     * Fully qualified class names that PlatformManager.init loads by reflection. Each must
     * implement ILoginRequest and have a public no-argument constructor, or that platform stays
     * unavailable.
     */
    public static String QQ_LOGIN = "com.kwai.opensdk.login.qq.QQLoginRequest";
    public static String WX_LOGIN = "com.kwai.opensdk.login.wx.WeChatLoginRequest";


}
