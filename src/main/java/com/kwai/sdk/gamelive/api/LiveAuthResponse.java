/*
 * Holds the JSON reply of the live token and auth requests, mapped by Gson field names, and
 * converts it into the LiveInfo that the live SDK and listeners consume.
 */
package com.kwai.sdk.gamelive.api;

import com.google.gson.annotations.SerializedName;
import com.kwai.common.live.LiveInfo;

/**
 * 游戏方获取授权返回的参数
 */
public class LiveAuthResponse {
    @SerializedName("uid")
    private String userId;
    @SerializedName("user_name")
    private String userName;
    @SerializedName("user_head")
    private String userIcon;
    @SerializedName("user_gender")
    private String userGender;

    @SerializedName("ssecurity")
    private String ssecurity;
    @SerializedName("service_token")
    private String serviceToken;

    @SerializedName("live_certificate")
    private boolean liveCertificate;
    @SerializedName("certificate_url")
    private String certificateUrl;
    @SerializedName("certificate_sid")
    private String certificateSid;
    @SerializedName("certificate_token")
    private String certificateToken;
    @SerializedName("certificate_kpn")
    private String certificateKpn;

    @SerializedName("result")
    private int resultCode;
    @SerializedName("error_msg")
    private String errorMsg;

    /**
     * Only result 1 is success; any other value is a failure, including 0 when the field is
     * missing from the JSON.
     */
    public boolean isSuccess() {
        return resultCode == 1;
    }

    /**
     * 复用
     */
    private LiveInfo liveInfo;

    /**
     * Built on the first call and kept, so every later call returns the same object. The result
     * code and error message are copied too, so a listener can report a failed reply.
     */
    public LiveInfo toLiveInfo() {
        if (liveInfo != null) return liveInfo;

        liveInfo = new LiveInfo();
        liveInfo.setResultCode(resultCode);
        liveInfo.setErrorMsg(errorMsg);

        liveInfo.setUserId(userId);
        liveInfo.setUserName(userName);
        liveInfo.setUserIcon(userIcon);
        liveInfo.setUserGender(userGender);

        liveInfo.setSsecurity(ssecurity);
        liveInfo.setServiceToken(serviceToken);

        liveInfo.setLiveCertificate(liveCertificate);
        liveInfo.setCertificateUrl(certificateUrl);
        liveInfo.setCertificateSid(certificateSid);
        liveInfo.setCertificateToken(certificateToken);
        liveInfo.setCertificateKpn(certificateKpn);
        return liveInfo;
    }


}
