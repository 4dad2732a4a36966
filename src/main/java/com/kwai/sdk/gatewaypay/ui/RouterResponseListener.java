/*
 * Receives the coupon view's reply; only the exact string "close" cancels payment through the
 * activity, and any other data, null included, is ignored.
 */
package com.kwai.sdk.gatewaypay.ui;

import com.kwai.sdk.combus.view.router.KwaiRouter;

class RouterResponseListener implements KwaiRouter.RouterResponse{
  final ReconfirmDialogListener reconfirm;

    RouterResponseListener(final ReconfirmDialogListener reconfirm) {
      this.reconfirm = reconfirm;
    }

    @Override public void handleResponse(final String data) {
      if ("close".equals(data)) {
        reconfirm.activity.onUserCancel();
      }
    }
  }
