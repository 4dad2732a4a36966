/*
 * Adds thin wrappers over NoCardView for the pay pages. Each request helper passes through
 * controller, so every one ends in Controller.sendAction and its error dialog. eventTracker is the
 * same Tracker instance as reporter. handler posts to the main thread's Looper whichever thread
 * builds the page.
 */
package com.unionpay.mobile.android.pro.views;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.unionpay.mobile.android.upviews.InputForm;
import com.unionpay.sdk.core.model.PageParams;

import java.util.HashMap;

/** The plug-in's pay page with an input form, tags and an other-way (alternate) mode. */
abstract class ProPayView extends BasePayView {
    final Tracker eventTracker = reporter;
    final Handler handler = new Handler(Looper.getMainLooper());
    InputForm inputForm;
    boolean alternateMode;

    ProPayView(Context context, PageParams params) {
        super(context, params);
    }

    final boolean isProcessing() {
        return isBusy();
    }

    final void showErrorMessage(String message) {
        showError(message);
    }

    final void onApplyStarted() {
        dismissDialog();
    }

    final void apply(String request) {
        controller.submitApply(request);
    }

    final void handleAlternate() {
        controller.sendAction("alternate", null);
    }

    final void doAction(String action, String value) {
        controller.sendAction(action, value);
    }

    /** Null: the plug-in's server, which answers these, is not in this build. */
    final Bundle fetchBundle(String key, HashMap params) {
        // key and params are not read, so every caller must handle a null Bundle.
        return null;
    }

    final void refreshState() {
        invalidate();
    }

    final void reloadOrder() {
        // The order type is sent as its String.valueOf text, for example 2 becomes "2".
        controller.sendAction("order", String.valueOf(session.orderType));
    }

    final void updateSelection() {
        updateTags();
    }

    final void queryByTag(String tag, String value) {
        selectTag(tag, value);
    }
}
