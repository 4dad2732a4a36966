/*
 * Keeps a service token and an OAuth token in one lazily created process-wide instance; both start
 * as empty strings, not null.
 */
package com.kwai.opensdk.login;

public class BlackTagLoginModel {
    private String mServiceToken;
    private String mOauthToken;
    private static final String COUNTRY_CODE = "+86";

    private BlackTagLoginModel() {
        mServiceToken = "";
        mOauthToken = "";
    }

    public static BlackTagLoginModel getInstance() {
        return BlackTagLoginModelHolder.INSTANCE;
    }

    private static class BlackTagLoginModelHolder {
        /**
         * The holder class is loaded only on the first getInstance call, so the instance is
         * created then, with thread safety from class initialization.
         */
        static BlackTagLoginModel INSTANCE = new BlackTagLoginModel();
    }

    public void setServiceToken(String mServiceToken) {
        this.mServiceToken = mServiceToken;
    }

    public String getServiceToken() {
        return mServiceToken;
    }

    public String getOauthToken() {
        return mOauthToken;
    }

    public void setOauthToken(String mOauthToken) {
        this.mOauthToken = mOauthToken;
    }
}
