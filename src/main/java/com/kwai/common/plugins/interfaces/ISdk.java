/*
 * Contract for the channel SDK bridge that PluginsManager.getSdkImpl resolves: channel and version
 * info, setup with the Application, third-party init, exit handling, and whether anti-addiction is
 * hosted without login.
 */
package com.kwai.common.plugins.interfaces;

import android.app.Application;

import com.kwai.common.AllInExitListener;

public interface ISdk {

    String getChannel();

    String getVersion();

    /**
     * 当前sdk初始化接口
     *
     */
    void initSDK(Application application);


    /**
     * 初始化第三方sdk
     */
    void onInit();

    /**
     * 退出接口
     *
     * @param exitListener 退出回调
     */
    boolean onExit(AllInExitListener exitListener);

    /**
     * 第三方sdk是否需要接入免登录防沉迷，如果由第三方sdk处理防沉迷需要手动登录，返回false，否则返回true
     *
     * @return true第三方sdk免登录防沉迷  false：第三方sdk需要手动登录防沉迷
     */
    boolean needHostingAddictionByAllIn();
}
