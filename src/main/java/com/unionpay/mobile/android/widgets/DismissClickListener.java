/*
 * Closes the SelectWidget's popup window when clicked; while no popup has been created, the click
 * does nothing.
 */
package com.unionpay.mobile.android.widgets;

import android.view.View;

final class DismissClickListener implements View.OnClickListener {
    
    final SelectWidget widget;
    
    DismissClickListener(final SelectWidget selectWidget){
        this.widget =selectWidget;
    }
    @Override
    public final void onClick(View view) {
        if (widget.popupWindow != null) {
            widget.popupWindow.dismiss();
        }
    }

}
