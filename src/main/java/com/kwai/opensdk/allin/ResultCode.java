/*
 * Plain integer result codes for login, payment, starting and watching live streams, and account
 * binding and unbinding. Most are positive values from 1001 upward, grouped by feature. The three
 * login blocks at the end are large negative numbers, set apart from that run. The class only
 * declares constants.
 */
package com.kwai.opensdk.allin;

public class ResultCode {

    public static final int LOGIN_FAIL_NO_ACTIVITY = 1001; //没有activity返回
    public static final int LOGIN_FAIL_CANCEL_BY_USER = 1002; //用户取消
    public static final int LOGIN_FAIL_CANCEL_APP_NO_INSTALL_OR_NOT_SUPPORT = 1003; //没有安装主app或者版本过低不支持scope
    public static final int LOGIN_FAIL_REFRESH_TOKEN = 1004; //刷新token失败
    public static final int LOGIN_FAIL_SCOPE_ERROR = 1013; //scope错误

    public static final int PAY_FAIL_NO_ACTIVITY = 1005; //没有activity返回
    public static final int PAY_FAIL_CANCEL_BY_USER = 1006; //用户取消

    public static final int LIVE_FAIL_NO_GAMETOKEN = 1007;
    public static final int LIVE_FAIL_CANCEL_BY_USER = 1008;
    public static final int LIVE_FAIL_NO_ACTIVITY = 1009;

    public static final int WATCH_LIVE_FAIL_NO_GAMETOKEN = 1010;
    public static final int WATCH_LIVE_FAIL_CANCEL_BY_USER = 1011;
    public static final int WATCH_LIVE_FAIL_NO_ACTIVITY = 1012;

    /**
     * Bind and unbind outcomes, including BIND_SUCCESS and UNBIND_SUCCESS, are reported in this
     * same code space rather than through a separate success flag.
     */
    public static final int BIND_FAIL_NO_NET  = 1013;
    public static final int BIND_FAIL_CANCEL_BY_USER  = 1014;
    public static final int BIND_FAIL_RESPONSE_FAIL  = 1015;
    public static final int BIND_FAIL_DEFAULT  = 1016;
    public static final int BIND_SUCCESS  = 1017;
    public static final int BIND_FAIL_HAS_BEAN_BIND  = 1018;  //已经被别的账号绑定
    public static final int BIND_FAIL_CHANNEL_UNSUPPORTED = 1019;  //当前游戏渠道不支持绑定
    public static final int BIND_FAIL_APP_UNINSTALL  = 10191;
    public static final int UNBIND_SUCCESS  = 1020;
    public static final int UNBIND_FAIL_DEFAULT  = 1021;
    public static final int UNBIND_FAIL_RESPONSE_FAIL  = 1022;

    /**
     * The login blocks for unfinished anti-addiction checks, unfinished real-name certification
     * and an empty cloud token take consecutive values from -100300100 to -100300102.
     */
    public static final int LOGIN_FAIL_ANTI_ADDICT  = -100300100;  //未完成防沉迷认证
    public static final int LOGIN_FAIL_CERTIFICATION  = -100300101;  //未完成实名认证
    public static final int LOGIN_FAIL_CLOUD_TOKEN_IS_EMPTY = -100300102;  //游戏云返回的token为空
}
