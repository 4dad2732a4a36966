/*
 * Holds one answer per instance: the result code and message, the user's id, name, icon and
 * gender, the service token and ssecurity, and the live-certificate flag with its url, token, sid
 * and kpn. It has a getter and setter per field and no other logic, so nothing is validated or
 * derived here. Whatever fills it decides which fields are set; unset fields keep Java defaults.
 */
package com.kwai.common.live;

/**
 * A live token answer: result code (1 = success) and message, and on success the user, the
 * service token and the live-certificate details.
 */
public class LiveInfo {
    /**
     * A new instance starts at 0, which is not the success value 1, so an unfilled answer never
     * reads as success.
     */
    private int resultCode;
    /**
     * Null until set; nothing here ties it to a failing code.
     */
    private String errorMsg;
    private String userId;
    private String userName;
    private String userIcon;
    private String userGender;
    private String serviceToken;
    private String ssecurity;
    /**
     * False on a new instance. The four certificate strings below are separate fields, and this
     * flag does not check whether they are set.
     */
    private boolean liveCertificate;
    private String certificateUrl;
    private String certificateToken;
    private String certificateSid;
    private String certificateKpn;

    public int getResultCode() {
        return resultCode;
    }

    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserIcon() {
        return userIcon;
    }

    public void setUserIcon(String userIcon) {
        this.userIcon = userIcon;
    }

    public String getUserGender() {
        return userGender;
    }

    public void setUserGender(String userGender) {
        this.userGender = userGender;
    }

    public String getServiceToken() {
        return serviceToken;
    }

    public void setServiceToken(String serviceToken) {
        this.serviceToken = serviceToken;
    }

    public String getSsecurity() {
        return ssecurity;
    }

    public void setSsecurity(String ssecurity) {
        this.ssecurity = ssecurity;
    }

    public boolean isLiveCertificate() {
        return liveCertificate;
    }

    public void setLiveCertificate(boolean liveCertificate) {
        this.liveCertificate = liveCertificate;
    }

    public String getCertificateUrl() {
        return certificateUrl;
    }

    public void setCertificateUrl(String certificateUrl) {
        this.certificateUrl = certificateUrl;
    }

    public String getCertificateToken() {
        return certificateToken;
    }

    public void setCertificateToken(String certificateToken) {
        this.certificateToken = certificateToken;
    }

    public String getCertificateSid() {
        return certificateSid;
    }

    public void setCertificateSid(String certificateSid) {
        this.certificateSid = certificateSid;
    }

    public String getCertificateKpn() {
        return certificateKpn;
    }

    public void setCertificateKpn(String certificateKpn) {
        this.certificateKpn = certificateKpn;
    }
}
