/*
 * Gson model for the order-cancel reply, holding the code and msg fields.
 */
package com.kwai.sdk.coupon.cancel;

import com.google.gson.annotations.SerializedName;

public class CancelOrderResponse {

    @SerializedName("code")
    public int code ;

    @SerializedName("msg")
    public String msg;

}
