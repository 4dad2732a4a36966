/*
 * Holds shared status codes and picks the backend base URLs for login, real-name certification,
 * quick phone login, OAuth and coupon endpoints. Each URL getter chooses between a test address
 * and an online address through CommonConfigManager.isTestEnv(), which it reads on every call. The
 * login, quick-login and OAuth getters first return KwaiHttpHost.getServerUrl() whenever it is
 * non-null, so that setting overrides both environments. The certification and coupon getters
 * ignore that override.
 */
package com.kwai.opensdk.allin;

import com.kwai.common.internal.net.KwaiHttpHost;
import com.kwai.common.internal.config.CommonConfigManager;

public class CommonConstant {

    /**
     * A value of 1 marks success, while 0 stands for an HTTP error reported by the server, not for
     * success.
     */
    public static final int SUCCESS = 1;
    public static final int CODE_HTTP_SERVER_ERROR = 0;

    /**
     * Request failures detected on the client are negative, which keeps them apart from positive
     * server codes such as CODE_SERVER_INNER_ERROR and USER_BANNED.
     */
    public static final int CODE_HTTP_ERROR_NO_NETWORK = -1000;
    public static final int CODE_HTTP_ERROR_PARAMETER_ERROR = -1001;
    public static final int CODE_HTTP_NETWORK_TIMEOUT = -10002;

    public static final int CODE_BIND_CANCEL_NO_TOKEN = -1003;
    public static final int CODE_BIND_CANCEL_TOKEN_EXPIRED = -1004;
    public static final int CODE_SERVER_INNER_ERROR = 100200500;
    public static final int CODE_TOKEN_NOT_EXISTENT = -1005;            //token已经不存在

    public static final int GAME_CLOUD_USER_NOT_EXISTS = 201113;           //用户未注册
    public static final int GAME_CLOUD_USER_PASSWORD_NOT_CORRECT = 201114; //密码错误
    public static final int USER_BANNED = 100201116;                       //您的账号被封禁
    public static final int CODE_MULTI_USER_TOKEN = 100110031;             //多用户已登录，请重新登录


    /**
     * 用户未登陆时，进行用户实名认证
     */
    public static final int CERTIFICATION_FAILD_NOT_LOGIN = -100;

    /**
     * 用户取消用户认证
     */
    public static final int CERTIFICATION_FAILD_USER_CANCEL = -101;

    /**
     * 用户认证时网络错误
     */
    public static final int CERTIFICATION_FAILD_NETWORK_ERROR = -102;

    /**
     * 游客登录不支持用户认证
     */
    public static final int CERTIFICATION_FAILD_TOURIST_LOGIN_NOT_SUPPORT = -103;

    /**
     * Only static field initialisers call this, so its answer is taken once, when the class is
     * initialised. Later changes to the test flag do not alter hosts built from it.
     */
    private static String getProtocol() {
        return CommonConfigManager.isTestEnv() ? "http" : "https";
    }


    //游戏云登录后台接口
    private static final String KWAI_LOGIN_API_HOST_TEST = getProtocol() + "://open-api.test.example";
    /**
     * This online host is also built through getProtocol(), so it uses http if the class was
     * initialised while the test flag was set.
     */
    private static final String KWAI_LOGIN_API_HOST_ONLINE = getProtocol() + "://gamecloud-api.example";

    /**
     * Resolution order is an explicit server URL, then the test host, then the online host. For
     * example, with no server URL and test mode off, the online login host is returned.
     */
    public static String getLoginHost() {
        if (KwaiHttpHost.getServerUrl() != null) {
            return KwaiHttpHost.getServerUrl();
        } else if (CommonConfigManager.isTestEnv()) {
            return KWAI_LOGIN_API_HOST_TEST;
        } else {
            return KWAI_LOGIN_API_HOST_ONLINE;
        }
    }

    /**
     * Bypasses both the server URL override and the test flag and returns the online login host as
     * it was built at class load.
     */
    public static String getLoginOnLineHost() {
        return KWAI_LOGIN_API_HOST_ONLINE;
    }


    //游戏用户认证服务后台接口
    private static String USER_CERTIFICATION_URL_TEST = "https://realname-dev.test.example/realName/identification";
    private static String USER_CERTIFICATION_URL_ONLINE = "https://realname.example/realName/identification";

    /**
     * Both certification URLs are fixed https strings, so the scheme here does not depend on
     * getProtocol().
     */
    public static String getUserCertificationUrl() {
        if (CommonConfigManager.isTestEnv()) {
            return USER_CERTIFICATION_URL_TEST;
        } else {
            return USER_CERTIFICATION_URL_ONLINE;
        }
    }

    //迅速注册后台接口
    private static final String KWAI_PHONE_QUICK_LOGIN_HOST_TEST = "http://quick-login.test.example";
    private static final String KWAI_PHONE_QUICK_LOGIN_HOST_ONLINE = "https://quick-login.example";

    /**
     * Uses the same order as getLoginHost, but the test quick-login host is a fixed http string
     * rather than one built through getProtocol().
     */
    public static String getPhoneQuickLoginHost() {
        if (KwaiHttpHost.getServerUrl() != null) {
            return KwaiHttpHost.getServerUrl();
        }
        if (CommonConfigManager.isTestEnv()) {
            return KWAI_PHONE_QUICK_LOGIN_HOST_TEST;
        }
        return KWAI_PHONE_QUICK_LOGIN_HOST_ONLINE;
    }


    //开发者后台接口
    private static final String KWAI_OAUTH_API_HOST_ONLINE = getProtocol() + "://oauth.example";

    /**
     * The scheme here was also fixed at class load; the host is the online one unless the server
     * setting names another.
     */
    public static String getOAuth2OnlineHost() {
        if (KwaiHttpHost.getServerUrl() != null) {
            return KwaiHttpHost.getServerUrl();
        }
        return KWAI_OAUTH_API_HOST_ONLINE;
    }


    //二跳券规则接口
    private static final String KWAI_COUPON_RULES_TEST = "https://activity-dev.test.example/sf/carnival/activity/coupon_sdk_rules";
    private static final String KWAI_COUPON_RULES_ONLINE = "https://campaign.example/sf/carnival/activity/coupon_sdk_rules";

    /**
     * The coupon rules getter and the coupon list getter below use only the test flag and never
     * the server URL override.
     */
    public static String getCouponRulesHost() {
        if (CommonConfigManager.isTestEnv()) {
            return KWAI_COUPON_RULES_TEST;
        } else {
            return KWAI_COUPON_RULES_ONLINE;
        }
    }

    //二跳券列表接口
    private static final String KWAI_COUPON_LIST_TEST = "https://activity-dev.test.example/sf/carnival/activity/coupons_game_list";
    private static final String KWAI_COUPON_LIST_ONLINE = "https://live.example/sf/carnival/activity/coupons_game_list";

    public static String getCouponListHost() {
        if (CommonConfigManager.isTestEnv()) {
            return KWAI_COUPON_LIST_TEST;
        } else {
            return KWAI_COUPON_LIST_ONLINE;
        }
    }

}
