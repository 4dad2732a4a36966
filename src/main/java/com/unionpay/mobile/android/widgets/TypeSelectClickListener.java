/*
 * Handles a tap on an activity entry in a SelectWidget. The view's tag gives the entry index; the
 * widget applies that entry's type and its first item's label, selects it, then closes the popup.
 */
package com.unionpay.mobile.android.widgets;

import android.view.View;

import com.unionpay.mobile.android.utils.StatisticsKeys;

final class TypeSelectClickListener implements
View.OnClickListener {

	final SelectWidget widget;

	TypeSelectClickListener(final SelectWidget selectWidget){
	    this.widget=selectWidget;
	}
	@Override
	public final void onClick(View view) {
		// The tag must be a non-null Integer; anything else throws when it is cast or unboxed.
		int index = (Integer) view.getTag();
		
		String key = widget.getName() + "_select_reduce_activity";
		String[] activityKeys = StatisticsKeys.activityKeys;

		key = "type";
		SelectWidget.applyActivityField(widget, index, key);

		key = "label";
		SelectWidget.applyActivityItemField(widget, index, 0, key);

		SelectWidget.selectActivity(widget, index, 0);

		if (widget.popupWindow != null) {
			widget.popupWindow.dismiss();
		}
	}

}
