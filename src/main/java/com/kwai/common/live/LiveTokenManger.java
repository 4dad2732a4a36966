/*
 * Fetches live-streaming credentials for a game user with a synchronous HTTP GET and packs the
 * reply into a LiveInfo. A singleton exposes one method. That method picks the anchor or the
 * viewer endpoint, sends the app id, game id and game token as parameters, and parses the JSON
 * reply. Bad input, no network and failed or unreadable replies all come back as a LiveInfo
 * carrying a result code, never as an exception.
 */
package com.kwai.common.live;

import android.content.Context;
import android.text.TextUtils;

import com.kwai.common.code.Code;
import com.kwai.common.internal.log.Flog;
import com.kwai.common.internal.net.KwaiHttpRequest;
import com.kwai.common.utils.NetworkUtil;
import com.kwai.opensdk.allin.CommonConstant;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class LiveTokenManger {
    private static final String TAG = "LiveTokenManger";


    private LiveTokenManger(){

    }

    public static LiveTokenManger getInstance(){
        return LiveTokenMangerHolder.INSTANCE;
    }

    /**
     * Holder idiom: the single instance is created when this nested class is first loaded, which
     * happens on the first getInstance call, and class loading makes that creation run only once.
     */
    private static class LiveTokenMangerHolder {
        private static LiveTokenManger INSTANCE = new LiveTokenManger();
    }

    /**
     * 获取直播 token
     */
    public  LiveInfo getLiveToken(Context context,String appId,String gameId, String gameToken, boolean isAnchor) {
        // A fresh LiveInfo is returned on every path. Error paths set only the result code, so its
        // other fields keep their defaults.
        LiveInfo info = new LiveInfo();
        // A missing id or token returns -1001 before the network check, so no request is ever made
        // for it.
        if(TextUtils.isEmpty(appId) || TextUtils.isEmpty(gameId) || TextUtils.isEmpty(gameToken)){
            info.setResultCode(-1001);
            return  info;
        }
        // A null network type counts as no connection and returns -1000.
        if(NetworkUtil.getNetWorkType(context) == null){
            info.setResultCode(-1000);
            return  info;
        }
        String url = "";
        if(isAnchor){
            url =  CommonConstant.getLoginHost() + "/game/live/token";
        }else{
            url =  CommonConstant.getLoginHost() + "/game/watch-live/token";
        }
        Map paramsMap = new HashMap(3);
        paramsMap.put("app_id", appId);
        paramsMap.put("game_id", gameId);
        paramsMap.put("game_token", gameToken);
        // A null or empty reply skips parsing and falls to the -10002 code at the end.
        String result = NetworkUtil.get(url, paramsMap,new KwaiHttpRequest().getDefaultHeaders());
        if(!TextUtils.isEmpty(result)){
            try {
                JSONObject jsonObject = new JSONObject(result);
                // A reply without a result key reads as 0. The server's code and message are
                // copied even on failure, while the user and certificate fields are filled only
                // when the code equals Code.SERVER_SUCCESS.
                int resulCode = jsonObject.optInt("result",0);
                String errorMsg = jsonObject.optString("error_msg");
                info.setResultCode(resulCode);
                info.setErrorMsg(errorMsg);
                if(resulCode == Code.SERVER_SUCCESS){
                    // optString gives an empty string for an absent key, so these fields are empty
                    // rather than null when the server leaves them out; live_certificate defaults
                    // to false.
                    String userId = jsonObject.optString("uid");
                    String serviceToken = jsonObject.optString("service_token");
                    String ssecurity = jsonObject.optString("ssecurity");
                    String headIcon = jsonObject.optString("user_head");
                    String  userGender =   jsonObject.optString("user_gender");
                    String  userName =   jsonObject.optString("user_name");
                    boolean liveCertificate = jsonObject.optBoolean("live_certificate",false);
                    String certificateUrl =  jsonObject.optString("certificate_url","");
                    String certificateSid =  jsonObject.optString("certificate_sid","");
                    String certificateToken =  jsonObject.optString("certificate_token","");
                    String certificateKpn =  jsonObject.optString("certificate_kpn","");
                    info.setUserId(userId);
                    info.setServiceToken(serviceToken);
                    info.setSsecurity(ssecurity);
                    info.setUserIcon(headIcon);
                    info.setUserGender(userGender);
                    info.setUserName(userName);
                    info.setLiveCertificate(liveCertificate);
                    info.setCertificateUrl(certificateUrl);
                    info.setCertificateSid(certificateSid);
                    info.setCertificateToken(certificateToken);
                    info.setCertificateKpn(certificateKpn);
                }
                // Any reply that parses returns here with the server's own code, so the -10002
                // below never overwrites it.
                return info;
            }catch (Throwable e){
                Flog.e(TAG," verificationGameToken "+e.toString());
            }
        }
        info.setResultCode(-10002);
        return info;
    }
}
