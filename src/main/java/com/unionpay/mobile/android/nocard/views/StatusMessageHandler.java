/*
 * Reacts to a status message on the HCE controller, acting only when the order is in the DEFAULT
 * state and not busy.
 */
package com.unionpay.mobile.android.nocard.views;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.unionpay.mobile.android.views.order.OrderState;

final class StatusMessageHandler
implements Handler.Callback {
    final HceController target;

    StatusMessageHandler(HceController hceController) {
        this.target = hceController;
    }

    public final boolean handleMessage(Message message) {
        if (this.target.data.state == OrderState.DEFAULT.intValue()) {
            if (!this.target.data.busy) {
                // A stored error message leads to showResult with code 13 and the pending message;
                // otherwise payment resumes only when autoRetry is set.
                if (!TextUtils.isEmpty(this.target.data.errorMessage)) {
                    this.target.showResult(13, this.target.pendingMessage);
                    return true;
                } else {
                    if (!this.target.data.autoRetry) return true;
                    this.target.resumePay();
                    return true;
                }
            }
        }
        // Every path returns true, so the message is always treated as handled.
        return true;
    }
}
