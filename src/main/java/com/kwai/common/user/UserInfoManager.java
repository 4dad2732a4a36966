/*
 * Fetches user info and passport credentials with blocking OkHttp GET calls and parses the JSON
 * bodies into User and PassportInfo objects. Both methods run on the calling thread. Exceptions
 * raised inside their try blocks are logged through Flog instead of thrown. On an HTTP failure, an
 * empty body or a caught exception, they return a freshly constructed default object rather than
 * null. queryUserInfo puts the game id and token in the query string, while requestPassportInfo
 * hands them to getOkHttpClient as a map.
 */
package com.kwai.common.user;

import android.text.TextUtils;
import android.util.Log;

import com.kwai.common.KwaiGameConstant;
import com.kwai.common.internal.config.CommonConfig;
import com.kwai.common.internal.log.Flog;
import com.kwai.common.internal.net.OkHttpManager;
import com.kwai.common.utils.DataUtil;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONObject;

public class UserInfoManager {

    private static final String TAG = "UserInfoManager";

    /**
     * 获取用户信息
     */
    public static User queryUserInfo(String gameId, String gameToken) {
        try {
            // gameId and gameToken are concatenated into the query without encoding, so a value
            // containing &, = or # would change the parameters sent.
            Request.Builder builder =
                OkHttpManager.getDefaultRequestBuild().get()
                    .url(KwaiGameConstant.getUserInfo() + "?app_id=" + CommonConfig.getInstance().getAppId() + "&game_id=" + gameId + "&game_token=" + gameToken);
            // execute() blocks until the response arrives, so on Android this method has to run
            // off the main thread.
            Response response = OkHttpManager.getOkHttpClient(null).newCall(builder.build()).execute();

            if (response != null && response.isSuccessful()) {
                String info = response.body()
                    .string();
                // An empty body falls through to the default User.
                if (!TextUtils.isEmpty(info)) {
                    // Each opt call gives "", 0 or false for a missing key, so absent fields never
                    // throw. Malformed JSON throws here and ends in the catch block.
                    JSONObject jsonObject = new JSONObject(info);
                    User user = new User();
                    user.setGame_id(jsonObject.optString("game_id"));
                    user.setUid(jsonObject.optInt("uid"));
                    user.setUser_name(jsonObject.optString("user_name"));
                    user.setUser_head(jsonObject.optString("user_head"));
                    user.setUser_gender(jsonObject.optString("user_gender"));
                    user.setUser_city(jsonObject.optString("user_city"));
                    user.setUser_bighead(jsonObject.optString("user_bighead"));
                    user.setAnonymous(jsonObject.optBoolean("anonymous"));
                    user.setCertificated(jsonObject.optBoolean("certificated"));
                    user.setAdult(jsonObject.optBoolean("adult"));
                    user.setKs_openid(jsonObject.optString("ks_openid"));
                    user.setStatus(jsonObject.optInt("status"));
                    user.setBan_status(jsonObject.optInt("ban_status"));
                    // sdk_payload and bind_channel have no setters and are written straight to the
                    // public fields. bind_channel lands in the string field, not the list.
                    user.sdkPayload = jsonObject.optString("sdk_payload");
                    user.bindChannel = jsonObject.optString("bind_channel");
                    return user;
                }
            }
            if (response != null) {
                response.close();
            }
        } catch (Exception e) {
            // Only the message is logged, and the caller receives the same default User as for an
            // HTTP error.
            Flog.e(TAG, e.getMessage());
        }
        // Default User: empty strings, zeros, false flags and result 0, so isSuccess depends on
        // how 0 compares with Code.SERVER_SUCCESS.
        return new User();
    }

    /**
     * Returns a PassportInfo of empty strings on an HTTP error, a null or empty body, or a caught
     * exception. The response key uid fills userId.
     */
    public static PassportInfo requestPassportInfo(String gameUid, String gameId, String gameToken) {
        // Built before the try, so an exception while building the URL or request builder reaches
        // the caller instead of being logged.
        String url = KwaiGameConstant.getPassportInfoUrl() + "?app_id=" + DataUtil.getAppId() + "&game_uid=" + gameUid;
        Request.Builder builder = OkHttpManager.getDefaultRequestBuild().get().url(url);
        try {
            Map<String, String> params = new HashMap<String, String>();
            params.put("game_token", gameToken);
            params.put("game_id", gameId);
            // game_token and game_id are not in the URL; they travel only in the map passed to
            // getOkHttpClient.
            Response response = OkHttpManager.getOkHttpClient(params).newCall(builder.build()).execute();
            if (response != null && response.isSuccessful()) {
                // 解析 passport 信息
                ResponseBody responseBody = response.body();
                if (responseBody != null) {
                    String body = responseBody.string();
                    if (!TextUtils.isEmpty(body)) {
                        JSONObject jsonObject = new JSONObject(body);
                        PassportInfo info = new PassportInfo();
                        info.setServiceToken(jsonObject.optString("service_token"));
                        info.setSid(jsonObject.optString("sid"));
                        info.setUserId(jsonObject.optString("uid"));
                        info.setSsecurity(jsonObject.optString("ssecurity"));
                        return info;
                    }
                }
            }
            if (response != null) {
                response.close();
            }
        } catch (Exception e) {
            // Logs the full stack trace, where queryUserInfo logs only the message.
            Flog.e(TAG, Log.getStackTraceString(e));
        }
        return new PassportInfo();
    }


}
