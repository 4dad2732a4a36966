package com.unionpay.mobile.android.pro.views;

import android.content.Context;

import com.unionpay.sdk.core.model.PageParams;
import com.unionpay.sdk.core.plugin.card.api.DeviceService;
import com.unionpay.uppay.PayActivity;

public final class ServiceLookupPayView extends BasePayView
{
    public ServiceLookupPayView(Context context, PageParams params)
    {
        super(context, params);
    }

    @Override
    public final DeviceService getDeviceService()
    {
        // context must be a PayActivity. Returns null when no DeviceService module is registered,
        // so callers must check.
        Object obj = ((PayActivity)context).getModule(DeviceService.class.toString());
        if (obj != null)
        {
            return (DeviceService)obj;
        } else
        {
            return null;
        }
    }
}
