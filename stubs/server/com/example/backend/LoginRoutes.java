// Stand-in backend routes: sign-in, tokens, logoff, user info, bind, SMS codes, certification, H5 oauth.
package com.example.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The stand-in's sign-in routes: tourist accounts per game and device, refresh-token and
 * auth-code sign-in, logout, user info, binding, the cooling-off cancel, one-tap real-name
 * authorisation, and the phone path (SMS code, code check, multi-account choice and the H5
 * authorisation page, also at the older stack's /oauth2/authorize, that hands out an auth code). Every answer is computed from the request and
 * what earlier requests left: tokens come from StandInServer.issueToken, codes are random and
 * recorded so a test can read the one "sent" to a phone.
 */
public class LoginRoutes {
    private static final int OK = 1;
    private static final int MULTI_USER = 100110031;

    private final StandInServer server;
    private final Random random = new Random();
    private final AtomicInteger nextId = new AtomicInteger(1000);
    private final Map<String, Account> accounts = new ConcurrentHashMap<>();
    private final Map<String, String> touristsByDevice = new ConcurrentHashMap<>();
    private final Map<String, String> accountsByPhone = new ConcurrentHashMap<>();
    private final Map<String, String> smsCodes = new ConcurrentHashMap<>();
    private final Map<String, String> oauthTickets = new ConcurrentHashMap<>();
    private final Map<String, String> authCodes = new ConcurrentHashMap<>();
    private final List<String> loggedOut = Collections.synchronizedList(new ArrayList<String>());

    /** One game account. */
    public static class Account {
        public final String gameId;
        public volatile String name;
        public volatile boolean anonymous;
        public volatile String refreshToken;
        public volatile String token;
        /** Set by a test: the account asked to be deleted and is in its cooling-off period. */
        public volatile boolean submitDelete;
        /** Set by a test: sign-in asks for real-name authorisation. */
        public volatile boolean needAuthorize;

        Account(String gameId, String name, boolean anonymous) {
            this.gameId = gameId;
            this.name = name;
            this.anonymous = anonymous;
        }
    }

    public LoginRoutes(StandInServer server) {
        this.server = server;
        server.route("/game/anonymous", this::tourist);
        server.route("/game/login", this::codeLogin);
        server.route("/game/refresh_token", this::refresh);
        server.route("/game/logout", this::logout);
        server.route("/game/user_info", this::userInfo);
        server.route("/game/bind", this::bind);
        server.route("/game/account/cancel-delete", this::cancelDelete);
        server.route("/game/certificate/asyncAuthorize", this::authorize);
        server.route("/pass/kuaishou/sms/requestMobileCode", this::sendSms);
        server.route("/pass/kuaishou/login/mobileCode", this::checkSms);
        server.route("/pass/kuaishou/login/multiUserToken", this::chooseUser);
        server.route("/h5/oauth/authorize", this::authorizePage);
        server.route("/oauth2/authorize", this::authorizePage);
    }

    public Account account(String gameId) {
        return accounts.get(gameId);
    }

    /** The code last sent to phone, or null. */
    public String sentCode(String phone) {
        return smsCodes.get(phone);
    }

    /** Plays the vendor app: the auth code it hands the game once the account's user authorised it. */
    public String authCode(Account account) {
        String code = UUID.randomUUID().toString();
        authCodes.put(code, account.gameId);
        return code;
    }

    /** The account a vendor code (authCode, or the authorise page's) names, the code used up; or null. */
    public Account redeem(String code) {
        String gameId = code == null ? null : authCodes.remove(code);
        return gameId == null ? null : accounts.get(gameId);
    }

    /** The game tokens logged out so far. */
    public List<String> loggedOutTokens() {
        return loggedOut;
    }

    /** A signed-up account the phone signs in to; a second one makes the phone a multi-account one. */
    public Account addPhoneAccount(String phone, String name) {
        Account account = newAccount(name, false);
        String previous = accountsByPhone.get(phone);
        accountsByPhone.put(phone, previous == null ? account.gameId : previous + "," + account.gameId);
        return account;
    }

    private Account newAccount(String name, boolean anonymous) {
        String gameId = String.valueOf(nextId.incrementAndGet());
        Account account = new Account(gameId, name == null ? "游客" + gameId : name, anonymous);
        accounts.put(gameId, account);
        return account;
    }

    private static JsonObject result(int result, String errorMsg) {
        JsonObject json = new JsonObject();
        json.addProperty("result", result);
        if (errorMsg != null) {
            json.addProperty("error_msg", errorMsg);
        }
        return json;
    }

    private JsonObject user(Account account) {
        JsonObject user = result(OK, null);
        user.addProperty("game_id", account.gameId);
        user.addProperty("user_name", account.name);
        user.addProperty("anonymous", account.anonymous);
        return user;
    }

    /**
     * A sign-in answer with a fresh token for the account, and a fresh refresh token unless the
     * sign-in is by refresh: a refresh token stays valid until logout.
     */
    private JsonObject signIn(Account account, boolean newUser, boolean byRefresh) {
        account.token = server.issueToken(account.gameId);
        if (!byRefresh) {
            account.refreshToken = UUID.randomUUID().toString();
        }
        JsonObject json = result(OK, null);
        json.addProperty("game_id", account.gameId);
        json.addProperty("game_token", account.token);
        json.addProperty("token_sign", Integer.toHexString((account.gameId + account.token).hashCode()));
        json.addProperty("refresh_token", account.refreshToken);
        json.addProperty("new_user", newUser);
        json.addProperty("anonymous", account.anonymous);
        json.addProperty("submit_delete", account.submitDelete);
        json.addProperty("delete_left_time", account.submitDelete ? 7 * 24 * 3600 : 0);
        json.addProperty("ts", System.currentTimeMillis());
        json.add("user", user(account));
        JsonObject addiction = new JsonObject();
        addiction.addProperty("status", 0);
        addiction.addProperty("message", "");
        json.add("addiction", addiction);
        JsonObject certification = new JsonObject();
        certification.addProperty("need_authorize", account.needAuthorize);
        certification.addProperty("message", account.needAuthorize ? "请完成实名授权 %s" : "");
        json.add("certification", certification);
        return json;
    }

    private void tourist(StandInServer.Request request, StandInServer.Response response) {
        String device = request.header("device-id", "");
        String app = request.header("context-app-id", "");
        if (device.isEmpty()) {
            response.json(result(0, "no device id"));
            return;
        }
        String key = app + "/" + device;
        String gameId = touristsByDevice.get(key);
        boolean newUser = gameId == null;
        if (newUser) {
            gameId = newAccount(null, true).gameId;
            touristsByDevice.put(key, gameId);
        }
        response.json(signIn(accounts.get(gameId), newUser, false));
    }

    private String code(StandInServer.Request request) {
        JsonObject body = request.json();
        return body.has("code") ? body.get("code").getAsString() : request.query("code");
    }

    private void codeLogin(StandInServer.Request request, StandInServer.Response response) {
        String gameId = code(request) == null ? null : authCodes.remove(code(request));
        if (gameId == null) {
            response.json(result(100201111, "invalid code"));
            return;
        }
        response.json(signIn(accounts.get(gameId), false, false));
    }

    private void refresh(StandInServer.Request request, StandInServer.Response response) {
        Map<String, String> form = request.form();
        Account account = accountOfToken(form.get("game_token"));
        if (account == null || form.get("refresh_token") == null
                || !form.get("refresh_token").equals(account.refreshToken)) {
            response.json(result(100200103, "token expired"));
            return;
        }
        response.json(signIn(account, false, true));
    }

    private Account accountOfToken(String token) {
        if (token == null || loggedOut.contains(token)) {
            return null;
        }
        for (Account account : accounts.values()) {
            if (token.equals(account.token)) {
                return account;
            }
        }
        return null;
    }

    private void logout(StandInServer.Request request, StandInServer.Response response) {
        Map<String, String> form = request.form();
        Account account = accountOfToken(form.get("game_token"));
        if (account == null || !account.gameId.equals(form.get("game_id"))) {
            response.json(result(0, "not signed in"));
            return;
        }
        loggedOut.add(account.token);
        account.token = null;
        account.refreshToken = null;
        response.json(result(OK, null));
    }

    private void userInfo(StandInServer.Request request, StandInServer.Response response) {
        Account account = accounts.get(String.valueOf(request.query("game_id")));
        response.json(account == null ? result(0, "no such user") : user(account));
    }

    private void bind(StandInServer.Request request, StandInServer.Response response) {
        Account account = accountOfToken(request.cookie("game_token"));
        String target = code(request) == null ? null : authCodes.remove(code(request));
        if (account == null || target == null) {
            response.json(result(0, account == null ? "not signed in" : "invalid code"));
            return;
        }
        account.anonymous = false;
        account.name = accounts.get(target).name;
        JsonObject json = result(OK, null);
        json.add("user_info", user(account));
        response.json(json);
    }

    private void cancelDelete(StandInServer.Request request, StandInServer.Response response) {
        Account account = accountOfToken(request.cookie("game_token"));
        if (account == null) {
            response.json(result(0, "not signed in"));
            return;
        }
        account.submitDelete = false;
        response.json(result(OK, null));
    }

    private void authorize(StandInServer.Request request, StandInServer.Response response) {
        Account account = accountOfToken(request.cookie("game_token"));
        JsonObject json = result(account == null ? 0 : OK, account == null ? "not signed in" : null);
        json.addProperty("authorized", account != null && account.needAuthorize);
        if (account != null) {
            account.needAuthorize = false;
        }
        response.json(json);
    }

    private void sendSms(StandInServer.Request request, StandInServer.Response response) {
        String phone = request.form().get("phone");
        if (phone == null || !phone.matches("1\\d{10}")) {
            response.json(result(100110001, "手机号格式错误"));
            return;
        }
        smsCodes.put(phone, String.format("%06d", random.nextInt(1000000)));
        response.json(result(OK, null));
    }

    private void checkSms(StandInServer.Request request, StandInServer.Response response) {
        Map<String, String> form = request.form();
        String phone = form.get("phone");
        String owned = phoneAccounts(phone, form.get("smsCode"));
        if (owned == null) {
            response.json(result(100110002, "验证码错误"));
            return;
        }
        String[] ids = owned.split(",");
        if (ids.length == 1) {
            response.json(ticket(phone, ids[0]));
            return;
        }
        String multiUserToken = UUID.randomUUID().toString();
        oauthTickets.put("multi:" + multiUserToken, phone);
        JsonObject json = result(MULTI_USER, null);
        json.addProperty("phone", phone);
        json.addProperty("multiUserToken", multiUserToken);
        JsonArray users = new JsonArray();
        for (String id : ids) {
            JsonObject user = new JsonObject();
            user.addProperty("userId", Long.parseLong(id));
            user.addProperty("name", accounts.get(id).name);
            users.add(user);
        }
        json.add("userInfos", users);
        response.json(json);
    }

    /**
     * The ids ("a,b") of the accounts the phone signs in to when smsCode is the code last sent to
     * it (a first sign-in signs one up), or null; the code is used up.
     */
    private String phoneAccounts(String phone, String smsCode) {
        String code = phone == null ? null : smsCodes.get(phone);
        if (code == null || !code.equals(smsCode)) {
            return null;
        }
        smsCodes.remove(phone);
        if (!accountsByPhone.containsKey(phone)) {
            addPhoneAccount(phone, "用户" + phone.substring(phone.length() - 4));
        }
        return accountsByPhone.get(phone);
    }

    private JsonObject ticket(String phone, String gameId) {
        String st = UUID.randomUUID().toString();
        oauthTickets.put(st, gameId);
        JsonObject json = result(OK, null);
        json.addProperty("phone", phone);
        json.addProperty("kuaishou.oauth_st", st);
        json.addProperty("userId", gameId);
        return json;
    }

    private void chooseUser(StandInServer.Request request, StandInServer.Response response) {
        Map<String, String> form = request.form();
        String phone = oauthTickets.get("multi:" + form.get("multiUserToken"));
        String target = form.get("targetUserId");
        if (phone == null || !phone.equals(form.get("phone")) || target == null
                || !("," + accountsByPhone.get(phone) + ",").contains("," + target + ",")) {
            response.json(result(100110003, "invalid choice"));
            return;
        }
        oauthTickets.remove("multi:" + form.get("multiUserToken"));
        response.json(ticket(phone, target));
    }

    /**
     * The H5 authorisation page: with a valid ticket cookie, or posted a phone and the code sent
     * to it (its first account), it redirects to redirect_uri with a code; without either it is a
     * sign-in form.
     */
    private void authorizePage(StandInServer.Request request, StandInServer.Response response) {
        String gameId = request.cookie("kuaishou.oauth_st") == null ? null
                : oauthTickets.remove(request.cookie("kuaishou.oauth_st"));
        Map<String, String> form = request.form();
        String owned = gameId == null ? phoneAccounts(form.get("phone"), form.get("smsCode")) : null;
        gameId = owned == null ? gameId : owned.split(",")[0];
        String redirect = request.query("redirect_uri");
        if (redirect == null) {
            response.status(400).text("no redirect_uri");
            return;
        }
        if (gameId == null) {
            response.text("<html><form method='post'><input name='phone'><input name='smsCode'>"
                    + "<button>登录并授权</button></form></html>");
            response.contentType = "text/html; charset=utf-8";
            return;
        }
        String code = authCode(accounts.get(gameId));
        response.text("<html><script>location.href='" + redirect + "?code=" + code
                + "&state=" + request.query("state") + "';</script></html>");
        response.contentType = "text/html; charset=utf-8";
    }
}
