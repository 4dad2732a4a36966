/*
 * Selects the clicked view's tag on a ListPage: stores it, refreshes the tags, then calls
 * selectTag with an empty second argument.
 */
package com.unionpay.mobile.android.nocard.views;

import android.view.View;

final class TagSelectListener2
implements View.OnClickListener {
    final ListPage target;

    TagSelectListener2(ListPage listPage) {
        this.target = listPage;
    }

    @Override
    public final void onClick(View view) {
        // The view tag must be a String, or the cast fails.
        String tag = (String)view.getTag();
        this.target.selectedTag = tag;
        this.target.updateTags();
        this.target.selectTag(tag, "");
    }
}
