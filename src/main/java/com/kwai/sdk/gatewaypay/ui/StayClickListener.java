/*
 * Third listener passed to the reconfirmation dialog: it reports the reconfirmation close event
 * with the shared params, then cancels through onUserCancel, releasing any coupon and finishing
 * the cashier.
 */
package com.kwai.sdk.gatewaypay.ui;

import android.view.View;

import com.kwai.sdk.combus.report.EventReporter;

import java.util.HashMap;

class StayClickListener implements View.OnClickListener {
    final ReconfirmDialogListener reconfirm;
    final HashMap params;

    StayClickListener(final ReconfirmDialogListener reconfirm, final HashMap params) {
      this.reconfirm = reconfirm;
      this.params = params;
    }

    @Override public void onClick(final View v) {
      EventReporter.reportPayEvent("allin_sdk_pay_reconfirmation_close", params);
      reconfirm.activity.onUserCancel();
    }
  }
