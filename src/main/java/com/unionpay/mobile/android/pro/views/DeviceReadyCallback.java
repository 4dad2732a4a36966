/*
 * Receives the list of ready devices, appends it to the host's device list (creating that list on
 * first use), then tells the host that devices are ready.
 */
package com.unionpay.mobile.android.pro.views;

import com.unionpay.mobile.android.utils.Logger;
import com.unionpay.sdk.core.model.DeviceInfo;
import com.unionpay.sdk.core.plugin.card.api.DeviceReadyListener;

import java.util.ArrayList;

final class DeviceReadyCallback implements DeviceReadyListener
{
    final DeviceHost target;

    DeviceReadyCallback(DeviceHost deviceHost)
    {
        super();
        target = deviceHost;
    }

    @Override
    public final void onDeviceReady(ArrayList<DeviceInfo> devices)
    {
        Logger.log("uppay", "deviceReady +++");
        // A null or empty list adds nothing, but the host is still notified.
        if (devices != null && devices.size() > 0)
        {
            if (target.devices == null)
            {
                target.devices = new ArrayList<>(devices.size());
            }
            target.devices.addAll(devices);
        }
        target.onDevicesReady();
        Logger.log("uppay", "deviceReady ---");
    }
}
