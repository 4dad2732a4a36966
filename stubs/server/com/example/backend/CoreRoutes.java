// Stand-in backend routes: heartbeat, per-user config, device activation, file and log upload.
package com.example.backend;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The stand-in's heartbeat, per-user config, device activation, file upload and log-upload
 * report. Answers follow the request's user (game_token cookie) and device (device-id header).
 */
public class CoreRoutes {

    private final StandInServer server;
    private volatile long interval = 300;
    private final Map<String, JsonObject> logRequests = new ConcurrentHashMap<>();
    private final Map<String, String> activations = new ConcurrentHashMap<>();
    private final Map<String, JsonObject> addictions = new ConcurrentHashMap<>();
    private final Map<String, byte[]> uploads = new ConcurrentHashMap<>();
    private final List<String> logReports = Collections.synchronizedList(new ArrayList<String>());
    private final Map<String, String> payConfigs = new ConcurrentHashMap<>();

    CoreRoutes(StandInServer server) {
        this.server = server;
        server.route("/game/user-status", this::userStatus);
        server.route("/game/user-config", this::userConfig);
        server.route("/game/device/active", this::activate);
        server.route("/game/file/upload", this::upload);
        server.route("/game/log/report", this::logReport);
    }

    /** The heartbeat interval, in seconds, the user status hands out. */
    public void setInterval(long seconds) {
        interval = seconds;
    }

    /** The user's next status asks for a forced log upload. */
    public void requestLogUpload(String userId) {
        JsonObject uploadLog = new JsonObject();
        uploadLog.addProperty("need_upload", true);
        uploadLog.addProperty("force_upload", true);
        uploadLog.addProperty("file_size_limit", 10 * 1024 * 1024);
        uploadLog.addProperty("retry_times_limit", 3);
        logRequests.put(userId, uploadLog);
    }

    /** The pay config ("default", "order_sys", ...) the users of game appId get. */
    public void setPayConfig(String appId, String payConfig) {
        payConfigs.put(appId, payConfig);
    }

    /**
     * The anti-addiction info each later status of the user carries: status (non-zero: limited),
     * message, and remind_way.type (1 a dialog, 2 a toast).
     */
    public void setAddiction(String userId, int status, String message, int remindWay) {
        JsonObject addiction = new JsonObject();
        addiction.addProperty("status", status);
        addiction.addProperty("message", message);
        JsonObject way = new JsonObject();
        way.addProperty("type", remindWay);
        addiction.add("remind_way", way);
        addictions.put(userId, addiction);
    }

    /** device-id -> oaid digest of each activated device. */
    public Map<String, String> activations() {
        return activations;
    }

    /** file id -> the bytes uploaded. */
    public Map<String, byte[]> uploads() {
        return uploads;
    }

    /** "user:sfid" of each log-upload report. */
    public List<String> logReports() {
        return logReports;
    }

    private JsonObject result(int result, String errorMsg) {
        JsonObject json = new JsonObject();
        json.addProperty("result", result);
        if (errorMsg != null) {
            json.addProperty("error_msg", errorMsg);
        }
        return json;
    }

    private void userStatus(StandInServer.Request request, StandInServer.Response response) {
        String user = server.userOf(request);
        if (user == null) {
            response.json(result(0, "not signed in"));
            return;
        }
        JsonObject json = result(1, null);
        json.addProperty("interval", interval);
        JsonObject uploadLog = logRequests.remove(user);
        if (uploadLog != null) {
            json.add("upload_log", uploadLog);
        }
        if (addictions.containsKey(user)) {
            json.add("addiction", addictions.get(user));
        }
        response.json(json);
    }

    private void userConfig(StandInServer.Request request, StandInServer.Response response) {
        String user = server.userOf(request);
        if (user == null) {
            response.json(result(0, "not signed in"));
            return;
        }
        JsonObject json = result(1, null);
        json.addProperty("pay_config", payConfigs.getOrDefault(request.header("context-app-id", ""), "default"));
        JsonObject userCenter = new JsonObject();
        userCenter.addProperty("user_id", user);
        userCenter.add("data", server.users.userCenterData());
        json.add("user_center_config", userCenter);
        response.json(json);
    }

    private void activate(StandInServer.Request request, StandInServer.Response response) {
        String device = request.header("device-id", "");
        if (device.isEmpty()) {
            response.json(result(0, "no device id"));
            return;
        }
        activations.put(device, request.header("device-oaid", ""));
        response.json(result(1, null));
    }

    private void upload(StandInServer.Request request, StandInServer.Response response) {
        byte[] file = request.part("file");
        if (file == null) {
            response.json(result(0, "no file"));
            return;
        }
        String sfid = "sf" + (uploads.size() + 1);
        uploads.put(sfid, file);
        JsonObject json = result(1, null);
        json.addProperty("sfid", sfid);
        response.json(json);
    }

    private void logReport(StandInServer.Request request, StandInServer.Response response) {
        String sfid = request.json().has("sfid") ? request.json().get("sfid").getAsString() : "";
        logReports.add(server.userOf(request) + ":" + sfid);
        response.json(result(1, null));
    }
}
