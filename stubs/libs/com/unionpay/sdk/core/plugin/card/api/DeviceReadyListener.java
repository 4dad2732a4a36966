// Stand-in for the UnionPay card-pay plug-in's device ready callback.
package com.unionpay.sdk.core.plugin.card.api;

import com.unionpay.sdk.core.model.DeviceInfo;
import java.util.ArrayList;

public interface DeviceReadyListener {
    void onDeviceReady(ArrayList<DeviceInfo> devices);
}
