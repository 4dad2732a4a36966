package com.unionpay.mobile.android.widgets;

import android.view.View;
import android.widget.AdapterView;

/** Picking a row of the id type list selects it and closes the list. */
final class ItemSelectListener implements AdapterView.OnItemClickListener {
    private final IdTypeWidget widget;

    ItemSelectListener(IdTypeWidget widget) {
        this.widget = widget;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        IdTypeWidget.selectItem(widget, position);
        if (widget.popup != null) {
            widget.popup.dismiss();
        }
    }
}
