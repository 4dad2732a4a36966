/*
 * Dialog that reports the back key as handled so back cannot close it, while all other keys go to
 * the default handling.
 */
package com.unionpay.mobile.android.widgets;

import android.app.Dialog;
import android.content.Context;
import android.view.KeyEvent;

final class BackBlockingDialog extends Dialog {
    
    BackBlockingDialog(AlertDialogHelper alertDialogHelper, Context context) {
        super(context);

    }
    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean isBack = (keyCode == KeyEvent.KEYCODE_BACK);
        if (isBack) return true;
        return super.onKeyDown(keyCode, event);
    }
}
