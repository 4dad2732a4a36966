/*
 * Handles the 放弃注销 (abandon deletion) button by sending the cancel-delete request. The subscribe,
 * finally, success and error handlers set the request cookies, remove them, and then resume login
 * or show the dialog again.
 */
package com.kwai.sdk.subbus.account.login.bind;

import android.view.View;

import com.kwai.sdk.combus.net.KwaiHttp;
import com.kwai.sdk.combus.report.EventReporter;
import com.kwai.sdk.combus.rx.RxSchedulers;
import com.kwai.sdk.subbus.account.AccountApi;
import com.kwai.sdk.subbus.account.login.bean.CancelAccountDeleteResponse;

/**
 * 弹窗点击 放弃注销
 */
class CancelDeleteClickListener implements View.OnClickListener {

    final DeleteDialogTask task;

    CancelDeleteClickListener(DeleteDialogTask task) {
        this.task = task;
    }

    @Override
    public void onClick(View v) {
        EventReporter.reportEvent("allin_sdk_account_logout_cooling-off_period_popup");
        // The request parameter depends only on whether the token is anonymous: platform=anonymous
        // or platform=ks.
        String name = task.loginGameToken.isAnonymous() ? "platform=anonymous" : "platform=ks";
        KwaiHttp.ins().getService(AccountApi.class)
                .cancelDelete(name)
                .compose(RxSchedulers.<CancelAccountDeleteResponse>applySchedulers())
                .doOnSubscribe(new CancelDeleteSubscribeConsumer(this))
                .doFinally(new CancelDeleteFinallyAction(this))
                .subscribe(new CancelDeleteSuccessConsumer(this), new CancelDeleteErrorConsumer(this));
    }
}
