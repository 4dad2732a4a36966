/*
 * Receives the authorization outcome for one AccountBindManager. On success it schedules an
 * OauthSuccessTask to run when an activity is ready. On failure it maps the error code to a
 * message and reports a bind failure straight to the manager's caller with login mode "ks", which
 * bypasses bindListener.
 */
package com.kwai.sdk.subbus.account.bind;

import com.kwai.sdk.combus.GlobalData2;
import com.kwai.sdk.combus.util.AppUtils;
import com.kwai.sdk.combus.util.ToastUtils;
import com.kwai.sdk.subbus.account.callback.OauthCallback;

/**
 * 账号绑定授权结果处理
 */
class OauthResultHandler implements OauthCallback {
    final AccountBindManager manager;

    OauthResultHandler(AccountBindManager manager) {
        this.manager = manager;
    }
    @Override
    public void oauthSuccess(String code) {
        // 授权成功，调用服务端接口进行账号绑定，参数：code
        AppUtils.runWhenActivityReady(new OauthSuccessTask(this, code), true);
    }

    @Override
    public void oauthFail(int errorCode) {
        String msg = "绑定失败";
        // Only -10002 also shows a toast, posted to the main thread, and changes the message.
        // -10004 gets the cancelled message, and any other code keeps the default message.
        if (errorCode == -10002) {
            AppUtils.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    ToastUtils.showToast(GlobalData2.getContext(), "绑定失败");
                }
            });
            msg = "绑定授权失败";
        } else if (errorCode == -10004) {
            msg = "用户主动取消";
        }

        if (manager.callbackRef.get() == null)
            return;
        manager.callbackRef.get().onBindFail(errorCode,msg, "ks");
    }
}
