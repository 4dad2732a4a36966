/*
 * User-account operations a plugin provides. The string constants name operations;
 * KwaiUserDispatcher passes LOGOFF, SWITCHLOGIN, SHOWACCOUNTCENTER, SHOWFLOAT and HIDEFLOAT to
 * isSupport before posting the matching call to the UI thread.
 */
package com.kwai.common.plugins.interfaces;

import android.app.Activity;

public interface IUser extends IPluginInterface {
    String LOGIN = "login";
    String LOGOFF = "logoff";
    String EXITAPP = "exitApp";
    String REPORTEXTRADATA = "reportExtraData";
    String REALNAMEREGISTER = "realNameRegister";
    String QUERYANTIADDICTION = "queryAntiAddiction";
    String SWITCHLOGIN = "switchLogin";
    String SHOWACCOUNTCENTER = "showAccountCenter";
    String SHOWFLOAT = "showFloat";
    String HIDEFLOAT = "hideFloat";

    void login();

    void logoff();

    void reportExtraData();

    void realNameRegister();

    void queryAntiAddiction();

    void switchLogin();

    void showAccountCenter(Activity activity);

    void showFloat(Activity activity);

    void hideFloat(Activity activity);
}
