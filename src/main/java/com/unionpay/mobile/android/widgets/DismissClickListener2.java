/*
 * Click listener that dismisses the popup held by the given ConfigLoader, and does nothing while
 * that popup field is null.
 */
package com.unionpay.mobile.android.widgets;

import android.view.View;

final class DismissClickListener2 implements View.OnClickListener {
    final ConfigLoader configLoader;

    DismissClickListener2(ConfigLoader configloader) {
        configLoader = configloader;
    }

    @Override
    public final void onClick(View view) {
        if (null != configLoader.popup) {
            configLoader.popup.dismiss();
        }
    }
}
