package com.unionpay.mobile.android.nocard.views;

/** A view with one action, run on each click. */
interface ActionView {
    void onAction();
}
