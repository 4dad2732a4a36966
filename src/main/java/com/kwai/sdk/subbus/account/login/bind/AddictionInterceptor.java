/*
 * Login-chain step for anti-addiction notices. With a non-empty message it either blocks on a
 * dialog (addicted and alert requested), whose dismissal decides the result, or shows an optional
 * toast and continues. With no info or an empty message it only logs and continues.
 */
package com.kwai.sdk.subbus.account.login.bind;

import android.app.Dialog;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.kwai.sdk.combus.AppLifecycleManager;
import com.kwai.sdk.combus.filelog.Logger;
import com.kwai.sdk.combus.util.AppUtils;
import com.kwai.sdk.combus.util.ToastUtils;
import com.kwai.sdk.subbus.account.login.LoginGameToken;

public class AddictionInterceptor implements LoginInterceptor {

    @Override
    public void intercept(@NonNull LoginGameToken loginGameToken, @NonNull InterceptorCallback callback) {

        if (loginGameToken.getAddictionInfo() != null
                && !TextUtils.isEmpty(loginGameToken.getAddictionInfo().getMessage())) {

            Logger.verbose(TAG, "loginGameToken.getAddictionInfo() : "
                    + loginGameToken.getAddictionInfo().toString());

            // Both flags must be true to block. An addicted account with only toast reminding
            // still logs in.
            if (loginGameToken.getAddictionInfo().isAddictionStatus()
                    && loginGameToken.getAddictionInfo().isAlertRemind()) {
                // Returning here leaves the callback to AddictionDismissListener.
                AppUtils.runOnMainThread(new AddictionDialogTask(this, loginGameToken, callback));
                return;
            }
            if (loginGameToken.getAddictionInfo().isToastRemind()) {
                ToastUtils.showToast(AppLifecycleManager.getInstance().getCurrentActivity(),
                        loginGameToken.getAddictionInfo().getMessage());
            }
        } else if (loginGameToken.getAddictionInfo() == null) {
            Logger.verbose(TAG, "loginGameToken.getAddictionInfo()==null ");
        } else {
            Logger.verbose(TAG, "loginGameToken.getAddictionInfo().getMessage ==null ");
        }
        callback.onSuccess();
    }

    /**
     * Shared with AddictionDialogTask and AddictionDismissListener: set when the dialog is built
     * and reset to null on dismiss.
     */
    Dialog addictionDialog;

    private static final String TAG = "LoginAddictionIntercept";
}
