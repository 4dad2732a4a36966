/*
 * On click, passes the widget's changePhoneData to its event listener's onChangePhone, and does
 * nothing when no listener is set.
 */
package com.unionpay.mobile.android.widgets;

import android.view.View;

final class ChangePhoneClickListener implements View.OnClickListener {

    final PhoneWidget widget;

    ChangePhoneClickListener(final PhoneWidget phoneWidget){
        this.widget=phoneWidget;
    }
    
    @Override
    public final void onClick(View view) {
        if (widget.eventListener != null) {
        	
        	String eventKey = widget.getName() + "_change_phoneNO";

            
            widget.eventListener.onChangePhone(widget.changePhoneData);
        }
    }
}
