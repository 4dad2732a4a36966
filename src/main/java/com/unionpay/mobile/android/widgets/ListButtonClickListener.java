package com.unionpay.mobile.android.widgets;

import android.view.View;

/** A tap above the id type list closes it. */
final class ListButtonClickListener implements View.OnClickListener {
    private final IdTypeWidget widget;

    ListButtonClickListener(IdTypeWidget widget) {
        this.widget = widget;
    }

    @Override
    public void onClick(View view) {
        if (widget.popup != null) {
            widget.popup.dismiss();
        }
    }
}
