// Stand-in backend routes: the face verification vendor's servers (login, config CDN, compare, analytics).
package com.example.backend;

import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * The face verification servers: the SDK login (ssoLogin, which hands out the csrfToken the later
 * requests carry), the threshold config files of the CDN, the compare upload and the analytics
 * collection. A compare succeeds only when the photo uploaded equals the one enrolled for the
 * login's user (enroll, a test's own call); without an enrolled face it fails.
 */
public class FaceRoutes {
    public static final String LOGIN_PATH = "/api/idap/v2/ssoLogin";
    public static final String COMPARE_PATH = "/api/lightdiff/facecompare";
    public static final String LIVE_UPLOAD_PATH = "/api/lightdifflive/upload";
    /** The action-liveness page's compare upload. */
    public static final String ACT_COMPARE_PATH = "/api/middle/facecompare";
    public static final String CONFIG_PATH = "/kyc/";
    public static final String TRACE_PATH = "/rcrm-codcs/mob-data-collect";

    private final Map<String, String> usersByCsrfToken = new HashMap<>();
    private final Map<String, byte[]> enrolledFaces = new HashMap<>();
    private final List<JsonObject> events = new ArrayList<>();

    public FaceRoutes(StandInServer server) {
        server.route(LOGIN_PATH, this::login);
        server.route(COMPARE_PATH, this::compare);
        server.route(LIVE_UPLOAD_PATH, this::compare);
        server.route(ACT_COMPARE_PATH, this::compare);
        server.route(CONFIG_PATH, this::config);
        server.route(TRACE_PATH, this::trace);
    }

    /** The face the compare accepts for userId. */
    public synchronized void enroll(String userId, byte[] photo) {
        enrolledFaces.put(userId, photo);
    }

    /** The analytics events received so far, oldest first. */
    public synchronized List<JsonObject> events() {
        return new ArrayList<>(events);
    }

    private void login(StandInServer.Request request, StandInServer.Response response) throws IOException {
        JsonObject body = request.json();
        String userId = request.query("user_id");
        Map<String, Object> answer = new HashMap<>();
        if (isEmpty(request.query("app_id")) || isEmpty(userId) || isEmpty(request.query("nonce"))
                || isEmpty(request.query("sign")) || !body.has("orderNo")) {
            answer.put("code", "66660001");
            answer.put("msg", "missing login parameters");
            response.json(answer);
            return;
        }
        String token = UUID.randomUUID().toString();
        synchronized (this) {
            usersByCsrfToken.put(token, userId);
        }
        Map<String, String> result = new HashMap<>();
        result.put("needAuth", "0");
        result.put("needLogReport", "1");
        result.put("protocolName", "人脸验证服务协议");
        result.put("protocolCorpName", "Stand-in Verify");
        answer.put("code", "0");
        answer.put("msg", "success");
        answer.put("csrfToken", token);
        answer.put("result", result);
        response.json(answer);
    }

    private void compare(StandInServer.Request request, StandInServer.Response response) throws IOException {
        byte[] token = request.part("csrfToken");
        byte[] photo = request.part("photoFile");
        Map<String, Object> answer = new HashMap<>();
        String userId;
        byte[] enrolled;
        synchronized (this) {
            userId = token == null ? null : usersByCsrfToken.get(new String(token, "UTF-8"));
            enrolled = userId == null ? null : enrolledFaces.get(userId);
        }
        if (userId == null) {
            answer.put("code", "66660004");
            answer.put("msg", "not logged in");
        } else if (photo == null || photo.length == 0) {
            answer.put("code", "66660011");
            answer.put("msg", "no photo");
        } else {
            boolean same = enrolled != null && Arrays.equals(enrolled, photo);
            Map<String, String> result = new HashMap<>();
            result.put("sign", UUID.randomUUID().toString().replace("-", ""));
            result.put("liveRate", "99");
            result.put("similarity", same ? "95" : "10");
            result.put("retry", same ? "0" : "1");
            answer.put("code", same ? "0" : "66660015");
            answer.put("msg", same ? "success" : "face does not match");
            answer.put("result", result);
        }
        response.json(answer);
    }

    /** The threshold files: the SDK's own defaults, for every model. */
    private void config(StandInServer.Request request, StandInServer.Response response) {
        Map<String, Object> config = new HashMap<>();
        config.put("androidLightScore", "150");
        config.put("androidFaceAreaMinNew", "0.2");
        config.put("androidFaceAreaMaxNew", "0.5");
        config.put("androidFaceAreaMinAct", "0.2");
        config.put("androidFaceAreaMaxAct", "0.5");
        config.put("androidEmulatorScore", "3");
        config.put("androidUseHighPixel", false);
        response.json(config);
    }

    private void trace(StandInServer.Request request, StandInServer.Response response) {
        JsonObject body = request.json();
        synchronized (this) {
            if (body.has("batch")) {
                body.getAsJsonArray("batch").forEach(e -> events.add(e.getAsJsonObject()));
            }
        }
        Map<String, String> answer = new HashMap<>();
        answer.put("erorcd", "0");
        answer.put("status", "success");
        response.json(answer);
    }

    private static boolean isEmpty(String value) {
        return value == null || value.isEmpty();
    }
}
