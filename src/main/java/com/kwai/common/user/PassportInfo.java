/*
 * Holds passport credentials: sid, service token, user id and ssecurity. Every field starts as an
 * empty string, so a PassportInfo that was never filled reads as empty strings, not nulls.
 */
package com.kwai.common.user;

public class PassportInfo {
    private String sid = "";
    private String service_token = "";
    private String userId = "";
    private String ssecurity = "";
    /**
     * The old sid and old service token have getters but no setters, so they keep their empty
     * initial values.
     */
    private String old_sid = "";
    private String old_service_token = "";

    public String getSid() {
        return sid;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    /**
     * The accessor names use camel case while the field keeps the JSON-style name service_token.
     */
    public String getServiceToken() {
        return service_token;
    }

    public void setServiceToken(String serviceToken) {
        this.service_token = serviceToken;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getSsecurity() {
        return ssecurity;
    }

    public void setSsecurity(String ssecurity) {
        this.ssecurity = ssecurity;
    }

    public String getOldSid() {
        return old_sid;
    }

    public String getOldServiceToken() {
        return old_service_token;
    }
}
