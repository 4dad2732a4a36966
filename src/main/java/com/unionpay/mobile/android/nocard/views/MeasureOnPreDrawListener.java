package com.unionpay.mobile.android.nocard.views;

import android.view.ViewTreeObserver;

final class MeasureOnPreDrawListener
implements ViewTreeObserver.OnPreDrawListener {
    final NoCardView host;

    MeasureOnPreDrawListener(NoCardView noCardView) {
        this.host = noCardView;
    }

    // Records the view's size and position once, on the first draw pass
    public final boolean onPreDraw() {
        // Unregistering first makes this run only once; returning true lets the current draw go
        // ahead.
        this.host.view.getViewTreeObserver().removeOnPreDrawListener(this);
        this.host.viewHeight = this.host.view.getMeasuredHeight();
        this.host.viewTop = this.host.view.getTop();
        return true;
    }
}
