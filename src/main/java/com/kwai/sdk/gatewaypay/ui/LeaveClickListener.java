/*
 * Handles the leave choice in the reconfirmation dialog: it reports the leave event with the
 * dialog's params, then ends payment through onUserCancel, which releases any held coupon and
 * finishes.
 */
package com.kwai.sdk.gatewaypay.ui;

import android.view.View;

import com.kwai.sdk.combus.report.EventReporter;

import java.util.HashMap;

class LeaveClickListener implements View.OnClickListener{
    final ReconfirmDialogListener reconfirm;
    final HashMap params;

    LeaveClickListener(final ReconfirmDialogListener reconfirm, final HashMap params) {
      this.reconfirm = reconfirm;
      this.params = params;
    }

    @Override public void onClick(View v) {
      EventReporter.reportPayEvent("allin_sdk_pay_reconfirmation_leave", params);
      reconfirm.activity.onUserCancel();
    }
  }
