/*
 * Forwards each ListView item click from an OptionPopupView to every listener in its
 * itemClickListeners, in insertion order; the list is read at click time, so later additions are
 * included.
 */
package com.unionpay.mobile.android.upwidget;

import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import java.util.Iterator;

final class ItemClickDispatcher implements OnItemClickListener {

	final OptionPopupView owner;

	ItemClickDispatcher(OptionPopupView optPpVw) {
		owner = optPpVw;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Iterator<OnItemClickListener> it = owner.itemClickListeners
				.iterator();
		while (it.hasNext()) {
			OnItemClickListener click = it.next();
			click.onItemClick(parent, view, position, id);
		}
	}

}
