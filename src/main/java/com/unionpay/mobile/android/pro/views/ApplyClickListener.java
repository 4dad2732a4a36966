/*
 * Starts an apply step on the pro pay view and ignores clicks while the view is busy. The keyboard
 * is hidden first. If alternate mode is set, the view handles the click that way; otherwise the
 * session's apply request is sent only after the input form validates.
 */
package com.unionpay.mobile.android.pro.views;

import android.view.View;

import com.unionpay.mobile.android.upviews.InputForm;
import com.unionpay.sdk.core.event.Events;

final class ApplyClickListener implements View.OnClickListener
{
    final ProPayView host;

    ApplyClickListener(ProPayView proPayView)
    {
        super();
        host = proPayView;
    }

    public final void onClick(View v)
    {
        if (host.isProcessing())
        {
            return;
        }
        host.inputForm.hideKeyboard();
        if (host.alternateMode)
        {
            host.handleAlternate();
            return;
        }
        // With no apply request in the session, the click does nothing.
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
            host.apply(host.session.applyRequest);
        }
    }
}
