/*
 * Extra user operations a plugin may offer beyond IUser. KwaiUserDispatcher implements this
 * interface itself. It forwards a call only when its IUser plugin is also an IUserV2, and it first
 * checks isSupport with LOGIN2, BIND, BIND_V2, SWITCH_ACCOUNT or REFRESH_TOKEN.
 */
package com.kwai.common.plugins.interfaces;

import com.kwai.common.user.AllInUserInfoListener;
import com.kwai.common.user.AllInUserListener;
import com.kwai.common.user.UserType;

public interface IUserV2 extends IPluginInterface {
    String LOGIN2 = "login-v2";
    String CLOSE_FLOAT = "close_float";
    String BIND = "bind";
    String BIND_V2 = "bind_v2";
    //刷新token
    String REFRESH_TOKEN = "REFRESH_TOKEN";

    String SWITCH_ACCOUNT = "SWITCH_ACCOUNT";

    String GAME_EXTEND = "GAME_EXTEND";

    /**
     * The dispatcher answers false here, rather than reporting an error, when the plugin lacks
     * IUserV2.
     */
    boolean isSupportLoginWithoutUi(UserType.Login login);

    /**
     * 关闭游戏内悬浮球
     */
    void closeFloat();

    /**
     * 账号绑定
     */
    boolean bind();


    /**
     * 新增绑定帐号,并指定取用的账号类型
     */
    boolean bind(UserType.Login login);

    /**
     * 切换登录
     */
    void switchLogin(UserType.Login type);

    /**
     * 刷新AToken
     */

    boolean refreshToken(AllInUserListener listener);

    /**
     * 请求用户信息
     */

    void queryUserInfo(AllInUserInfoListener listener);
}
