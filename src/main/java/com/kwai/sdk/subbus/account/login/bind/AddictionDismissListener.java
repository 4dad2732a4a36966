/*
 * Ends the anti-addiction dialog step. It clears the shared dialog field so the next login builds
 * a fresh one, then fails the chain with -100300100 if the account is still flagged addicted, or
 * continues otherwise.
 */
package com.kwai.sdk.subbus.account.login.bind;

import android.content.DialogInterface;

class AddictionDismissListener implements DialogInterface.OnDismissListener {
    final AddictionDialogTask task;

    AddictionDismissListener(AddictionDialogTask task) {
        this.task = task;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        task.interceptor.addictionDialog = null;
        if (task.loginGameToken.getAddictionInfo().isAddictionStatus()) {
            task.callback.onFail(-100300100, "");
        } else {
            task.callback.onSuccess();
        }
    }
}
