package com.kwai.sdk.pay.model;

import com.kwai.sdk.subbus.pay.model.CouponBean;
import com.kwai.sdk.subbus.pay.model.KwaiPayInfo;

/**
 * One payment in progress: what the game asked for, the coupon and provider chosen, and the
 * server order's data (a JSON text) once created.
 */
public class PayOrder {

    /** Reads the server order's data into the form a pay implementation needs. */
    public interface PayOrderParser<T> {
        T parse(String orderData);
    }

    private final KwaiPayInfo payInfo;
    private CouponBean coupon;
    private PayProvider provider = PayProvider.NONE;
    private String orderData;

    public PayOrder(KwaiPayInfo payInfo) {
        this.payInfo = payInfo;
    }

    public KwaiPayInfo getProductInfo() {
        return payInfo;
    }

    public KwaiPayInfo getProduct() {
        return payInfo;
    }

    public KwaiPayInfo getPayInfo() {
        return payInfo;
    }

    public CouponBean getCoupon() {
        return coupon;
    }

    public void setCoupon(CouponBean coupon) {
        this.coupon = coupon;
    }

    public PayProvider getProvider() {
        return provider;
    }

    public PayProvider getPayProvider() {
        return provider;
    }

    public void setProvider(PayProvider provider) {
        this.provider = provider == null ? PayProvider.NONE : provider;
    }

    public void setOrderData(String orderData) {
        this.orderData = orderData;
    }

    public void setResultJson(String orderData) {
        this.orderData = orderData;
    }

    /** The order data read by parser, or null before the order was created. */
    public <T> T parse(PayOrderParser<T> parser) {
        return orderData == null ? null : parser.parse(orderData);
    }

    public <T> T parseParam(PayOrderParser<T> parser) {
        return parse(parser);
    }

    public <T> T parseOrderParam(PayOrderParser<T> parser) {
        return parse(parser);
    }

    /** The game's own order id. */
    public String getOrderId() {
        return payInfo == null ? null : payInfo.orderId;
    }

    public String getServerId() {
        return payInfo == null ? null : payInfo.serverId;
    }

    @Override
    public String toString() {
        return "PayOrder{payInfo=" + payInfo + ", coupon=" + coupon + ", provider=" + provider.getCode()
                + ", orderData=" + orderData + "}";
    }
}
