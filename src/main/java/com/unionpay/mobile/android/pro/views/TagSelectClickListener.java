/*
 * On click, stores the clicked view's string tag as the selected tag, refreshes the selection,
 * then queries by that tag with an empty second argument.
 */
package com.unionpay.mobile.android.pro.views;

import android.view.View;

final class TagSelectClickListener implements View.OnClickListener
{
    final ProPayView host;

    TagSelectClickListener(ProPayView proPayView)
    {
        super();
        host = proPayView;
    }

    public final void onClick(View v)
    {
        String tag = (String)v.getTag();
        host.selectedTag = tag;
        host.updateSelection();
        host.queryByTag(tag, "");
    }
}
