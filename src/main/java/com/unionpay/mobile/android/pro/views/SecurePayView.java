/*
 * Secure pay view that reaches device support through modules held by the hosting pay activity.
 * Device set-up starts an initializer with the view's handler. Device calls go to a device
 * service, whose replies come back through a secure result callback on a new handler. Releasing
 * unbinds each service device recorded in the pay session.
 */
package com.unionpay.mobile.android.pro.views;

import android.content.Context;
import android.content.ServiceConnection;
import android.os.Handler;

import com.unionpay.mobile.android.nocard.views.AbstractSecurePayView;
import com.unionpay.sdk.core.device.BoundDevice;
import com.unionpay.sdk.core.device.DeviceInitializer;
import com.unionpay.sdk.core.model.PageParams;
import com.unionpay.sdk.core.model.PaySession;
import com.unionpay.sdk.core.model.ServiceDevice;
import com.unionpay.sdk.core.plugin.card.api.DeviceService;
import com.unionpay.uppay.PayActivity;

import java.util.List;

public final class SecurePayView extends AbstractSecurePayView
{
    public SecurePayView(Context context, PageParams params)
    {
        super(context, params);
    }

    @Override
    protected final void initDevice(Handler handler)
    {
        // The context must be the pay activity, and a missing initializer module skips the start.
        DeviceInitializer initializer = (DeviceInitializer)((PayActivity)context).getModule(DeviceInitializer.class.toString());
        if (initializer != null)
        {
            initializer.start(handler);
        }
    }

    @Override
    protected final void invokeDevice(String action, String data)
    {
        // When devices are disabled for the session, the session's status message is shown instead
        // of calling the service.
        if (PaySession.deviceDisabled)
        {
            showMessage(session.statusMessage, false);
            return;
        }
        DeviceService service = (DeviceService)((PayActivity)context).getModule(DeviceService.class.toString());
        if (service != null)
        {
            service.send(new Handler(new SecureResultCallback(this)), action, data);
        }
    }

    @Override
    protected final boolean supportsDevice()
    {
        return true;
    }

    @Override
    protected final void releaseServices()
    {
        // Each listed device is cast to a bound device to get the connection to unbind.
        List<ServiceDevice> list = PaySession.serviceDevices;
        if (list != null)
        {
            for (ServiceDevice device : list)
            {
                ServiceConnection connection = ((BoundDevice)device).getServiceConnection();
                // Unbinding a connection that is not bound throws IllegalArgumentException, which
                // is caught so the loop moves on to the remaining devices.
                try
                {
                    context.unbindService(connection);
                }
                catch (IllegalArgumentException e)
                {
                    // service was not bound
                }
            }
        }
    }
}
