/*
 * Confirms the card pay view's form on click and ignores clicks while the view is busy. It hides
 * the keyboard, then checks the primary field, the secondary field and finally the whole input
 * form. The first failed check shows its message and stops, and apply runs only when the session
 * holds an apply request.
 */
package com.unionpay.mobile.android.pro.views;

import android.view.View;

import com.unionpay.mobile.android.upviews.InputForm;
import com.unionpay.sdk.core.event.Events;

final class ConfirmClickListener implements View.OnClickListener
{
    final CardPayView host;

    ConfirmClickListener(CardPayView cardPayView)
    {
        super();
        host = cardPayView;
    }

    public final void onClick(View v)
    {
        if (host.isProcessing())
        {
            return;
        }
        host.inputForm.hideKeyboard();
        // Either field may be null, and a null field's check is skipped.
        if (host.primaryField != null && !host.primaryField.isValid())
        {
            host.showErrorMessage(host.primaryField.getErrorMessage());
            return;
        }
        if (host.secondaryField != null && !host.secondaryField.isValid())
        {
            host.showErrorMessage(host.secondaryField.getErrorMessage());
            return;
        }
        if (host.session.applyRequest != null)
        {
            InputForm.ValidationResult result = host.inputForm.validate();
            if (!result.isValid())
            {
                host.showErrorMessage(result.message);
                return;
            }
            (new StringBuilder()).append(host.pageName).append("_apply");
            host.eventTracker.track(Events.Type.APPLY);
            host.onApplyStarted();
            // Apply receives the message from a fresh validate call plus the host's service info,
            // rather than the session's apply request.
            host.apply(host.inputForm.validate().message, host.getServiceInfo());
        }
    }
}
