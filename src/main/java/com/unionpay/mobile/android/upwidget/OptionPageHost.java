/*
 * Holds the option adapters keyed by integer tag, plus the item-click listeners. currentTag,
 * previousTag and selectedIndex all start at -1, meaning no page and no row is picked.
 * selectionListener is bound to this host when the host is constructed.
 */
package com.unionpay.mobile.android.upwidget;

import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.HashMap;

/** Option lists on pages by tag; one selection moves between them (SelectionItemClickListener). */
final class OptionPageHost {
    final HashMap<Integer, BaseAdapter> pages = new HashMap<Integer, BaseAdapter>();
    final ArrayList<OnItemClickListener> itemClickListeners = new ArrayList<OnItemClickListener>();
    final OnItemClickListener selectionListener = new SelectionItemClickListener(this);
    final int defaultTag = -1;
    int currentTag = defaultTag;
    int previousTag = defaultTag;
    int selectedIndex = -1;
}
