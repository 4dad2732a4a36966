// Stand-in backend routes: the billing server (limit check, coupons, orders, order query) and the pay gateway (channel config, prepay, H5 pay page).
package com.example.backend;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Billing for the signed-in user (the game_token cookie). An order is made from the request's
 * fields and stays unpaid: only a test's own call to markPaid pays it, as the channel's app
 * would. The gateway offers each channel as H5 unless the app has the channel's SDK; a prepay
 * must name a known order (its extra_info) with the order's amount. A user a test forbid is
 * refused by the limit check (minor protection); one a test marked uncertified gets no order.
 */
public class PayRoutes {
    private final StandInServer server;
    private final Map<String, JsonObject> orders = new ConcurrentHashMap<>();
    private final Set<String> paid = ConcurrentHashMap.newKeySet();
    private final Map<String, String> forbidden = new ConcurrentHashMap<>();
    private final Set<String> uncertified = ConcurrentHashMap.newKeySet();

    PayRoutes(StandInServer server) {
        this.server = server;
        server.route("/pay/api/order/v2/checklimit", this::checkLimit);
        server.route("/pay/api/coupon/order/usable", (request, response) -> response.json(result(1, null)));
        server.route("/pay/api/order", this::order);
        server.route("/pay/api/order/query", this::query);
        server.route("/pay/gateway/config", this::config);
        server.route("/pay/gateway/prepay", this::prepay);
        server.route("/pay/gateway/h5/", this::h5Page);
    }

    /** The channel's app paid the order (its SDK order id). */
    public void markPaid(String orderId) {
        if (!orders.containsKey(orderId)) {
            throw new IllegalArgumentException("no order " + orderId);
        }
        paid.add(orderId);
    }

    /** Whether the order (its SDK order id) was paid. */
    public boolean isPaid(String orderId) {
        return paid.contains(orderId);
    }

    /** The limit check refuses userId's payments with message. */
    public void forbid(String userId, String message) {
        forbidden.put(userId, message);
    }

    /** userId has not passed real-name certification: its orders are refused with code 119. */
    public void requireRealName(String userId) {
        uncertified.add(userId);
    }

    /** The orders made so far, by SDK order id. */
    public Map<String, JsonObject> orders() {
        return orders;
    }

    private static JsonObject result(int code, String message) {
        JsonObject json = new JsonObject();
        json.addProperty("code", code);
        if (message != null) {
            json.addProperty("message", message);
        }
        return json;
    }

    private void checkLimit(StandInServer.Request request, StandInServer.Response response) {
        String user = server.userOf(request);
        if (user == null) {
            response.json(result(0, "not signed in"));
            return;
        }
        String message = forbidden.get(user);
        JsonObject json = result(1, message);
        json.addProperty("forbidden", message != null);
        response.json(json);
    }

    private void order(StandInServer.Request request, StandInServer.Response response) {
        String user = server.userOf(request);
        Map<String, String> form = request.form();
        int money = form.containsKey("money") ? Integer.parseInt(form.get("money")) : 0;
        if (user == null || money <= 0 || form.get("product_id") == null) {
            response.json(result(3004, user == null ? "not signed in" : "bad order"));
            return;
        }
        if (uncertified.contains(user)) {
            response.json(result(119, "real-name certification needed"));
            return;
        }
        String orderId = UUID.randomUUID().toString().replace("-", "");
        JsonObject extra = new JsonObject();
        extra.addProperty("order_id", orderId);
        JsonObject data = new JsonObject();
        data.addProperty("order_id", orderId);
        data.addProperty("order_no", "G" + orderId);
        data.addProperty("app_id", request.header("context-app-id", ""));
        data.addProperty("merchant_id", request.header("context-app-id", ""));
        data.addProperty("amount", money);
        data.addProperty("notify_url", form.get("notify_url"));
        data.addProperty("sign", Integer.toHexString((orderId + money).hashCode()));
        data.addProperty("timestamp", String.valueOf(System.currentTimeMillis()));
        data.addProperty("extra_info", extra.toString());
        data.addProperty("currency_type", form.get("currency_type"));
        data.addProperty("server_id", form.get("server_id"));
        data.addProperty("role_id", form.get("role_id"));
        data.addProperty("extension", form.get("extension"));
        JsonObject order = data.deepCopy();
        order.addProperty("user", user);
        order.addProperty("product_id", form.get("product_id"));
        order.addProperty("third_party_trade_no", form.get("third_party_trade_no"));
        order.addProperty("sdk_payload", form.get("sdk_payload"));
        orders.put(orderId, order);
        JsonObject json = result(1, null);
        json.addProperty("data", data.toString());
        response.json(json);
    }

    private void query(StandInServer.Request request, StandInServer.Response response) {
        String orderId = request.form().get("allin_trade_no");
        if (orderId == null || !orders.containsKey(orderId)) {
            response.json(result(0, "no order"));
            return;
        }
        JsonObject json = result(1, null);
        json.addProperty("paid", paid.contains(orderId));
        response.json(json);
    }

    private void config(StandInServer.Request request, StandInServer.Response response) {
        Map<String, String> form = request.form();
        JsonObject providers = new JsonObject();
        providers.addProperty("WECHAT", "true".equals(form.get("wechatSdk")) ? "SDK" : "H5");
        providers.addProperty("ALIPAY", "true".equals(form.get("alipaySdk")) ? "SDK" : "H5");
        JsonObject json = new JsonObject();
        json.add("providerConfig", providers);
        json.addProperty("msg", "ok");
        response.json(json);
    }

    private void prepay(StandInServer.Request request, StandInServer.Response response) {
        Map<String, String> form = request.form();
        JsonObject order = null;
        try {
            String orderId = JsonParser.parseString(form.get("extra_info")).getAsJsonObject().get("order_id").getAsString();
            order = orders.get(orderId);
        } catch (RuntimeException e) {
            // no order named
        }
        if (order == null || !String.valueOf(order.get("amount").getAsInt()).equals(form.get("amount"))) {
            response.json(result(0, "bad prepay"));
            return;
        }
        String orderId = order.get("order_id").getAsString();
        String provider = form.get("provider");
        JsonObject json = result(1, null);
        json.addProperty("outTradeNo", orderId);
        json.addProperty("providerConfig", "{\"provider\":\"" + provider + "\",\"trade_no\":\"" + orderId + "\"}");
        if ("h5".equals(form.get("pay_url_type"))) {
            json.addProperty("h5Url", server.url() + "/pay/gateway/h5/" + orderId + "?provider=" + provider);
        }
        response.json(json);
    }

    /** The H5 pay page: a link that opens the channel's app on this order. */
    private void h5Page(StandInServer.Request request, StandInServer.Response response) {
        String orderId = request.path.substring("/pay/gateway/h5/".length());
        String link = "wechat".equals(request.query("provider"))
                ? "weixin://wap/pay?trade_no=" + orderId
                : "alipays://platformapi/startapp?trade_no=" + orderId;
        response.text("<html><body><a href=\"" + link + "\">pay</a></body></html>");
    }
}
