/*
 * Supplies, for the IPay interface, a mode of 1 and a new OrderSysPay on every createInstance
 * call.
 */
package com.kwai.sdk.combus;

import com.kwai.sdk.pay.OrderSysPay;
import com.kwai.sdk.subbus.pay.IPay;

public final class OrderSysPayFactory {
    public static int getMode() {
        return 1;
    }

    public static Class getInterfaceClass() {
        return IPay.class;
    }

    public static OrderSysPay createInstance(){
        return new OrderSysPay();
    }
}
