/*
 * Collects the integer result codes and plugin ids shared across the SDK, grouped mostly by
 * thousands. The 1000s are general SDK errors, then 2000s login, 3000s payment, 4000s exit, 5000s
 * query, 6000s share, 7000s IM, 8000s VOIP and 9000s file upload. Some names share a value:
 * ERROR_FAIL_PERMISSION and LOGIN_FAIL_SWITCH are both 2011, LOGIN_FAIL_UNBIND and LOGIN_FAIL_BIND
 * are both 2012, and PAY_ERROR_FINISH equals PAY_FAIL_CHILD_PAY_FORBID. A code alone therefore
 * cannot tell those names apart, and a switch cannot list both names of a pair as case labels.
 */
package com.kwai.common.code;

/**
 * 错误码配置类
 */

public class Code
{

    public static final String VERSION = "1.19.10";
    // 插件用户
    public static final int PLUGIN_USER = 1;
    // 插件支付
    public static final int PLUGIN_PAY = 2;
    // 插件日志
    public static final int PLUGIN_LOG = 3;
    // 服务端success
    public static final int SERVER_SUCCESS = 1;
    /**
     * SERVER_SUCCESS is 1 while SUCCESS is 0, so check which convention a value follows before
     * comparing it with either one.
     */
    public static final int SUCCESS = 0;
    // 成年状态
    public static final int AGE_STATUS_ERROR = 0;
    // 未成年
    public static final int AGE_STATUS_YOUNG = 1;
    //成年
    public static final int AGE_STATUS_ADULT = 2;

    // 通用
    //无可用网络
    public static final int ERROR_NO_NETWORK = 1000;
    // sdk 错误
    //sdk不支持该方法
    public static final int ERROR_METHOD_UNSUPPORT = 1004;
    //sdk该方法调用时activity不对
    public static final int ERROR_ACTIVITY = 1005;
    //sdk 未初始化
    public static final int ERROR_UNINIT = 1003;
    //sdk 初始化失败
    public static final int ERROR_INIT_FAIL = 1002;
    //接口调用超时
    public static final int ERROR_TIMEOUT = 1006;
    //方法重复调用
    public static final int ERROR_METHOD_CALL_REPEATED = 1007;
    public static final int ERROR_F_SDK = 1008;
    // 权限错误

    public static final int ERROR_FAIL_PERMISSION = 2011;


    // 账号相关：从2002;
    public static final int LOGIN_FAIL = 2002;
    //登录超时
    public static final int LOGIN_TIMEOUT = 2003;
    //静默unlogin
    public static final int LOGIN_UNLOGIN = 2004;
    //注销回调
    public static final int LOGIN_LOGOUT_SUCCESS = 2005;
    //注销失败
    public static final int LOGIN_LOGOUT_FAIL = 2006;
    //用户取消登录或者取消绑定
    public static final int LOGIN_FAIL_CANCEL = 2007;
    //json格式错误
    public static final int LOGIN_FAIL_JSON_ERROR = 2008;
    //设置界面点取消退出，再登录
    public static final int LOGIN_FAIL_CANCEL_SWITCH = 2009;
    //login失败，接口返回错误
    public static final int LOGIN_FAIL_SERVER_ERROR = 2010;
    //账号切换失败
    public static final int LOGIN_FAIL_SWITCH = 2011;
    //解除绑定
    public static final int LOGIN_FAIL_UNBIND = 2012;

    // 防沉迷
    public static final int LOGIN_FAIL_ANTI_ADDICT = -100300100;
    /**
     * Sits one below LOGIN_FAIL_ANTI_ADDICT (-100300100) in the same negative block, well apart
     * from every positive code in this class.
     */
    public static final int LOGIN_FAIL_CERTIFICATION = -100300101;

    //静默登录，未登录
    public static final int LOGIN_FAIL_HOST_NOT_LOGIN = 1023;

    //绑定失败
    public static final int LOGIN_FAIL_BIND = 2012;

    /**
     * Payment codes run from 3002 to 3025 with no gaps, so any code c with 3002 <= c <= 3025
     * belongs to this group.
     */
    public static final int PAY_FAIL = 3002;
    public static final int PAY_FAIL_CANCEL = 3003;
    public static final int PAY_PARAM_ERROR = 3004;
    public static final int PAY_FAIL_ACCOUNT = 3005;
    public static final int PAY_FAIL_REALNAME = 3006;
    public static final int PAY_PRODUCT_NOT_EXIST = 3007;
    public static final int PAY_PRODUCT_NOT_EXIST_SOME = 3008;
    public static final int PAY_FAIL_SERVER = 3009;
    public static final int PAY_PRODUCT_AUTH = 3010;

    public static final int PAY_FAIL_TIMEOUT = 3011;

    public static final int PAY_FAIL_OTHER = 3012;

    public static final int PAY_FAIL_JSON = 3013;

    public static final int PAY_FAIL_STATE = 3014;
    public static final int PAY_FAIL_SIGN = 3015;
    public static final int PAY_FAIL_UN_LOGIN = 3016;

    public static final int PAY_FAIL_REPEAT_BUY = 3017;

    // 商户权限关闭
    public static final int PAY_MERCHANT_PERMISSIONS_DENIED = 3018;
    // 商户信息验证不通过
    public static final int PAY_INVALID_MERCHANT = 3019;

    public static final int PAY_FAIL_NET_ERROR = 3020;

    public static final int PAY_FAIL_CHECK = 3021;

    public static final int PAY_FAIL_USER_UNDERAGE_FAIL = 3022;

    public static final int PAY_FAIL_USER_UN_REAL_NAME = 3023;

    public static final int PAY_FAIL_CHILD_PAY_FORBID = 3024;

    public static final int PAY_RETRY = 3025;

    /**
     * An alias with the value 3024, so comparing a result with it also matches
     * PAY_FAIL_CHILD_PAY_FORBID.
     */
    public static final int PAY_ERROR_FINISH        = PAY_FAIL_CHILD_PAY_FORBID;


    //退出确认
    public static final int EXIT_CONFIRM = 4001;
    //退出
    public static final int EXIT_CANCEL = 4002;

    //查询失败
    public static final int QUERY_FAIL = 5001;

    // 分享失败
    public static final int SHARE_ERROR = 6001;
    // 分享取消
    public static final int SHARE_CANCEL = 6002;
    // 分享数据有误
    public static final int SHARE_DATA_ERROR = 6003;
    // 分享不支持
    public static final int SHARE_UN_SUPPORT = 6004;


    //im请求参数错误
    public static final int IM_HTTP_REQUEST_PARAM_ILLEGE = 7000;
    //im服务器返回错误
    public static final int IM_HTTP_REQUEST_PARAM_SERVER_ERROR = 7001;


    //VOIP进房被取消
    public static final int VOIP_ENTER_ROOM_CANCEL_REASON_IS_IN = 8000;
    //参数错误
    public static final int VOIP_ENTER_ROOM_CANCEL_PARAM_ERROR = 8001;
    //没有imtoken验证失败
    public static final int VOIP_ENTER_ROOM_CANCEL_NO_GAME_IM_TOKEN = 8002;
    //SDK函数冲突被取消
    public static final int CANCEL_BY_SDK_FUNCTION_CONFILT = 8003;

    //data 上报 上传文件不存在
    public static final int FILE_UPLOAD_ERRPR_FILE_NOT_EXIST = 9001;
    //data 上报 未登录
    public static final int FILE_UPLOAD_ERROR_NOT_LOGIN = 9002;
    //data 上报 上传文件异常
    public static final int FILE_UPLOAD_EXCEPTION = 9003;
}
