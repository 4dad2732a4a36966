/*
 * On click, reads the session's current order type and refreshes the pro pay view's state. If the
 * order was of any other type, it switches the session to the pro order type and reloads the
 * order.
 */
package com.unionpay.mobile.android.pro.views;

import android.view.View;

import com.unionpay.mobile.android.nocard.utils.OrderTypeUtils;
import com.unionpay.mobile.android.views.order.OrderTypeConstants;

final class OrderCheckClickListener implements View.OnClickListener
{
    final ProPayView host;

    OrderCheckClickListener(ProPayView proPayView)
    {
        super();
        host = proPayView;
    }

    public final void onClick(View v)
    {
        int currentType = OrderTypeUtils.getOrderType(host.context, host.session);
        host.refreshState();
        host.refreshState();
        Integer proType = OrderTypeConstants.PRO_TYPE;
        // An order already of the pro type is not reloaded.
        if (currentType != proType.intValue())
        {
            host.session.orderType = proType;
            host.reloadOrder();
        }
    }
}
