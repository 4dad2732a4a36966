package com.kwai.sdk.subbus.pay.model;

/**
 * The pay config that means no pay channel.
 */
public final class PayChannelType {
    public static final PayConfig NONE = PayConfig.NONE;
}
