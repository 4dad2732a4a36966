/*
 * Callbacks telling the caller when the third-party login page opens or closes.
 */
package com.kwai.opensdk.phonelogin;

public interface PhoneLoginListener {

    /** 打开三方登录页面时调用 */
    void onShowThirdView();

    /** 关闭三方登录页面 */
    void onHideThirdView();

}
