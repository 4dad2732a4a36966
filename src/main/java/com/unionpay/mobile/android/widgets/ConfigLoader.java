package com.unionpay.mobile.android.widgets;

import android.widget.PopupWindow;

/** Holds the popup a loaded setting shows; DismissClickListener2 closes it. */
final class ConfigLoader {
    PopupWindow popup;
}
