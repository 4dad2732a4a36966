/*
 * On click, stores the clicked view's string tag as the card pay view's selected tag, refreshes
 * the selection, then selects by that tag with an empty second argument.
 */
package com.unionpay.mobile.android.pro.views;

import android.view.View;

final class TagSelectClickListener2 implements View.OnClickListener
{
    final CardPayView host;

    TagSelectClickListener2(CardPayView cardPayView)
    {
        super();
        host = cardPayView;
    }

    public final void onClick(View v)
    {
        String tag = (String)v.getTag();
        host.selectedTag = tag;
        host.updateSelection();
        host.selectByTag(tag, "");
    }
}
