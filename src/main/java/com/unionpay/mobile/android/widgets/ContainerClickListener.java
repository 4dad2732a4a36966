package com.unionpay.mobile.android.widgets;

import android.view.View;

/** A tap on the id type row opens its list. */
final class ContainerClickListener implements View.OnClickListener {
    private final IdTypeWidget widget;

    ContainerClickListener(IdTypeWidget widget) {
        this.widget = widget;
    }

    @Override
    public void onClick(View view) {
        IdTypeWidget.showPopup(widget, view);
    }
}
