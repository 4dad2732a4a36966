/*
 * Stacks three parts in the page. The title bar is inserted at index 0, above the content layout
 * that the NoCardView constructor already added, and the footer is appended after the content,
 * giving the order title, content, footer. Its helpers route into ProPayView and NoCardView. apply
 * joins a value with the device service's class name before submitting it, and resetState returns
 * the shared session to its default order state with busy cleared.
 */
package com.unionpay.mobile.android.pro.views;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.unionpay.mobile.android.upviews.InputForm;
import com.unionpay.mobile.android.views.order.OrderState;
import com.unionpay.sdk.core.model.PageParams;

/** The plug-in's card pay page: title, content and footer, with up to two card fields. */
abstract class CardPayView extends ProPayView {
    /** The title bar; style 0 is the plain one. */
    static final class TitleLayout extends RelativeLayout {
        int style;

        TitleLayout(Context context) {
            super(context);
        }

        void setStyle(int style) {
            this.style = style;
            // Redraws so the bar reflects the new style value.
            invalidate();
        }
    }

    final TitleLayout titleLayout;
    final LinearLayout contentLayout = view;
    final LinearLayout footerLayout;
    InputForm primaryField;
    InputForm secondaryField;
    PopupWindow popup;
    String initialContent;

    CardPayView(Context context, PageParams params) {
        super(context, params);
        titleLayout = new TitleLayout(context);
        addView(titleLayout, 0);
        footerLayout = new LinearLayout(context);
        addView(footerLayout);
    }

    /** The device service's class, or "" without one. */
    final String getServiceInfo() {
        return getDeviceService() == null ? "" : getDeviceService().getClass().getName();
    }

    final void apply(String value, String serviceInfo) {
        // For value "123" and service info "a.B" this submits "123,a.B"; without a device service
        // it submits "123,".
        apply(value + "," + serviceInfo);
    }

    final void selectByTag(String tag, String value) {
        selectTag(tag, value);
    }

    final void dismissPopup() {
        if (popup != null) {
            popup.dismiss();
        }
    }

    final void goBack() {
        popPage();
    }

    final void resetState() {
        session.state = OrderState.DEFAULT;
        // Clearing busy here is what makes isBusy and isProcessing report idle again.
        session.busy = false;
    }

    final void refreshLayout() {
        requestLayout();
    }
}
