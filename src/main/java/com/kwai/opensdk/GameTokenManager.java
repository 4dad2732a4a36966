/*
 * Calls the login host's HTTP endpoints for phone SMS login, game login, tourist login, token
 * refresh and live authorization, and maps result codes to user-facing text. Each network method
 * takes the same path: check its arguments, stop early when NetworkUtil reports no network type,
 * build the URL from a CommonConstant host, post a form with the headers from getHeaders, then
 * read the reply. Successful logins feed shared state: the server's ts seeds
 * LocalServerTimeManager, and login and createAnonymous store a refresh token through
 * PreferenceUtil. The phone methods return the raw reply text, while the others wrap results in
 * LiveInfo or GameLoginResponse objects.
 */
package com.kwai.opensdk;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.kwai.common.LocalServerTimeManager;
import com.kwai.common.antiaddict.AddictionInfo;
import com.kwai.common.antiaddict.CertificationInfo;
import com.kwai.common.internal.config.CommonConfigManager;
import com.kwai.common.internal.log.Flog;
import com.kwai.common.internal.manager.ResourceManager;
import com.kwai.common.internal.net.KwaiHttpRequest;
import com.kwai.common.live.LiveInfo;
import com.kwai.common.login.GameLoginResponse;
import com.kwai.common.login.GameToken;
import com.kwai.common.login.KwaiTouristsUserInfo;
import com.kwai.common.utils.DataUtil;
import com.kwai.common.utils.DeviceUtil;
import com.kwai.common.utils.NetUtil;
import com.kwai.common.utils.NetworkUtil;
import com.kwai.common.utils.PreferenceUtil;
import com.kwai.opensdk.allin.CommonConstant;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONObject;

public class GameTokenManager {
    private static final String TAG = "GameTokenManager";

    /**
     * 手机号登陆,通过验证码免密登陆
     *
     * @param context     context
     * @param countryCode countryCode
     * @param phone       phone
     * @param smsCode     smsCode
     * @return String
     */
    public static String getTokenByMobileCode(Context context, String countryCode, String phone, String smsCode) {
        // A null context or an empty countryCode, phone or smsCode skips the request. The else
        // branch logs which of the three were empty, and the method returns an empty string, the
        // same value it returns when there is no network.
        if (context != null && !TextUtils.isEmpty(countryCode) && !TextUtils.isEmpty(phone) && !TextUtils.isEmpty(smsCode)) {
            // Throughout this class, a null from getNetWorkType is treated as offline, and no
            // request is attempted.
            if (NetworkUtil.getNetWorkType(context) == null) {
                return "";
            }
            String URL = CommonConstant.getPhoneQuickLoginHost() + "/pass/kuaishou/login/mobileCode";
            // The device id and a language tag such as en-US, built from the default Locale, are
            // handed to setOnceCookie before the post.
            Map<String, String> setCookies = new HashMap<>();
            setCookies.put("did", DataUtil.getDeviceId());
            setCookies.put("language", Locale.getDefault().getLanguage() + "-" + Locale.getDefault().getCountry());
            NetworkUtil.setOnceCookie(setCookies);
            HashMap<String, String> params = new HashMap<>();
            params.put("sid","kuaishou.oauth");
            params.put("countryCode", countryCode);
            params.put("phone", phone);
            params.put("smsCode", smsCode);
            params.put("createId", "true");
            // postFrom sends params as a form body with the default headers, and its reply text
            // goes back to the caller unparsed.
            String ret = NetUtil.postFrom(URL, params, getHeaders(context));
            // The cookie map is replaced with an empty one once the post returns, so the did and
            // language values set above are no longer the registered cookies.
            NetworkUtil.setOnceCookie(new HashMap<String, String>());
            return ret;
        } else {
            Log.e(TAG, " getTokenByMobileCode error" + (TextUtils.isEmpty(countryCode) ? " countryCode is null " : "  ") +
                    " " + (TextUtils.isEmpty(phone) ? " phone is null " : "") + " " + (TextUtils.isEmpty(smsCode) ? " smsCode is null " : ""));
        }
        return "";
    }

    /**
     * 手机号登陆，通过multiUserToken和目标用户id获取token
     *
     * @param context        context
     * @param countryCode    countryCode
     * @param phone          phone
     * @param multiUserToken multiUserToken
     * @param targetUserId   targetUserId
     * @return String
     */
    public static String getTokenByTargetId(Context context, String countryCode, String phone, String multiUserToken, String targetUserId) {
        // Unlike the other two phone methods, countryCode is not checked here, so it may be empty
        // and is still posted as given. Only phone, multiUserToken and targetUserId are required.
        if (context != null && !TextUtils.isEmpty(phone) && !TextUtils.isEmpty(multiUserToken) && !TextUtils.isEmpty(targetUserId)) {
            if (NetworkUtil.getNetWorkType(context) == null) {
                return "";
            }
            String URL = CommonConstant.getPhoneQuickLoginHost() + "/pass/kuaishou/login/multiUserToken";
            Map<String, String> setCookies = new HashMap<>();
            // The device id here comes from DeviceUtil with the context, while the other two phone
            // methods use DataUtil.getDeviceId().
            setCookies.put("did", DeviceUtil.getDeviceId(context));
            setCookies.put("language", Locale.getDefault().getLanguage() + "-" + Locale.getDefault().getCountry());
            NetworkUtil.setOnceCookie(setCookies);
            HashMap<String, String> params = new HashMap<>();
            params.put("sid","kuaishou.oauth");
            params.put("countryCode", countryCode);
            params.put("phone", phone);
            params.put("multiUserToken", multiUserToken);
            params.put("targetUserId", targetUserId);
            String ret = NetUtil.postFrom(URL, params, getHeaders(context));
            NetworkUtil.setOnceCookie(new HashMap<String, String>());
            return ret;
        } else {
            Log.e(TAG, " getTokenByTargetId error " + (TextUtils.isEmpty(phone) ? " phone is null " : "") + " "
                    + (TextUtils.isEmpty(multiUserToken) ? " multiUserToken is null" : "") + " "
                    + (TextUtils.isEmpty(targetUserId) ? " targetUserId is null" : ""));
        }
        return "";
    }

    /**
     * 手机号登陆，请求验证码
     *
     * @param context     context
     * @param countryCode countryCode
     * @param phone       phone
     * @return String
     */
    public static String requestMobileCode(Context context, String countryCode, String phone) {
        // Asks the server for an SMS code; the code the user receives is what getTokenByMobileCode
        // later sends as smsCode. The guard and the empty-string returns match that method.
        if (context != null && !TextUtils.isEmpty(countryCode) && !TextUtils.isEmpty(phone)) {
            if (NetworkUtil.getNetWorkType(context) == null) {
                return "";
            }
            String URL = CommonConstant.getPhoneQuickLoginHost() + "/pass/kuaishou/sms/requestMobileCode";
            Map<String, String> setCookies = new HashMap<>();
            setCookies.put("did", DataUtil.getDeviceId());
            setCookies.put("language", Locale.getDefault().getLanguage() + "-" + Locale.getDefault().getCountry());
            NetworkUtil.setOnceCookie(setCookies);
            HashMap<String, String> params = new HashMap<>();
            params.put("sid","kuaishou.oauth");
            params.put("type", "53");
            params.put("countryCode", countryCode);
            params.put("phone", phone);
            String ret = NetUtil.postFrom(URL, params, getHeaders(context));
            NetworkUtil.setOnceCookie(new HashMap<String, String>());
            return ret;
        } else {
            Log.e(TAG, " requestMobileCode error" + (TextUtils.isEmpty(countryCode) ? " countryCode is null " : "  ") +
                    " " + (TextUtils.isEmpty(phone) ? " phone is null " : ""));
        }
        return "";
    }

    /**
     * Requests live authorization and returns a LiveInfo whose result code tells the outcome:
     * -1001 for an empty appId, -1000 with no network, -10002 when the reply is empty or cannot be
     * parsed, and otherwise the server's result value. Only when that value equals
     * CommonConstant.SUCCESS are the user and certificate fields filled in.
     */
    public static LiveInfo getLiveTokenByKwai(Context context, String appId, String gameId, String gameToken, String authCode, boolean isAnchor) {
        LiveInfo liveServer = new LiveInfo();

        if (TextUtils.isEmpty(appId)) {
            liveServer.setResultCode(-1001);
            return liveServer;
        }
        if (NetworkUtil.getNetWorkType(context) == null) {
            liveServer.setResultCode(-1000);
            return liveServer;
        }


        String URL = CommonConstant.getLoginHost();
        //非主播使用watch-live

        if (isAnchor) {
            URL += "/game/live/auth?platform=" + "ks"
                    + "&app_id=" + appId
                    + "&game_id=" + gameId
                    + "&game_token=" + gameToken;
        } else {
            URL += "/game/watch-live/auth?platform=" + "ks"
                    + "&app_id=" + appId
                    + "&game_id=" + gameId
                    + "&game_token=" + gameToken;
        }
        Map<String, String> params = new HashMap<>();
        // authCode goes in the body only when non-empty; without it the request is still sent,
        // with an empty form.
        if (!TextUtils.isEmpty(authCode)) {
            params.put("code", authCode);
        }
        String response = NetUtil.postFormJSON(URL, params, getHeaders(context));

        if (!TextUtils.isEmpty(response)) {
            try {
                JSONObject jsonObjectData = new JSONObject(response);
                //请求返回的code
                int resultCode = jsonObjectData.optInt("result", 0);
                //请求返回的msg
                String errorMsg = jsonObjectData.optString("error_msg");

                // A missing result key reads as 0 through optInt's default, and a missing
                // error_msg reads as an empty string. Both are copied before the success check, so
                // failures still carry the server's code and message.
                liveServer.setResultCode(resultCode);
                liveServer.setErrorMsg(errorMsg);


                if (resultCode == CommonConstant.SUCCESS) {
                    // On success, the user fields and the certificate fields are copied from the
                    // reply. Absent certificate values become false or empty strings through the
                    // defaults given.
                    liveServer.setUserId(jsonObjectData.optString("uid"));
                    liveServer.setServiceToken(jsonObjectData.optString("service_token"));
                    liveServer.setSsecurity(jsonObjectData.optString("ssecurity"));
                    liveServer.setUserIcon(jsonObjectData.optString("user_head"));
                    liveServer.setUserGender(jsonObjectData.optString("user_gender"));
                    liveServer.setUserName(jsonObjectData.optString("user_name"));

                    liveServer.setLiveCertificate(jsonObjectData.optBoolean("live_certificate", false));
                    liveServer.setCertificateUrl(jsonObjectData.optString("certificate_url", ""));
                    liveServer.setCertificateSid(jsonObjectData.optString("certificate_sid", ""));
                    liveServer.setCertificateToken(jsonObjectData.optString("certificate_token", ""));
                    liveServer.setCertificateKpn(jsonObjectData.optString("certificate_kpn", ""));
                }
                // Every parsed reply returns here, whatever its result code. Only an empty reply,
                // or a Throwable anywhere in the try, reaches the -10002 below, which overwrites
                // any code set earlier.
                return liveServer;
            } catch (Throwable tr) {
                Log.e(TAG, " verificationGameToken " + tr.toString());
            }
        }
        liveServer.setResultCode(-10002);
        return liveServer;
    }

    /**
     * The context argument is not used. Each call builds a new KwaiHttpRequest and returns its
     * default headers.
     */
    private static Map<String, String> getHeaders(Context context) {
        KwaiHttpRequest kwaiHttpRequest = new KwaiHttpRequest();
        return kwaiHttpRequest.getDefaultHeaders();
    }

    /**
     * 标准游戏开发登录（快手授权出来的code）
     *
     * @param context
     * @param channel 平台信息
     */
    public static GameLoginResponse loginByKwai(Context context, String channel, String appId, String authCode) {
        // An empty authCode leaves the map empty, and login rejects that with -1001 before the
        // network check.
        Map<String, String> maps = new HashMap<>();
        if (!TextUtils.isEmpty(authCode)) {
            maps.put("code", authCode);
        }
        // Both tourist flags are passed as false.
        return login(context, channel, appId, maps, false, false);
    }

    /**
     * 游戏登录
     *
     * @param context              Context
     * @param channel              平台信息
     * @param appId                appId
     * @param params               params
     * @param isTourist            是否为游客
     * @param isTouristWithAccount 是否为带账号的游客
     * @return GameLoginResponse
     */
    public static GameLoginResponse login(Context context, String channel, String appId, Map<String, String> params, boolean isTourist, boolean isTouristWithAccount) {
        GameLoginResponse gameLoginResponse = new GameLoginResponse();

        // A missing appId, or a null or empty params map, is rejected with -1001, so a request
        // always posts at least one form field.
        if (TextUtils.isEmpty(appId) || params == null || params.isEmpty()) {
            gameLoginResponse.setErrorCode(-1001);
            return gameLoginResponse;
        }

        if (NetworkUtil.getNetWorkType(context) == null) {
            gameLoginResponse.setErrorCode(-1000);
            return gameLoginResponse;
        }

        // channel becomes the platform query value and appId the app_id value, both appended as
        // given.
        String url = CommonConstant.getLoginHost()
                + "/game/login"
                + "?platform=" + channel
                + "&app_id=" + appId;
        String response = NetUtil.postFormJSON(url, params, getHeaders(context));
        if (!TextUtils.isEmpty(response)) {
            try {
                JSONObject jsonObjectData = new JSONObject(response);
                //请求返回的code
                int resultCode = jsonObjectData.optInt("result", 0);
                //请求返回的msg
                String errorMsg = jsonObjectData.optString("error_msg");
                gameLoginResponse.setErrorCode(resultCode);
                gameLoginResponse.setErrorMsg(errorMsg);
                if (resultCode == CommonConstant.SUCCESS) {
                    // On success, the server's ts seeds LocalServerTimeManager before the token is
                    // built; a missing ts is passed as 0 through optLong's default.
                    long timeStamp = jsonObjectData.optLong("ts");
                    String addictionInfoString = jsonObjectData.optString("addiction");
                    String certificationInfoString = jsonObjectData.optString("certification");
                    LocalServerTimeManager.getInstance().initServerTime(context, timeStamp);
                    //解析gameToken
                    GameToken gameToken = new GameToken(jsonObjectData.optString("game_id"), jsonObjectData.optString("game_token"),
                            jsonObjectData.optString("token_sign", ""), isTourist, false, false, jsonObjectData.optBoolean("new_user"));
                    // The GameToken above is made from game_id, game_token and token_sign (empty
                    // when absent), the caller's isTourist, two false flags and the server's
                    // new_user value.
                    gameToken.setOpenId(jsonObjectData.optString("open_id"));
                    gameToken.setTouristWithAccount(isTouristWithAccount);
                    gameToken.setErrorMsg(errorMsg);
                    // Addiction and certification arrive as JSON text inside the reply, and each
                    // is parsed into its own object; a null from a converter leaves the token
                    // without that part. If either text is not valid JSON, the exception jumps to
                    // the catch, so the call returns -10002 and no game token even though the
                    // server reported success.
                    if (!TextUtils.isEmpty(addictionInfoString)) {
                        AddictionInfo addictionInfo = AddictionInfo.toAddictionInfo(new JSONObject(addictionInfoString));
                        if (addictionInfo != null) {
                            gameToken.setAddictionInfo(addictionInfo);
                        }
                    }
                    if (!TextUtils.isEmpty(certificationInfoString)) {
                        CertificationInfo certificationInfo = CertificationInfo.toCertificationInfo(new JSONObject(certificationInfoString));
                        if (certificationInfo != null) {
                            gameToken.setCertificationInfo(certificationInfo);
                            // Certification is stored on both the token and the response, so
                            // callers can read it from either.
                            gameLoginResponse.setCertificationInfo(certificationInfo);
                        }
                    }

                    gameLoginResponse.setGameToken(gameToken);

                    // KwaiAPIFactory.onGetGameToken receives the token before the refresh token is
                    // stored. The refresh token is then saved under the reply's game_id, with kwai
                    // as the last argument.
                    KwaiAPIFactory.onGetGameToken(gameToken);
                    PreferenceUtil.saveRefreshToken(context, jsonObjectData.optString("game_id"), jsonObjectData.optString("refresh_token"), "kwai");

                }
                return gameLoginResponse;
            } catch (Throwable tr) {
                Log.e(TAG, " verificationGameToken " + tr.toString());
            }
        }
        gameLoginResponse.setErrorCode(-10002);
        return gameLoginResponse;
    }

    /**
     * 游客登录(快手)
     *
     * @param context      context
     * @param appId        appId
     * @param isStandAlone isStandAlone
     */
    public static GameLoginResponse createAnonymous(Context context, String appId, boolean isStandAlone) {
        // The early codes match login: -1001 for an empty appId, -1000 with no network and -10002
        // for an empty or unparsable reply.
        GameLoginResponse gameLoginResponse = new GameLoginResponse();

        if (TextUtils.isEmpty(appId)) {
            gameLoginResponse.setErrorCode(-1001);
            return gameLoginResponse;
        }

        if (NetworkUtil.getNetWorkType(context) == null) {
            gameLoginResponse.setErrorCode(-1000);
            return gameLoginResponse;
        }

        String url = CommonConstant.getLoginHost() + "/game/anonymous";
        // appId is sent as a form field here rather than in the query string as login does, and
        // the map is sized for that single entry.
        HashMap<String, String> parameters = new HashMap<>(1);
        parameters.put("app_id", appId);
        String response = NetUtil.postFrom(url, parameters, getHeaders(context));
        if (!TextUtils.isEmpty(response)) {
            try {
                JSONObject jsonObjectData = new JSONObject(response);
                //请求返回的code
                int resultCode = jsonObjectData.optInt("result", 0);
                //请求返回的msg
                String errorMsg = jsonObjectData.optString("error_msg");
                gameLoginResponse.setErrorCode(resultCode);
                gameLoginResponse.setErrorMsg(errorMsg);
                if (resultCode == CommonConstant.SUCCESS) {
                    long timeStamp = jsonObjectData.optLong("ts");
                    String addictionInfoString = jsonObjectData.optString("addiction");
                    String gameCloudUserString = jsonObjectData.optString("game_cloud_user");
                    LocalServerTimeManager.getInstance().initServerTime(context, timeStamp);
                    //解析gameToken
                    GameToken gameToken = new GameToken(jsonObjectData.optString("game_id"), jsonObjectData.optString("game_token"),
                            jsonObjectData.optString("token_sign", ""), !isStandAlone, isStandAlone, false, jsonObjectData.optBoolean("new_user"));
                    // The GameToken above gets !isStandAlone and isStandAlone as its first two
                    // flags, so exactly one is true; isStandAlone false yields true then false.
                    // The refresh token is saved before the nested texts are parsed, so it stays
                    // stored even if a later parse throws and the call returns -10002.
                    PreferenceUtil.saveRefreshToken(context, jsonObjectData.optString("game_id"), jsonObjectData.optString("refresh_token"), "kwai");

                    if (!TextUtils.isEmpty(addictionInfoString)) {
                        AddictionInfo addictionInfo = AddictionInfo.toAddictionInfo(new JSONObject(addictionInfoString));
                        if (addictionInfo != null) {
                            gameToken.setAddictionInfo(addictionInfo);
                        }
                    }
                    // game_cloud_user, when present, holds a user and password pair that becomes
                    // the token's KwaiTouristsUserInfo; missing keys become empty strings.
                    if (!TextUtils.isEmpty(gameCloudUserString)) {
                        JSONObject gameCloudUserInfo = new JSONObject(gameCloudUserString);
                        String user = gameCloudUserInfo.optString("user", "");
                        String password = gameCloudUserInfo.optString("password", "");
                        KwaiTouristsUserInfo kwaiTouristsUserInfo = new KwaiTouristsUserInfo();
                        kwaiTouristsUserInfo.setUser(user);
                        kwaiTouristsUserInfo.setPassword(password);
                        gameToken.setTouristsUserInfo(kwaiTouristsUserInfo);
                    }

                    String certificationInfoString = jsonObjectData.optString("certification");
                    if (!TextUtils.isEmpty(certificationInfoString)) {
                        CertificationInfo certificationInfo = CertificationInfo.toCertificationInfo(new JSONObject(certificationInfoString));
                        if (certificationInfo != null) {
                            // Here certification goes only on the token, not on the response as in
                            // login, and KwaiAPIFactory.onGetGameToken is not called on this path.
                            gameToken.setCertificationInfo(certificationInfo);

                        }
                    }
                    gameLoginResponse.setGameToken(gameToken);
                }
                return gameLoginResponse;
            } catch (Throwable tr) {
                Log.e(TAG, " verificationGameToken " + tr.toString());
            }
        }
        gameLoginResponse.setErrorCode(-10002);
        return gameLoginResponse;
    }

    /**
     * Exchanges a game id and refresh token for a new game token. Instead of an error-coded
     * response, it returns null when an argument is empty, the network is absent, the reply is
     * empty or parsing throws. Any parsed reply yields a response whose error code is the server's
     * result.
     */
    public static GameLoginResponse refreshTokenV2(Context context, String appId, String gameId, String refreshToken, boolean isTourist, boolean isStandAlone) {


        if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(gameId) || TextUtils.isEmpty(refreshToken)) {
            // Argument values are logged only when CommonConfigManager reports the test
            // environment.
            if (CommonConfigManager.isTestEnv()) {
                Log.e(TAG, " appId is " + appId + " gameId " + gameId + " refreshToken " + refreshToken);
            }
            return null;
        }
        if (NetworkUtil.getNetWorkType(context) == null) {
            return null;
        }
        String url = CommonConstant.getLoginHost() + "/game/refresh_token";

        HashMap<String, String> parameters = new HashMap<>(3);
        parameters.put("app_id", appId);
        parameters.put("game_id", gameId);
        parameters.put("refresh_token", refreshToken);

        String response = NetUtil.postFrom(url, parameters, getHeaders(context));
        if (!TextUtils.isEmpty(response)) {
            try {
                JSONObject jsonObjectRoot = new JSONObject(response);
                GameLoginResponse gameLoginResponse = new GameLoginResponse();
                gameLoginResponse.setErrorCode(jsonObjectRoot.optInt("result"));
                gameLoginResponse.setErrorMsg(jsonObjectRoot.optString("error_msg"));

                // Success here means result equals 1. A missing result reads as 0 and takes the
                // failure branch, which only logs the code and message through Flog.
                int result = jsonObjectRoot.optInt("result", 0);
                if (result == 1) {
                    String gameToken = jsonObjectRoot.optString("game_token");
                    String tokenSign = jsonObjectRoot.optString("token_sign");
                    long timeStamp = jsonObjectRoot.optLong("ts");
                    String addictionInfoString = jsonObjectRoot.optString("addiction");
                    String certificationInfoString = jsonObjectRoot.optString("certification");

                    LocalServerTimeManager.getInstance().initServerTime(context, timeStamp);
                    // The token is built from the gameId passed in, plus the caller's isTourist
                    // and isStandAlone. This path reads no refresh_token from the reply and stores
                    // nothing through PreferenceUtil.
                    GameToken gameTokenInfo = new GameToken(gameId, gameToken, tokenSign, isTourist, isStandAlone);
                    if (!TextUtils.isEmpty(addictionInfoString)) {
                        AddictionInfo addictionInfo = AddictionInfo.toAddictionInfo(new JSONObject(addictionInfoString));
                        if (addictionInfo != null) {
                            gameTokenInfo.setAddictionInfo(addictionInfo);
                        }
                    }
                    if (!TextUtils.isEmpty(certificationInfoString)) {
                        CertificationInfo certificationInfo = CertificationInfo.toCertificationInfo(new JSONObject(certificationInfoString));
                        if (certificationInfo != null) {
                            gameTokenInfo.setCertificationInfo(certificationInfo);
                        }
                    }
                    gameLoginResponse.setGameToken(gameTokenInfo);
                } else {
                    Flog.e(TAG, "refreshTokenError, Code:" + gameLoginResponse.getErrorCode() + gameLoginResponse.getErrorMsg());
                }
                return gameLoginResponse;
            } catch (Throwable tr) {
                Log.e(TAG, " verificationGameToken " + tr.toString());
                return null;
            }
        } else {
            return null;
        }
    }

    /**
     * A non-empty server message always wins. Otherwise errorCode is matched, first match winning,
     * against a chain mixing CommonConstant codes and literal codes, and turned into a localized
     * string looked up by resource name with KwaiAPIFactory's context.
     */
    public static String getErrorMsg(int errorCode, String error_msg) {
        String tip = "";
        if (!TextUtils.isEmpty(error_msg)) {
            tip = error_msg;
        } else {

            if (errorCode == CommonConstant.CODE_HTTP_ERROR_NO_NETWORK) {
                tip = ResourceManager.getString(KwaiAPIFactory.getContext(), "kwai_livesdk_check_network");

            } else if (errorCode == CommonConstant.CODE_HTTP_ERROR_PARAMETER_ERROR) {
                tip = ResourceManager.getString(KwaiAPIFactory.getContext(), "kwai_livesdk_http_error_param");
            } else if (errorCode == CommonConstant.CODE_HTTP_NETWORK_TIMEOUT) {
                tip = ResourceManager.getString(KwaiAPIFactory.getContext(), "kwai_livesdk_http_timeout");
            } else if (errorCode == CommonConstant.CODE_HTTP_SERVER_ERROR) {
                tip = ResourceManager.getString(KwaiAPIFactory.getContext(), "kwai_livesdk_server_error");
            } else if (errorCode == CommonConstant.CODE_BIND_CANCEL_NO_TOKEN) {
                tip = ResourceManager.getString(KwaiAPIFactory.getContext(), "kwai_livesdk_no_token");
            } else if (errorCode == CommonConstant.CODE_BIND_CANCEL_TOKEN_EXPIRED) {
                tip = ResourceManager.getString(KwaiAPIFactory.getContext(), "kwai_livesdk_token_expired");
            } else if (errorCode == 100200100) {
                tip = ResourceManager.getString(KwaiAPIFactory.getContext(), "kwai_livesdk_server_error_param");
            } else if (errorCode == CommonConstant.CODE_SERVER_INNER_ERROR) {
                tip = ResourceManager.getString(KwaiAPIFactory.getContext(), "kwai_livesdk_server_inner_error");
            } else if (errorCode == 100201000) {
                tip = ResourceManager.getString(KwaiAPIFactory.getContext(), "kwai_livesdk_server_bind_error");
            } else if (errorCode == 100201001) {
                tip = ResourceManager.getString(KwaiAPIFactory.getContext(), "kwai_livesdk_server_login_expired");
            } else if (errorCode == 100201101) {
                tip = ResourceManager.getString(KwaiAPIFactory.getContext(), "kwai_livesdk_bind_fail_has_bind_ther_account");
            } else if (errorCode == 100201102) {
                tip = ResourceManager.getString(KwaiAPIFactory.getContext(), "kwai_livesdk_bind_fail_this_account_has_bind");
            } else if (errorCode == 100202000) {
                tip = ResourceManager.getString(KwaiAPIFactory.getContext(), "kwai_livesdk_login_user_error");
            } else if (errorCode == 100202001) {
                tip = ResourceManager.getString(KwaiAPIFactory.getContext(), "kwai_livesdk_login_user_expired");
            } else if (errorCode == CommonConstant.USER_BANNED) {
                tip = ResourceManager.getString(KwaiAPIFactory.getContext(), "kwai_livesdk_login_user_banned");
            } else if (errorCode == -1) {
                //-1 时不显示提示
                tip = "";
            } else {
                // A code of -1 yields an empty string, so no tip is shown. Any code that matches
                // no branch falls back to the generic login error template, formatted with the
                // code as a string: if errorCode were 7 and matched nothing, the template would
                // receive "7".
                tip = String.format(ResourceManager.getString(KwaiAPIFactory.getContext(), "kwai_livesdk_login_error"), errorCode + "");
            }
        }

        return tip;
    }

}
