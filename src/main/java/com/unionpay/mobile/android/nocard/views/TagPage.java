package com.unionpay.mobile.android.nocard.views;

import android.content.Context;

import com.unionpay.mobile.android.upviews.InputForm;
import com.unionpay.sdk.core.model.PaySession;

/** The plug-in's page with tags to pick, one or two inputs and up to two terms. */
class TagPage extends NoCardView {
    InputForm firstInput;
    InputForm secondInput;
    Protocol protocol1;
    Protocol protocol2;
    String extraName;

    TagPage(Context context, PaySession data) {
        super(context, data);
    }

    final void applyInput(String input) {
        controller.submitApply(input);
    }

    final void applyWithExtra(String name, String input) {
        controller.sendAction(name, input);
    }

    /** Back to idle after a dialog. */
    final void restorePage() {
        data.busy = false;
    }

    final void gotoPage(int page) {
        controller.sendAction("page", String.valueOf(page));
    }
}
