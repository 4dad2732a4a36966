package com.kwai.sdk.subbus.pay.model;

import com.google.gson.annotations.SerializedName;

/**
 * The pay variant the server assigns a user (its "pay_config"): DEFAULT until a config came,
 * EMPTY when the server sent no pay settings, NONE when the user gets no pay channel. Its value is
 * what the pay code sends back to the server and hands to the game as the merchant id.
 */
public enum PayConfig {
    @SerializedName("default")
    DEFAULT("default"),
    @SerializedName("empty")
    EMPTY("empty"),
    @SerializedName("none")
    NONE("none");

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
}
