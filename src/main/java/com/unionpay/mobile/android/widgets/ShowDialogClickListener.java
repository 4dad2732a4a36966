/*
 * On each click, gets the PopupWidget's dialog through PopupWidget.getDialog and shows it.
 */
package com.unionpay.mobile.android.widgets;

import android.view.View;

final class ShowDialogClickListener implements View.OnClickListener {
    
    final PopupWidget widget;
    
    ShowDialogClickListener(final PopupWidget popupWidget){
        this.widget=popupWidget;
    }

    @Override
    public final void onClick(View view) {
    	PopupWidget.getDialog(widget).show();
    }
}
