/*
 * Runs on the main thread to show the blocking anti-addiction notice for AddictionInterceptor. The
 * dialog is kept in the interceptor's addictionDialog field so only one exists at a time. Its
 * dismiss listener clears that field and decides the login result.
 */
package com.kwai.sdk.subbus.account.login.bind;

import android.app.Dialog;

import com.kwai.sdk.combus.GlobalData2;
import com.kwai.sdk.combus.filelog.Logger;
import com.kwai.sdk.combus.util.DialogUtil;
import com.kwai.sdk.combus.util.ResourceUtil;
import com.kwai.sdk.subbus.account.login.LoginGameToken;

class AddictionDialogTask implements Runnable {

    final LoginGameToken loginGameToken;
    final InterceptorCallback callback;
    final AddictionInterceptor interceptor;

    AddictionDialogTask(AddictionInterceptor interceptor, LoginGameToken loginGameToken, InterceptorCallback callback) {
        this.interceptor = interceptor;
        this.loginGameToken = loginGameToken;
        this.callback = callback;
    }

    @Override
    public void run() {
        // The dialog is built only when none is held. A later task reuses the existing one, and
        // the dismiss listener stays bound to the task that created it.
        if (interceptor.addictionDialog == null) {
            interceptor.addictionDialog = DialogUtil.createConfirmDialog(ResourceUtil.getString(GlobalData2.getContext(), "kwai_sdk_addiction_notify"),
                    loginGameToken.getAddictionInfo().getMessage(),
                    ResourceUtil.getString(GlobalData2.getContext(), "kwai_sdk_addiction_confirm"),
                    new DialogUtil.DialogClickListener() {
                        @Override
                        public void onClick(Dialog dialog) {
                            // The button only dismisses, so the outcome is decided in
                            // AddictionDismissListener.
                            dialog.dismiss();
                        }
                    });

            if (interceptor.addictionDialog != null) {
                interceptor.addictionDialog.setOnDismissListener(new AddictionDismissListener(this));
            }
        }

        // A null from createConfirmDialog or an already visible dialog is only logged, so the
        // dialog is never shown twice.
        if (interceptor.addictionDialog == null || interceptor.addictionDialog.isShowing()) {
            Logger.verbose(TAG, "AddictTipDialog is showing.");
        } else {
            interceptor.addictionDialog.show();
        }
    }

    private static final String TAG = "LoginAddictionIntercept";
}
