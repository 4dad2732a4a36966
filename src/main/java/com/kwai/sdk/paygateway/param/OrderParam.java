/*
 * Read by Gson from the order data text. There are no setters, so keys absent from the JSON leave
 * the strings null and money 0.
 */
package com.kwai.sdk.paygateway.param;

import com.google.gson.annotations.SerializedName;

/**
 * The server order's data as the cashier's prepay needs it.
 */
public class OrderParam {
    @SerializedName("order_id")
    private String orderId;
    @SerializedName("order_no")
    private String tradeNo;
    /**
     * The JSON key "amount" fills money and "order_no" fills tradeNo, so these Java names differ
     * from their keys.
     */
    @SerializedName("amount")
    private long money;
    @SerializedName("currency_type")
    private String currencyType;
    @SerializedName("server_id")
    private String serverId;
    @SerializedName("role_id")
    private String roleId;
    @SerializedName("extension")
    private String extension;

    public String getOrderId() {
        return orderId;
    }

    public String getTradeNo() {
        return tradeNo;
    }

    public long getMoney() {
        return money;
    }

    public String getCurrencyType() {
        return currencyType;
    }

    public String getServerId() {
        return serverId;
    }

    public String getRoleId() {
        return roleId;
    }

    public String getExtension() {
        return extension;
    }

    @Override
    public String toString() {
        // Leaves out currency, server, role and extension.
        return "OrderParam{orderId=" + orderId + ", tradeNo=" + tradeNo + ", money=" + money + "}";
    }
}
