/*
 * Relays a click on the adapter's action text to every listener in the owning OptionListAdapter's
 * clickListeners, in the order addActionClickListener added them.
 */
package com.unionpay.mobile.android.upwidget;

import android.view.View;
import android.view.View.OnClickListener;

import java.util.Iterator;

final class OptionClickDispatcher implements OnClickListener {

	final OptionListAdapter owner;

	OptionClickDispatcher(OptionListAdapter listAdapter) {
		owner = listAdapter;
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
