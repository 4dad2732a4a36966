package com.unionpay.mobile.android.widgets;

import android.content.Context;
import android.view.View;

/** An empty view holding the divider's place above a dialog's button. */
final class DismissClickListener2Placeholder extends View {
    DismissClickListener2Placeholder(Context context) {
        super(context);
    }
}
