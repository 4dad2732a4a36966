/*
 * Handles a cancel-delete reply that arrived without a transport error. A successful body resumes
 * the login chain; otherwise the server message is toasted and the deletion dialog is shown again.
 */
package com.kwai.sdk.subbus.account.login.bind;

import com.kwai.sdk.combus.GlobalData2;
import com.kwai.sdk.combus.report.EventReporter;
import com.kwai.sdk.combus.util.ToastUtils;
import com.kwai.sdk.subbus.account.login.bean.CancelAccountDeleteResponse;

import io.reactivex.functions.Consumer;

class CancelDeleteSuccessConsumer implements Consumer<CancelAccountDeleteResponse> {
    final CancelDeleteClickListener listener;

    CancelDeleteSuccessConsumer(CancelDeleteClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void accept(CancelAccountDeleteResponse cancelAccountDeleteResponse) throws Exception {
        EventReporter.reportEvent("allin_sdk_account_logout_cooling-off_period_giveup_logout-off_period_popup");
        // The event above is reported for every reply, including ones whose body reports failure.
        if (cancelAccountDeleteResponse.isSuccess()) {
            listener.task.callback.onSuccess();
        } else {
            //取消失败, 再弹窗
            ToastUtils.showToast(GlobalData2.getContext(), "取消账号注销失败 : " + cancelAccountDeleteResponse.getMsg());
            // The callback is not failed here, so the user can try again or press 取消 to end login.
            listener.task.interceptor.showDeleteDialog(listener.task.loginGameToken, listener.task.callback);
        }
    }
}
