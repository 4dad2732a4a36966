package com.kwai.opensdk.gamelive.data;

import java.io.Serializable;

/**
 * The live account GameLive.setAccountInfo keeps: the user, and the token and secret that sign
 * the live REST calls and join the long connection.
 */
public class AccountInfo implements Serializable {
    private static final long serialVersionUID = -1822381926408127367L;

    private String mUid;
    private String mSsecurity;
    private String mServiceToken;
    private String mUserIcon;
    private String mUserName;

    public String getUid() {
        return mUid;
    }

    public void setUid(String uid) {
        mUid = uid;
    }

    public String getSsecurity() {
        return mSsecurity;
    }

    public void setSsecurity(String ssecurity) {
        mSsecurity = ssecurity;
    }

    public String getServiceToken() {
        return mServiceToken;
    }

    public void setServiceToken(String serviceToken) {
        mServiceToken = serviceToken;
    }

    public String getUserIcon() {
        return mUserIcon;
    }

    public void setUserIcon(String userIcon) {
        mUserIcon = userIcon;
    }

    public String getUserName() {
        return mUserName;
    }

    public void setUserName(String userName) {
        mUserName = userName;
    }
}
