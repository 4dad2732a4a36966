package com.kwai.sdk.subbus.pay.model;

/**
 * What the game asks to pay for. price is in cents; dPrice is the amount in yuan where a caller
 * gives no price.
 */
public class KwaiPayInfo {
    public String roleId;
    public String roleName;
    public String roleLevel;
    public String serverId;
    public String serverName;
    public String productId;
    public String productName;
    public int productNum;
    public String productDesc;
    public int price;
    public double dPrice;
    public String currencyType;
    public String notifyUrl;
    public String userIp;
    public String extension;
    public String orderId;
    public String sign;

    @Override
    public String toString() {
        return "KwaiPayInfo{roleId=" + roleId + ", roleName=" + roleName + ", roleLevel=" + roleLevel
                + ", serverId=" + serverId + ", serverName=" + serverName + ", productId=" + productId
                + ", productName=" + productName + ", productNum=" + productNum + ", productDesc=" + productDesc
                + ", price=" + price + ", currencyType=" + currencyType + ", notifyUrl=" + notifyUrl
                + ", userIp=" + userIp + ", extension=" + extension + ", orderId=" + orderId + "}";
    }
}
