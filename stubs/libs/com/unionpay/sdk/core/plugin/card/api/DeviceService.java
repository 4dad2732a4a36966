// Stand-in for the UnionPay card-pay plug-in's device service module (no module of it is in this build).
package com.unionpay.sdk.core.plugin.card.api;

import android.os.Handler;

public interface DeviceService {
    void send(Handler resultHandler, String action, String data);
}
