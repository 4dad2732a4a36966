package com.kwai.sdk.paygateway.channel;

import android.app.Activity;

import com.kwai.sdk.combus.filelog.Logger;
import com.kwai.sdk.paygateway.PayHandler;

/**
 * The native pay handler of a channel. The channels' native pay SDKs (WeChat, Alipay) are not part
 * of this build, so no channel has one: an "inApp" pick fails with code 4 and "h5" pays instead.
 */
public class PayHandlerFactory {

    public static PayHandler create(Activity activity, String provider) {
        Logger.verbose("PayHandlerFactory", "no native pay SDK for " + provider);
        return null;
    }
}
