// Stand-in for the UnionPay card-pay plug-in's device start module (no module of it is in this build).
package com.unionpay.sdk.core.device;

import android.os.Handler;

public interface DeviceInitializer {
    void start(Handler handler);
}
