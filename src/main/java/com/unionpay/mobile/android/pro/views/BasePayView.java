package com.unionpay.mobile.android.pro.views;

import android.content.Context;

import com.unionpay.mobile.android.nocard.views.NoCardView;
import com.unionpay.sdk.core.model.PageParams;
import com.unionpay.sdk.core.model.PaySession;
import com.unionpay.sdk.core.plugin.card.api.DeviceService;

/** A plug-in pay page over its own pay session, paying through a device service. */
public abstract class BasePayView extends NoCardView {
    final PaySession session = data;

    public BasePayView(Context context, PageParams params) {
        super(context, new PaySession());
    }

    /** Null when the plug-in has no device service. */
    public abstract DeviceService getDeviceService();
}
