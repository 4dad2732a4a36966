/*
 * Declares the client API for working with the Kwai app: setup and capability checks, sending a
 * CoreRequest and handling the Intent the app returns, several login variants, switching accounts,
 * token refresh and logoff. It also registers listeners for login, bind, live and watch-live
 * events.
 */
package com.kwai.opensdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.kwai.common.live.ILiveInfoListener;
import com.kwai.common.live.IWatchLiveListener;
import com.kwai.opensdk.allin.internal.CoreRequest;
import com.kwai.opensdk.allin.login.KwaiLoginType;
import com.kwai.opensdk.login.IKwaiOauthErrorListener;

/**
 * 快手客户端OpenApi接口。
 *
 */

public interface IKwaiAPI {
    /**
     * 初始化OpenAPI SDK
     */
    public void init(Context context);

    /**
     * 检测手机是否安装快手客户端
     * <ul>
     * <li>true-已安装，false-未安装</li>
     * </ul>
     */
    public boolean isKwaiAppInstalled();

    /**
     * 检测快手客户端是否支持OpenAPI
     * <ul>
     * <li>true-支持，false-不支持</li>
     * </ul>
     */
    public boolean isKwaiAppSupportAPI();

    /**
     * 获取当前快手客户端支持OpenAPI的版本码。
     */
    public int getKwaiAppSupportAPILevel();

    /**
     * 获取快手OpenApiSDK版本
     */
    public String getSdkVersion();

    /**
     * 向快手客户端发送请求
     *
     * @param request 快手通信请求
     */
    public boolean sendRequest(Activity activity, CoreRequest request);

    /**
     * 处理快手客户端返回的intent
     *
     * @param intent    第三方应用收到的intent
     * @param activity
     */
    public boolean handleResponse(Intent intent, Activity activity);

    /**
     * 设置登录监听
     *
     * @param listener
     */
    public void registerLoginListener(ILoginListener listener);

    /**
     * Each register method in this group is paired with an unregister method taking the same
     * listener type, so a caller can remove the listener it added.
     */
    public void unRegisterLoginListener(ILoginListener listener);


    public void registerBindListener(IBindListener listener);

    public void unReigsterBindListener(IBindListener listener);


    public void registerLiveListener(ILiveInfoListener listener);

    public void unRegisterLiveListener(ILiveInfoListener listener);


    public void registerWatchLiveListener(IWatchLiveListener listener);

    public void unRegisterWatchLiveListener(IWatchLiveListener listener);


    /**
     * 登陆
     *
     * @param activity
     */
    public void login(Activity activity);

    /**
     * The login and switchLogin overloads that take a KwaiLoginType let the caller choose the
     * login type; the variants without one leave that choice to the implementation.
     */
    public void login(Activity activity, KwaiLoginType loginType);

    /**
     * 授权登录
     *
     * @param activity
     * @param channel
     * @param errorListener
     */
    public void login(Activity activity, String channel, IKwaiOauthErrorListener errorListener);

    /**
     * 切换账号登录
     *
     * @param activity
     */
    public void switchLogin(Activity activity);

    public void switchLogin(Activity activity, KwaiLoginType loginType);

    public void logoff();

    public void refreshToken(Activity activity);


    /**
     * requestNewAuthorize also takes a KwaiLoginType, and isSupportAPI reports whether a given
     * KwaiLoginType can be used.
     */
    public void requestNewAuthorize(Activity activity, KwaiLoginType loginType);

    public boolean isSupportAPI(KwaiLoginType loginType);

    /**
     * thirdLogin takes only a source string and a Bundle, with no Activity, unlike the other login
     * entry points.
     */
    public void thirdLogin(String source, Bundle data);

}
