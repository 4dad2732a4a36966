// Stand-in for the UnionPay card-pay plug-in's device bound through a service connection.
package com.unionpay.sdk.core.device;

import android.content.ServiceConnection;
import com.unionpay.sdk.core.model.ServiceDevice;

public final class BoundDevice extends ServiceDevice {
    private final ServiceConnection connection;

    public BoundDevice(ServiceConnection connection) {
        this.connection = connection;
    }

    public ServiceConnection getServiceConnection() {
        return connection;
    }
}
