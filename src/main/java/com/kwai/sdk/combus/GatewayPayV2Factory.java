/*
 * PluginManager finds this factory by its class name among its factory names and calls these
 * static methods by reflection to provide PayModule.
 */
package com.kwai.sdk.combus;

import com.kwai.sdk.pay.GatewayPayV2Provider;
import com.kwai.sdk.subbus.pay.PayModule;

/**
 * getMode returns 0. Each createInstance call builds a new GatewayPayV2Provider.
 */
public final class GatewayPayV2Factory {
    public static int getMode() {
        return 0;
    }

    public static Class getInterfaceClass() {
        return PayModule.class;
    }

    public static GatewayPayV2Provider createInstance(){
        return new GatewayPayV2Provider();
    }
}
