// Stand-in backend routes: the pop-ups (after sign-in and after a pay), the float ball's red dot, and the pop-ups' image CDN.
package com.example.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * What a test set up: the pop-ups each user is shown after signing in (GET /game-sdk/notify/popup,
 * type 0), whether a user's float ball has a red dot, the coupon pop-up after an order is paid, and
 * the images the pop-ups show. A user who is not signed in (no game_token cookie) gets result 109.
 */
public class NotifyRoutes {
    private final StandInServer server;
    private final Map<String, JsonArray> popups = new ConcurrentHashMap<>();
    private final Map<String, Boolean> redDots = new ConcurrentHashMap<>();
    private final Map<String, JsonObject> paidCoupons = new ConcurrentHashMap<>();
    private final Map<String, byte[]> images = new ConcurrentHashMap<>();

    NotifyRoutes(StandInServer server) {
        this.server = server;
        server.route("/game-sdk/notify/popup", this::popups);
        server.route("/game-sdk/notify/floating-red-dot", this::redDot);
        server.route("/pay/api/coupon/touch", this::couponTouch);
        server.route("/cdn/images/", this::image);
    }

    /**
     * Set by a test: after signing in gameId is shown a pop-up of this style (1 coupon, 2 coupon
     * list, 3 image and text, 4 image) with its config; its link opens jumpUrl as jumpType says.
     */
    public void addPopup(String gameId, int style, JsonObject config, int jumpType, String jumpUrl, String jumpText) {
        JsonObject item = new JsonObject();
        item.addProperty("style", style);
        item.addProperty("jumpType", jumpType);
        item.addProperty("jumpUrl", jumpUrl);
        item.addProperty("jumpText", jumpText);
        item.add("config", config);
        popups.computeIfAbsent(gameId, k -> new JsonArray()).add(item);
    }

    /** Set by a test: whether gameId's float ball shows a red dot. */
    public void setRedDot(String gameId, boolean shown) {
        redDots.put(gameId, shown);
    }

    /** Set by a test: after the order (its SDK order id) is paid, a coupon pop-up with title and content. */
    public void couponAfterPay(String orderId, String title, String content) {
        JsonObject data = new JsonObject();
        data.addProperty("title", title);
        data.addProperty("content", content);
        paidCoupons.put(orderId, data);
    }

    /** An image (PNG bytes) for the pop-ups: its address on this server. */
    public String addImage(String name, byte[] png) {
        images.put("/cdn/images/" + name, png);
        return server.url() + "/cdn/images/" + name;
    }

    private JsonObject result(StandInServer.Request request) {
        JsonObject json = new JsonObject();
        json.addProperty("result", server.userOf(request) == null ? 109 : 1);
        return json;
    }

    private void popups(StandInServer.Request request, StandInServer.Response response) {
        JsonObject json = result(request);
        JsonArray items = popups.get(String.valueOf(server.userOf(request)));
        json.add("items", items == null || !"0".equals(request.query("type")) ? new JsonArray() : items.deepCopy());
        response.json(json);
    }

    private void redDot(StandInServer.Request request, StandInServer.Response response) {
        JsonObject dot = new JsonObject();
        dot.addProperty("globalRedDot", redDots.getOrDefault(String.valueOf(server.userOf(request)), false));
        dot.addProperty("nextInterval", 120);
        JsonObject json = result(request);
        json.add("floatingRedDots", dot);
        response.json(json);
    }

    private void couponTouch(StandInServer.Request request, StandInServer.Response response) {
        String orderId = request.query("allin_trade_no");
        JsonObject data = orderId == null ? null : paidCoupons.get(orderId);
        JsonObject json = new JsonObject();
        json.addProperty("code", data != null ? 1 : 0);
        json.addProperty("message", data != null ? "" : "no coupon");
        json.add("data", data);
        response.json(json);
    }

    private void image(StandInServer.Request request, StandInServer.Response response) {
        byte[] png = images.get(request.path);
        if (png == null) {
            response.status(404).text("no image " + request.path);
            return;
        }
        response.body = png;
        response.contentType = "image/png";
    }
}
