package com.kwai.sdk.combus;

import com.kwai.sdk.combus.net.KwaiHttp;
import com.kwai.sdk.pay.PayService;
import com.kwai.sdk.subbus.pay.IPayService;

/**
 * getMode returns 1. Each createInstance call builds a new IPayService over the PayService API.
 */
public final class PayFactory {
    public static int getMode() {
        return 1;
    }

    public static Class getInterfaceClass() {
        return IPayService.class;
    }

    public static IPayService createInstance(){
        return new IPayService() {
            @Override
            public PayService getPayService() {
                return KwaiHttp.ins().getService(PayService.class);
            }
        };
    }
}
