/*
 * Same OAuth launch as AppAuthTask, differing only in the command it puts in the extras.
 */
package com.kwai.sdk.subbus.account.login.request;

import com.kwai.sdk.subbus.account.login.ui.callback.AppOauthListener;

/**
 * 直播授权：与登录授权相同，只是命令不同，授权码交给直播插件
 */
public class LiveAuthTask extends AppAuthTask {

    public LiveAuthTask(AppOauthListener listener, String scene) {
        super(listener, scene);
    }

    @Override
    protected String getCommand() {
        return "kwai.live";
    }
}
