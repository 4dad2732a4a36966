package com.unionpay.mobile.android.nocard.views;

/** A page that shows dialogs. */
interface PageHost {
    void dismissDialog();
}
