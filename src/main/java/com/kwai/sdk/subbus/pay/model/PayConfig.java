package com.kwai.sdk.subbus.pay.model;

import com.google.gson.annotations.SerializedName;

/**
 * The pay variant the server assigns a user (its "pay_config"): DEFAULT until a config came,
 * EMPTY when the server sent no pay settings, NONE when the user gets no pay channel, ORDER_SYS when
 * the game pays through the order system (IPay mode 1). Its value is what the pay code sends back to
 * the server and hands to the game as the merchant id.
 */
public enum PayConfig {
    @SerializedName("default")
    DEFAULT("default"),
    @SerializedName("empty")
    EMPTY("empty"),
    @SerializedName("none")
    NONE("none"),
    @SerializedName("order_sys")
    ORDER_SYS("order_sys");

    private final String value;

    PayConfig(String value) {
        this.value = value;
    }

    public String getConfigValue() {
        return value;
    }

    public String getMerchantId() {
        return value;
    }

    /** The mode of the IPay factory this config asks for. */
    public int getMode() {
        return this == ORDER_SYS ? 1 : 0;
    }
}
