package com.kwai.sdk.pay.model;

import com.google.gson.annotations.SerializedName;

/**
 * An order's state on the pay server: paid once the payment reached it.
 */
public class QueryOrderResponse {
    @SerializedName("code")
    public int code;
    @SerializedName("message")
    public String message;
    @SerializedName("paid")
    public boolean paid;

    public boolean isPaid() {
        return code == 1 && paid;
    }
}
