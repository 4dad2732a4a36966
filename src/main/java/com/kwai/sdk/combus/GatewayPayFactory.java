package com.kwai.sdk.combus;

import com.kwai.sdk.pay.GatewayPay;
import com.kwai.sdk.subbus.pay.IPay;

/**
 * getMode returns 0. Each createInstance call builds a new GatewayPay.
 */
public final class GatewayPayFactory {
    public static int getMode() {
        return 0;
    }

    public static Class getInterfaceClass() {
        return IPay.class;
    }

    public static GatewayPay createInstance(){
        return new GatewayPay();
    }
}
