/*
 * Pay view that looks up its device service among the hosting pay activity's modules by the
 * service type's class string, returning null when no such module is registered. The context must
 * be a pay activity.
 */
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
        Object module = ((PayActivity)context).getModule(DeviceService.class.toString());
        if (module != null)
        {
            return (DeviceService)module;
        } else
        {
            return null;
        }
    }
}
