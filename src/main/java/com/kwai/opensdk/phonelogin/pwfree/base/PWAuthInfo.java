/*
 * Carries the token and access code returned by a password-free login, and judges freshness by
 * comparing the creation time with a validity period in seconds.
 */
package com.kwai.opensdk.phonelogin.pwfree.base;

import android.text.TextUtils;

public class PWAuthInfo {
    private String token = "";
    private String accessCode = "";

    /**
     * Stays 0 when the single-argument constructor is used, so isDataExpired then reports true for
     * any ordinary expiredTime.
     */
    private long timestamp;

    /**
     * 有效时长(秒)
     */
    private int expiredTime;

    public PWAuthInfo(String token) {
        this.token = token;
    }

    public PWAuthInfo(String token, String accessCode) {
        this.token = token;
        this.accessCode = accessCode;
        this.timestamp = System.currentTimeMillis();
    }

    /**
     * Until this is called, expiredTime is 0 and any elapsed millisecond counts as expired.
     */
    public void setExpiredTime(int time) {
        this.expiredTime = time;
    }

    public String getToken() {
        return this.token;
    }

    public String getAccessCode() {
        // A null or empty access code is returned as "".
        if(TextUtils.isEmpty(accessCode)) return "";
        return this.accessCode;
    }

    /**
     * Expired once elapsed milliseconds strictly exceed expiredTime*1000. For example, with
     * expiredTime 60 it is still valid at exactly 60000 ms and expired at 60001 ms.
     */
    public boolean isDataExpired() {
        if(System.currentTimeMillis() - timestamp > expiredTime*1000) {
            return true;
        }
        return false;
    }
}
