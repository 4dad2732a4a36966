// Stand-in for the closed order-pay library's order parameters (orderpay.params): the merchant and the
// order id of the billing server's order data, read with Gson.
package orderpay.params;

import com.google.gson.annotations.SerializedName;

public class OrderParam {
    @SerializedName("merchant_id")
    private String merchantId;
    @SerializedName("order_id")
    private String orderId;

    public String getMerchantId() {
        return merchantId;
    }

    public String getOrderId() {
        return orderId;
    }

    @Override
    public String toString() {
        return "OrderParam{merchantId=" + merchantId + ", orderId=" + orderId + "}";
    }
}
