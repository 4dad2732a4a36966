/*
 * Runs the server bind once authorization has produced a code. It shows a loading view on the
 * current activity and stores it on the manager so bindListener can remove it. It then sends an
 * AccountBindRequest on channel "ks", with bindListener as the callback.
 */
package com.kwai.sdk.subbus.account.bind;

import android.app.Activity;

import com.kwai.sdk.combus.AppLifecycleManager;
import com.kwai.sdk.combus.view.LoadingView;
import com.kwai.sdk.subbus.account.AccountManager2;
import com.kwai.sdk.subbus.account.login.bean.LoginRequestInfo;

class OauthSuccessTask implements Runnable{
    final OauthResultHandler resultHandler;
    final String authCode;

    OauthSuccessTask(OauthResultHandler resultHandler, String authCode) {
        this.resultHandler = resultHandler;
        this.authCode = authCode;
    }
    @Override
    public void run() {
        Activity activity = AppLifecycleManager.getInstance().getCurrentActivity();
        resultHandler.manager.loadingView = LoadingView.show(activity, false);
        // The user id and name are passed in, but AccountBindRequest does not keep them.
        new AccountBindRequest(new LoginRequestInfo(authCode), "ks", AccountManager2.getInstance().getUserId(), AccountManager2.getInstance().getUserName(),
            resultHandler.manager.bindListener).sendRequest();
    }
}
