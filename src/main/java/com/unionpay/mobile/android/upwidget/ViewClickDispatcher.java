/*
 * Relays a click on the empty area above the OptionPopupView panel to every listener in its
 * clickListeners, in the order addClickListener added them.
 */
package com.unionpay.mobile.android.upwidget;

import android.view.View;
import android.view.View.OnClickListener;

import java.util.Iterator;

final class ViewClickDispatcher implements OnClickListener {

	final OptionPopupView owner;

	ViewClickDispatcher(OptionPopupView optPpVw) {
		owner = optPpVw;
	}

	@Override
	public final void onClick(View v) {
		Iterator<OnClickListener> it = owner.clickListeners.iterator();
		while (it.hasNext()) {
			OnClickListener click = it.next();
			click.onClick(v);
		}
	}

}
