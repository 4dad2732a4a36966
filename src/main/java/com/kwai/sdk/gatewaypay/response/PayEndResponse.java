package com.kwai.sdk.gatewaypay.response;

import com.google.gson.annotations.SerializedName;

/**
 * The cloud container's end of a pay: the order, the request it answers, its result (0 or 1 paid,
 * 3 cancelled, else failed) and an error message.
 */
public class PayEndResponse {
    @SerializedName("order_no")
    private String orderNo;
    @SerializedName("request_id")
    private String requestId;
    @SerializedName("result_code")
    private int resultCode;
    @SerializedName("error_message")
    private String errorMessage;

    public String getOrderNo() {
        return orderNo;
    }

    public String getRequestId() {
        return requestId;
    }

    public int getResultCode() {
        return resultCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
