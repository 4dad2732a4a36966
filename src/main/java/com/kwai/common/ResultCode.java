/*
 * Integer codes reported for login, pay, live broadcast, live watching, bind and unbind outcomes.
 * Most are small positive values starting at 1001, while anti-addiction, certification and the
 * empty cloud token use large negative values.
 */
package com.kwai.common;

public class ResultCode {
    //activity为空
    public final static int LOGIN_FAIL_NO_ACTIVITY = 1001;
    /**
     * Login ended because the user cancelled.
     */
    public final static int LOGIN_FAIL_CANCEL_BY_USER = 1002;
    public final static int LOGIN_FAIL_CANCEL_APP_NO_INSTALL_OR_NOT_SUPPORT = 1003;

    // 刷新Access Token失败
    public static final int LOGIN_FAIL_REFRESH_TOKEN = 1004;
    public static final int LOGIN_FAIL_SCOPE_ERROR = 1013;
    //避免防沉迷
    public final static int LOGIN_FAIL_ANTI_ADDICT = -100300100;
    //实名认证
    public final static int LOGIN_FAIL_CERTIFICATION = -100300101;

    /**
     * Pay counterparts of the login codes: no activity was available, or the user cancelled.
     */
    public final static int PAY_FAIL_NO_ACTIVITY = 1005;
    public final static int PAY_FAIL_CANCEL_BY_USER = 1006;

    // 直播三方直播开播
    public final static int LIVE_FAIL_NO_GAMETOKEN = 1007;
    public final static int LIVE_FAIL_CANCEL_BY_USER = 1008;
    public final static int LIVE_FAIL_NO_ACTIVITY = 1009;
    // 直播三方直播观看
    public final static int WATCH_LIVE_FAIL_NO_GAMETOKEN = 1010;
    public final static int WATCH_LIVE_FAIL_CANCEL_BY_USER = 1011;
    public final static int WATCH_LIVE_FAIL_NO_ACTIVITY = 1012;

    //绑定接口errorCode
    //无网络
    public final static int BIND_FAIL_NO_NET = 1013;
    //用户取消
    public final static int BIND_FAIL_CANCEL_BY_USER = 1014;
    //响应失败
    public final static int BIND_FAIL_RESPONSE_FAIL = 1015;
    //默认
    public final static int BIND_FAIL_DEFAULT = 1016;
    //绑定成功
    public final static int BIND_SUCCESS = 1017;
    //已被其他渠道绑定
    public final static int BIND_FAIL_HAS_BEAN_BIND = 1018;
    //当前渠道不支持绑定
    public final static int BIND_FAIL_CHANNEL_UNSUPPORTED = 1019;
    //快手未安装或版本过低
    public final static int BIND_FAIL_APP_UNINSTALL = 10191;

    /**
     * Unbind outcomes; a successful bind or unbind has its own code here rather than
     * KwaiGameConstant.SUCCESS.
     */
    public final static int UNBIND_SUCCESS = 1020;
    public final static int UNBIND_FAIL_DEFAULT = 1021;
    public final static int UNBIND_FAIL_RESPONSE_FAIL = 1022;

    /**
     * Sits in the same negative range as the anti-addiction and certification codes, next in
     * sequence after them.
     */
    public final static int LOGIN_FAIL_CLOUD_TOKEN_IS_EMPTY = -100300102;

}
