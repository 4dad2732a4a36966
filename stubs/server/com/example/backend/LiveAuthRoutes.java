// Stand-in backend routes: the game-live account (anchor token) API, /game/live/token and /game/live/auth.
package com.example.backend;

import com.google.gson.JsonObject;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The live account of a signed-in game user (the game_token cookie): /game/live/token answers
 * it once the user has authorised live, else result 0; /game/live/auth authorises with an auth
 * code that authCode handed out for that user (as the vendor app would) and answers the account;
 * a vendor account's code from LoginRoutes (the older stack's sign-in) makes that account the anchor.
 * The account's service token is a new server token of the user; ssecurity is random per user.
 * An anchor that LiveRoutes holds unverified gets the certificate (face verification) fields too.
 */
public class LiveAuthRoutes {
    private final StandInServer server;
    private final Map<String, JsonObject> authorised = new ConcurrentHashMap<>();
    private final Map<String, String> codes = new ConcurrentHashMap<>();

    LiveAuthRoutes(StandInServer server) {
        this.server = server;
        server.route("/game/live/token", this::token);
        server.route("/game/live/auth", this::auth);
    }

    /** An auth code for userId, as the vendor app hands out when the user agrees to live. */
    public String authCode(String userId) {
        String code = UUID.randomUUID().toString();
        codes.put(code, userId);
        return code;
    }

    private static JsonObject result(int result, String errorMsg) {
        JsonObject json = new JsonObject();
        json.addProperty("result", result);
        if (errorMsg != null) {
            json.addProperty("error_msg", errorMsg);
        }
        return json;
    }

    private void token(StandInServer.Request request, StandInServer.Response response) {
        String user = server.userOf(request);
        JsonObject account = user == null ? null : authorised.get(user);
        response.json(account != null ? withCertificate(user, account)
                : result(0, user == null ? "not signed in" : "live not authorised"));
    }

    private void auth(StandInServer.Request request, StandInServer.Response response) {
        String user = server.userOf(request);
        JsonObject body = request.json();
        String code = body.has("code") ? body.get("code").getAsString() : null;
        // A vendor account's code (its app or authorise page): that account goes live for the user.
        LoginRoutes.Account vendor = code == null || codes.containsKey(code) ? null : server.login.redeem(code);
        if (user == null || code == null || vendor == null && !user.equals(codes.remove(code))) {
            response.json(result(0, user == null ? "not signed in" : "invalid code"));
            return;
        }
        String anchor = vendor == null ? user : vendor.gameId;
        JsonObject account = result(1, null);
        account.addProperty("uid", anchor);
        account.addProperty("user_name", vendor == null ? "anchor " + user : vendor.name);
        account.addProperty("user_head", "");
        account.addProperty("ssecurity", UUID.randomUUID().toString().replace("-", ""));
        account.addProperty("service_token", server.issueToken(anchor));
        authorised.put(user, account);
        response.json(withCertificate(user, account));
    }

    /** An unverified anchor's account names the face verification page and its passport. */
    private JsonObject withCertificate(String user, JsonObject account) {
        if (!server.live.isUnverified(user)) {
            return account;
        }
        JsonObject json = account.deepCopy();
        json.addProperty("live_certificate", false);
        json.addProperty("certificate_url", server.url() + "/live/certificate?uid=" + user);
        json.addProperty("certificate_kpn", "GAME_LIVE");
        json.addProperty("certificate_sid", "game.live.certificate");
        json.addProperty("certificate_token", server.issueToken(user));
        return json;
    }
}
