/*
 * On a failed cancel-delete request, shows a failure toast and reopens the deletion dialog with
 * the same token and callback. The login chain keeps waiting for the user's next choice.
 */
package com.kwai.sdk.subbus.account.login.bind;

import com.kwai.sdk.combus.GlobalData2;
import com.kwai.sdk.combus.util.ToastUtils;

import io.reactivex.functions.Consumer;

class CancelDeleteErrorConsumer implements Consumer<Throwable> {
    final CancelDeleteClickListener listener;

    CancelDeleteErrorConsumer(CancelDeleteClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void accept(Throwable throwable) throws Exception {
        ToastUtils.showToast(GlobalData2.getContext(), "取消账号注销失败");
        listener.task.interceptor.showDeleteDialog(listener.task.loginGameToken, listener.task.callback);
    }
}
