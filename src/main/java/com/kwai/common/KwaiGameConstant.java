/*
 * Builds the endpoint and redirect URLs used across the program and holds shared keys, limits and
 * mutable test switches. Most API URLs go through apiHost, which returns the KwaiHttpHost server
 * override when one is set and otherwise the test or online host chosen by isUserTest or
 * isPushTest. getAppHost and getUserHost add the /app/ or /game/ path that the per-feature getters
 * then extend. Pay URLs pick between two fixed hosts on isPayTest, the login URLs always use the
 * online login host, and the QR login URL follows CommonConfigManager. The flags are plain static
 * fields, and each getter reads them again on every call, so set them before building URLs.
 */
package com.kwai.common;

import com.kwai.common.internal.net.KwaiHttpHost;
import android.content.Context;

import com.kwai.common.internal.config.CommonConfigManager;

import java.util.concurrent.atomic.AtomicInteger;

public class KwaiGameConstant {

    public static final int SUCCESS = 1;

    /**
     * Mutable switches changed at runtime: in this class isUserTest, isPushTest and isPayTest pick
     * test or online hosts, and getMonitorUrl also reads isMonitor and isFilter.
     */
    public static boolean DEBUG = false;
    public static boolean isMonitorTestEnv = false;
    public static boolean isUserTest = false;
    public static boolean isPushTest = false;
    public static boolean isPayTest = false;
    public static boolean isLiveTest = false;
    public static boolean isFilter=false;
    public static boolean isMonitor = false;
    public static boolean isHioSwitch = true;
    public static boolean ChannelDebug = false;

    public static final String GLOBAL_ID = "gid";
    public static final String PUBLISH_APP_MARKET = "distribution-channels";
    /**
     * File names rather than preference keys: an XML plugin config and a properties config.
     */
    public static final String PLUGINS = "allin_plugin_config.xml";
    public static final String ChannelConfig="allin_developer_config.properties";

    public static final String PUSH_REGISTER = "register";
    public static final String PUSH_ARRIVE = "ack_arrive";
    public static final String PUSH_CLICK = "ack_click";

    public static final String GAME_ACCOUNT_ID = "game_account_id";

    public static final String PACKAGE_NAME_KWAI = "com.smile.gifmaker";
    public static final String PACKAGE_NAME_NEBULA = "com.kuaishou.nebula";
    public static final String APP_SCHEME_KWAI = "kwai://authorization";
    public static final String APP_SCHEME_NEBULA = "ksnebula://authorization";

    public static final String VERSION = "1.0.4.3-channel-stable-b7b0cd07d82.b7b0cd07d82";

    public static final String KEY_APP_ID = "kwai_app_id";
    public static final String KEY_LIVE_ID = "kwai_live_id";
    public static final String KEY_LIVE_APP_NAME = "live_app_name";
    public static final String GAME_EXTENSION = "game_extension";
    public static final String ALLIN_SDK_VERSION = "allin_sdk_version";
    public static final String CHANNEL_SDK_VERSION = "channel_sdk_version";
    public static final String KWAI_ANDROID_ID = "kwai_device_id";
    public static final String KWAI_OAID = "oaid";

    public static final String KEY_BLACK_TAG_ACCOUNT_SWITCH = "is_show_black_tag_login";
    public static final String KEY_KWAI_ACCOUNT_SWITCH = "is_show_kwai_quick_login";
    public static final String KEY_TAG_TYPE = "tagType";

    public static final String KEY_MONITORS = "kwai_monitors";

    //推送最多20个
    public final static int PUSH_ID_MAX = 20;

    public static final String KEY_LOCAL_OAID = "allin_sdk_oaid";
    /**
     * A complete URL that does not go through apiHost, so neither the server override nor the test
     * flags change it.
     */
    public static final String HOST_GET_USER_IP = "https://center.example/rest/w/game/center/pay/ip";
    private static final String HOST_CUSTOM_SERVICE_ONLINE = "https://support.example";
    private static final String URL_CUSTOM_SERVICE = "/help/index.html?enableWK=1&hyId=kuaishou_csc#/?entranceId=1";
    private static final String HOST_CUSTOM_SERVICE_TEST = "https://support.example";
    /**
     * Returned by getQRCodeLoginUrl, which picks between these two using
     * CommonConfigManager.isTestEnv rather than the flags above.
     */
    private static final String HOST_QRCODE_LOGIN_TEST = "https://portal-dev.example/game-login-pc";
    private static final String HOST_QRCODE_LOGIN_ONLINE = "https://portal.example/game-login-pc";

    /**
     * Any one of isMonitor, isUserTest, isPayTest, isPushTest or isFilter selects the internal
     * host, and a non-null server URL replaces either host. For example, with no server set and
     * only isPayTest true, the result is the internal host plus /rest/gamecloud/gw/monitor.
     */
    public static String getMonitorUrl() {
        String host = (isMonitor || isUserTest || isPayTest || isPushTest || isFilter) ? "https://10.60.255.16:8015" : "https://monitor.example";
        // The server setting (KwaiHttpHost.setServerUrl) points the monitor at that server too.
        return (KwaiHttpHost.getServerUrl() != null ? KwaiHttpHost.getServerUrl() : host) + "/rest/gamecloud/gw/monitor";
    }

    /**
     * Atomic, so callers on different threads each get a distinct value from
     * getUniqueRequestCodeId; the first value handed out is 1000.
     */
    private static AtomicInteger sRequestCodeId = new AtomicInteger(1000);

    private final static String KWAI_LOGIN_API_HOST_TEST = "http://staging-api.example";
    private final static String KWAI_LOGIN_API_HOST_ONLINE = "https://api.example";
    public static final String HOST_ONLINE = "https://api.example";
    public static final String HOST_TEST = "http://staging-api.example";

    /**
     * The server override takes priority over the test flag: once KwaiHttpHost has a server URL,
     * test and online give the same host. With no override and test true, getAppHost returns
     * HOST_TEST + "/app/".
     */
    private static String apiHost(boolean test) {
        String server = KwaiHttpHost.getServerUrl();
        return server != null ? server : (test ? HOST_TEST : HOST_ONLINE);
    }

    /**
     * The trailing slash lets callers append a relative path directly, e.g. getAppVersionUrl gives
     * HOST_ONLINE + "/app/channel/version?".
     */
    public static String getAppHost() {
        return apiHost(isUserTest) + "/app/";
    }

    public static String getAppVersionUrl() {
        return getAppHost() + "channel/version?";
    }

    /**
     * Getters that end in "?" expect the caller to append the query string directly after them.
     */
    public static String getUserHost() {
        return apiHost(isUserTest) + "/game/";
    }

    public static String getOptionConfigUrl() {
        return getUserHost() + "options?";
    }

    public static String getAdDift() {
        String host = getAppHost();
        return host + "ad/drift";
    }

    public static String getABUrl() {
        String host = getUserHost();
        return host + "abtest/client_conf/all?";
    }

    /**
     * Uses a fixed scheme, unlike getLoginRedirectUrl, whose scheme is the host app's package
     * name.
     */
    public static String getSwitchAccountRedirectUrl() {
        return "com.kwai.game.sdk" + "://login";
    }

    public static String getBindRedirectUrl() {
        return "com.kwai.game.sdk" + "://bind";
    }

    public static String getLoginUrl() {
        return getUserHost() + "login?";
    }

    /**
     * Chooses the host with isPushTest rather than isUserTest; ext is appended unchanged, so
     * getPushUrl(PUSH_REGISTER) ends in "/game/push/register".
     */
    public static String getPushUrl(String ext) {
        return apiHost(isPushTest) + "/game/push/" + ext;
    }

    public static String getUserFeedBackUrl() {
        // Picks its host with isUserTest alone and ignores the server override.
        String host = isUserTest ? "https://portal-dev.example/feedback/center" : "https://portal.example/feedback/center";
        return host;
    }

    /**
     * Both pay hosts end in a slash, so the pay getters append "api/..." without one.
     */
    private static final String hostPayTest = "https://pay-staging.example/";
    private static final String hostPay = "https://pay.example/";

    /**
     * Pay URLs depend only on isPayTest; the KwaiHttpHost server override has no effect on them.
     */
    public static String getOrderUrl() {
        return (isPayTest ? hostPayTest : hostPay) + "api/order?";
    }

    public static String getOrderQueryUrl() {
        return (isPayTest ? hostPayTest : hostPay) + "api/order/query";
    }

    public static String getPayReport() {
        String host = getAppHost();
        return host + "ad/action/pay";
    }

    public static String getUserInfo() {
        String host = getUserHost();
        return host + "user_info";
    }

    public static String getPassportInfoUrl() {
        String host = getUserHost();
        return host + "passport/token";
    }

    public static String getUploadUrl() {
        return getUserHost() + "upload?";
    }

    public static String getLogSaveUrl() {
        String host = getUserHost();
        return host + "log?";
    }

    /**
     * Reads the kwai_tourist_allow property at each call: if it is absent there is no query, and
     * if it is "1" the URL ends in "/web/app/user/center?hasChange=1". Unlike
     * getUserCenterUrl(int), this follows apiHost and isUserTest.
     */
    public static String getKsUserCenterUrl() {
        String host = apiHost(isUserTest);
        String allowTour = GlobalData.getProperties().getProperty("kwai_tourist_allow");
        return host + "/web/app/user/center" + (allowTour != null ? "?hasChange=" + allowTour : "");
    }

    /**
     * Returns the counter value and then increments it, so the first call yields 1000 and the
     * second 1001.
     */
    public static int getUniqueRequestCodeId() {
        return sRequestCodeId.getAndIncrement();
    }

    /**
     * 激活log接口
     *
     * @return 激活接口Url
     */
    public static String getActiveUrl() {
        String host = getAppHost();
        return host + "ad/active";
    }

    public static String getHasNewReplayUrl() {
        String host = getUserHost();
        return host + "feedback/has-new?";
    }

    public static String getOpenUrl() {
        String host = getUserHost();
        return host + "relation/openid";
    }

    public static String getAgreementQuery() {
        return (isPayTest ? hostPayTest : hostPay) + "api/subscribe/query";
    }

    /**
     * Shared base for getAgreementConfig and getAgreementApply, e.g. online config is the pay host
     * + "api/agreement/config".
     */
    private static String getAutoRenewalUrl() {
        return (isPayTest ? hostPayTest : hostPay) + "api/agreement";
    }

    public static String getEncrypt() {
        return getUserHost() + "data/encrypt";
    }

    public static String getKsPhotos() {
        return getUserHost() + "ksphotos";
    }

    public static String getKPayUrl() {
        return (isPayTest ? hostPayTest : hostPay) + "api/kpay";
    }

    public static String getPayApi() {
        return (isPayTest ? hostPayTest : hostPay) + "api/";
    }

    public static String getDeviceReport() {
        return getUserHost() + "report";
    }

    public static String getAgreementConfig() {
        return getAutoRenewalUrl() + "/config";
    }

    public static String getAgreementApply() {
        return getAutoRenewalUrl() + "/apply";
    }

    public static String getFriend() {
        String host = getUserHost();
        return host + "relation/friends";
    }

    public static String getFollow() {
        String host = getUserHost();
        return host + "relation/following";
    }

    public static String getCDKeyUrl() {
        String host = getUserHost();
        return host + "gift-pack/cdkey/exchange";
    }

    public static String getIDIPUrl() {
        String host = getUserHost();
        return host + "gift-pack/idip/record";
    }

    public static String getKsPhoto() {
        return getUserHost() + "ksphoto";
    }

    public static String getVoipUrl() {
        return getUserHost() + "chat-room/";
    }

    public static String getLoginRedirectUrl(Context context) {
        return context.getPackageName() + "://login/result";
    }

    public static String getUserCenterUrl(int allowTour) {
        return getLoginHost() + "/web/app/user/center?hasChange=" + allowTour;
    }

    /**
     * Always the online login host, whatever the test flags or the server override, so
     * getUserCenterUrl, getGameRedirectUrl and getWebLoginUrl never reach a test host.
     */
    public static String getLoginHost() {
        return KWAI_LOGIN_API_HOST_ONLINE;
    }

    /**
     * Arguments are concatenated without URL encoding, so callers must pass values that are
     * already safe to place in a query string.
     */
    public static String getGameRedirectUrl(String appId, String gameId, String gameToken, String loginRedirectUrl) {
        return getLoginHost() + "/game/redirect?app_id=" + appId + "&game_id=" + gameId + "&game_token=" + gameToken + "&redirect_uri=" + loginRedirectUrl;
    }

    /**
     * Builds the OAuth authorize URL; redirect_uri is the package-based scheme from
     * getLoginRedirectUrl, and like the other arguments it is appended without encoding.
     */
    public static String getWebLoginUrl(String app_id, String response_type, String state, String scope, Context context) {
        String loginUrl = KwaiGameConstant.getLoginHost() + "/oauth2/authorize?app_id=" + app_id +
                "&response_type=" + response_type +
                "&state=" + state +
                "&scope=" + scope +
                "&redirect_uri=" + KwaiGameConstant.getLoginRedirectUrl(context);
        return loginUrl;
    }

    /**
     * The choice comes from CommonConfigManager.isTestEnv, not from the flags in this class.
     */
    public static String getQRCodeLoginUrl() {
        return CommonConfigManager.isTestEnv() ? HOST_QRCODE_LOGIN_TEST : HOST_QRCODE_LOGIN_ONLINE;
    }
}
