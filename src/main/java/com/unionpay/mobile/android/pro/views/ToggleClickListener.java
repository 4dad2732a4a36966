/*
 * On click, dismisses the card pay view's popup. If goBack is set, it goes back; otherwise it
 * resets state, clears the content and footer layouts, restyles the title bar, refreshes the
 * layout and shows the initial content again.
 */
package com.unionpay.mobile.android.pro.views;

import android.view.View;

final class ToggleClickListener implements View.OnClickListener
{
    final boolean goBack;
    final CardPayView host;

    ToggleClickListener(CardPayView cardPayView, boolean goBack)
    {
        super();
        host = cardPayView;
        this.goBack = goBack;
    }

    public final void onClick(View v)
    {
        host.dismissPopup();
        if (goBack)
        {
            host.goBack();
            return;
        }
        host.resetState();
        host.contentLayout.removeAllViews();
        host.footerLayout.removeAllViews();
        host.titleLayout.setBackgroundColor(-16686660);
        host.titleLayout.setStyle(0);
        host.refreshLayout();
        host.showContent(host.initialContent);
    }
}
