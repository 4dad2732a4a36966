package com.unionpay.mobile.android.nocard.views;

/** A page that holds child views; NoCardView is one. */
interface ParentHost {
}
