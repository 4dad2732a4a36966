/*
 * Holds what PlatformManager.execute needs for one third-party login: the platform type, the
 * Activity to launch from, and the permission scope. The scope defaults per platform from
 * CommonConstants at construction time, and setScope can override it afterwards.
 */
package com.kwai.opensdk.platform;

import android.app.Activity;

import com.kwai.opensdk.allin.login.KwaiLoginType;

public class ThirdLoginRequest {
    private Activity activity;
    private String state;
    private KwaiLoginType loginType;
    /**
     * Any login type other than QQ or WEIXIN keeps this QQ scope as its default.
     */
    private String scope = CommonConstants.QQ_SCOPE;

    public ThirdLoginRequest(KwaiLoginType loginType) {
        this.loginType = loginType;

        //针对不同的平台,获取不同的值
        if (loginType == KwaiLoginType.QQ) {
            // Reads the static scope fields at construction, so later changes to CommonConstants
            // do not affect requests that already exist.
            this.scope = CommonConstants.QQ_SCOPE;
        } else if (this.loginType == KwaiLoginType.WEIXIN) {
            this.scope = CommonConstants.WECHAT_SCOPE;
        }
    }

    public void setScope(String scope) {
        this.scope = scope;
    }

    public Activity getActivity() {
        return activity;
    }

    /**
     * The Activity stays null unless set, and PlatformManager.execute passes it on unchanged to
     * the login implementation.
     */
    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public String getScope() {
        return scope;
    }

    public KwaiLoginType getLoginType() {
        return loginType;
    }
}
