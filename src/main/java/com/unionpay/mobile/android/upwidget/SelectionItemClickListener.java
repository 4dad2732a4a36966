/*
 * Keeps one selection across the pages of an OptionPageHost. It tags the clicked view with the
 * current page tag, clears the previous page's OptionListAdapter selection to -1 unless that tag
 * equals defaultTag, and marks the clicked position in the current page's adapter.
 */
package com.unionpay.mobile.android.upwidget;

import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import java.util.Iterator;

final class SelectionItemClickListener implements OnItemClickListener {

	final OptionPageHost owner;

	SelectionItemClickListener(OptionPageHost optPgHost) {
		owner = optPgHost;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		view.setTag(owner.currentTag);
		Object adapter = null;
		if (owner.previousTag != owner.defaultTag) {
			adapter = owner.pages.get(owner.previousTag);
			if (adapter instanceof OptionListAdapter) {
				((OptionListAdapter) adapter).setSelectedIndex(-1);
			}
		}

		adapter = owner.pages.get(owner.currentTag);
		if (adapter instanceof OptionListAdapter) {
			((OptionListAdapter) adapter).setSelectedIndex(position);
		}

		// Host state is updated before forwarding, so the host's listeners already see the new tag
		// and selectedIndex.
		owner.previousTag = owner.currentTag;
		owner.selectedIndex = position;

		// forward selection
		Iterator<OnItemClickListener> it = owner.itemClickListeners.iterator();
		while (it.hasNext()) {
			OnItemClickListener click = it.next();
			click.onItemClick(parent, view, position, id);
		}
	}

}
