// Stand-in backend routes: the cashier's coupons and pay providers and the coupon release (billing server) and the pay gateway's V2 provider config and prepay.
package com.example.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The coupons a test offered the user, and the release of an order's coupon (its cancel). The providers the billing server offers the cashier desk (Alipay and WeChat, each paid by H5), and
 * the V2 gateway: the channels of a pay config, and the prepay of one of pay's orders (its order_id
 * and money) on a provider, answered with the H5 page of pay's gateway. Orders stay unpaid here too.
 */
public class PayV2Routes {
    private final StandInServer server;
    private final JsonArray coupons = new JsonArray();
    private final Set<String> cancelled = ConcurrentHashMap.newKeySet();

    PayV2Routes(StandInServer server) {
        this.server = server;
        server.route("/pay/api/coupon/order/usable", this::usableCoupons);
        server.route("/pay/api/order/cancel", this::cancel);
        server.route("/pay/api/order/getSupportPayProvider", this::providers);
        server.route("/pay/gateway/v2/config", this::config);
        server.route("/pay/gateway/v2/prepay", this::prepay);
    }

    /** The user may pay with a coupon worth value cents off. */
    public void offerCoupon(String id, int value) {
        offerCoupon(id, value, 0);
    }

    /** As offerCoupon(id, value), the coupon ending at noneffectiveTime (ms; 0 for none given). */
    public synchronized void offerCoupon(String id, int value, long noneffectiveTime) {
        JsonObject coupon = new JsonObject();
        coupon.addProperty("noneffectiveTime", noneffectiveTime);
        coupon.addProperty("id", id);
        coupon.addProperty("title", "coupon " + id);
        coupon.addProperty("useCoupon", true);
        coupon.addProperty("value", value);
        coupons.add(coupon);
    }

    /** The orders whose coupon was released (cancelled), by SDK order id. */
    public Set<String> cancelled() {
        return cancelled;
    }

    private synchronized void usableCoupons(StandInServer.Request request, StandInServer.Response response) {
        JsonObject json = new JsonObject();
        json.addProperty("code", 1);
        json.add("coupons", coupons.deepCopy());
        response.json(json);
    }

    private void cancel(StandInServer.Request request, StandInServer.Response response) {
        String orderId = request.form().get("allin_trade_no");
        JsonObject json = new JsonObject();
        json.addProperty("code", orderId != null && server.pay.orders().containsKey(orderId) && cancelled.add(orderId) ? 1 : 0);
        json.addProperty("msg", "cancel");
        response.json(json);
    }

    private static JsonObject provider(String code, String name) {
        JsonObject json = new JsonObject();
        json.addProperty("provider", code);
        json.addProperty("name", name);
        json.addProperty("payMethod", "h5");
        json.addProperty("channelId", code.toLowerCase() + "_h5");
        return json;
    }

    private void providers(StandInServer.Request request, StandInServer.Response response) {
        JsonArray providers = new JsonArray();
        providers.add(provider("ALIPAY", "支付宝"));
        providers.add(provider("WECHAT", "微信"));
        JsonObject json = new JsonObject();
        json.addProperty("code", server.userOf(request) == null ? 0 : 1);
        json.add("providers", providers);
        response.json(json);
    }

    private void config(StandInServer.Request request, StandInServer.Response response) {
        JsonObject providers = new JsonObject();
        providers.addProperty("WECHAT", "H5");
        providers.addProperty("ALIPAY", "H5");
        JsonObject json = new JsonObject();
        json.add("providerConfig", providers);
        response.json(json);
    }

    private void prepay(StandInServer.Request request, StandInServer.Response response) {
        Map<String, String> form = request.form();
        String orderId = form.get("order_id");
        JsonObject order = orderId == null ? null : server.pay.orders().get(orderId);
        JsonObject json = new JsonObject();
        if (order == null || !String.valueOf(order.get("amount").getAsInt()).equals(form.get("money"))) {
            json.addProperty("code", 0);
            json.addProperty("message", "bad prepay");
            response.json(json);
            return;
        }
        json.addProperty("code", 1);
        json.addProperty("outTradeNo", orderId);
        json.addProperty("providerConfig", "{\"provider\":\"" + form.get("provider") + "\",\"trade_no\":\"" + orderId + "\"}");
        if ("h5".equals(form.get("pay_method"))) {
            json.addProperty("h5Url", server.url() + "/pay/gateway/h5/" + orderId + "?provider=" + form.get("provider"));
        }
        response.json(json);
    }
}
