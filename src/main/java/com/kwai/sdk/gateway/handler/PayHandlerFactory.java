package com.kwai.sdk.gateway.handler;

import android.app.Activity;

import com.kwai.sdk.combus.filelog.Logger;
import com.kwai.sdk.gateway.PayHandler;

/**
 * The native pay handler of a channel. The channels' native pay SDKs (WeChat, Alipay) are not part
 * of this build, so no channel has one and the cashier's H5 flow pays instead.
 */
public class PayHandlerFactory {

    public static PayHandler create(Activity activity, String provider) {
        Logger.verbose("PayHandlerFactory", "no native pay SDK for " + provider);
        return null;
    }
}
