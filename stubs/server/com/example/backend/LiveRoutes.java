// Stand-in backend routes: the game-live REST API (push settings, start/stop push, push urls, gifts, watchers);
// a live start of an anchor a test marked unverified is refused until it passes face verification.
package com.example.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

/**
 * The live REST API under /rest/n/live/game/. The anchor is the request's userId cookie, signed in
 * when it also carries the live service token (kuaishou.open.live_st); others get result 1001.
 * Each started push is a stream of that user, pushing to an rtmp url named after it; the push
 * config names the long-connection stand-in's host:port (started on first use). Answers are {"result":1, ...} or
 * {"result":code,"error_msg":...}.
 */
public class LiveRoutes {
    public static final String PREFIX = "/rest/n/live/game/";
    /** Not signed in to live. */
    public static final int NOT_SIGNED_IN = 1001;
    /** No such stream of this user. */
    public static final int NO_STREAM = 601;
    /** The anchor has to pass face verification first. */
    public static final int NOT_VERIFIED = 80002;

    /** One live stream. */
    public static class Stream {
        public final String id;
        public final String userId;
        public final String caption;
        public final boolean landscape;
        public final JsonObject pushInfo;
        public final byte[] cover;
        public final long startedAt = System.currentTimeMillis();
        public volatile String rtmpUrl;
        public volatile boolean ended;
        public volatile int watching;
        public volatile long likes;

        Stream(String id, String userId, String caption, boolean landscape, JsonObject pushInfo, byte[] cover) {
            this.id = id;
            this.userId = userId;
            this.caption = caption;
            this.landscape = landscape;
            this.pushInfo = pushInfo;
            this.cover = cover;
        }
    }

    private final StandInServer server;
    private final AtomicLong nextId = new AtomicLong(1000);
    private final Map<String, Stream> streams = new ConcurrentHashMap<>();
    private final Map<String, String> prePushed = new ConcurrentHashMap<>();
    private final Set<String> unverified = ConcurrentHashMap.newKeySet();
    private final LiveSocketServer socket;

    LiveRoutes(StandInServer server, LiveSocketServer socket) {
        this.server = server;
        this.socket = socket;
        server.route(PREFIX + "checkResolution", this::checkResolution);
        server.route(PREFIX + "prePush", this::prePush);
        server.route(PREFIX + "startPush", this::startPush);
        server.route(PREFIX + "startPushOrigin", this::startPush);
        server.route(PREFIX + "stopPush", this::stopPush);
        server.route(PREFIX + "getPushUrl", this::getPushUrl);
        server.route(PREFIX + "changeProvider", this::changeProvider);
        server.route(PREFIX + "gift/all", this::gifts);
        server.route(PREFIX + "users/v3", this::watchers);
    }

    /**
     * userId has not passed face verification: its live starts are refused (80002) and its live
     * account names the certificate page, until markVerified.
     */
    public void markUnverified(String userId) {
        unverified.add(userId);
    }

    /** userId passed face verification on the certificate page, as that page's server records it. */
    public void markVerified(String userId) {
        unverified.remove(userId);
    }

    boolean isUnverified(String userId) {
        return unverified.contains(userId);
    }

    /** The streams started so far, by id. */
    public Map<String, Stream> streams() {
        return streams;
    }

    /** The stream the user pushes now, or null. */
    public Stream liveOf(String userId) {
        for (Stream stream : streams.values()) {
            if (!stream.ended && stream.userId.equals(userId)) {
                return stream;
            }
        }
        return null;
    }

    private static JsonObject result(int result, String errorMsg) {
        JsonObject json = new JsonObject();
        json.addProperty("result", result);
        if (errorMsg != null) {
            json.addProperty("error_msg", errorMsg);
        }
        return json;
    }

    /** The signed-in anchor, or null after answering 1001. */
    private String anchor(StandInServer.Request request, StandInServer.Response response) {
        String user = request.cookie("userId");
        String token = request.cookie("kuaishou.open.live_st");
        if (user == null || user.isEmpty() || token == null || token.isEmpty()) {
            response.json(result(NOT_SIGNED_IN, "please sign in to live first"));
            return null;
        }
        return user;
    }

    /** The signed-in anchor that may start a live, or null after answering 1001 or 80002. */
    private String verifiedAnchor(StandInServer.Request request, StandInServer.Response response) {
        String user = anchor(request, response);
        if (user != null && unverified.contains(user)) {
            response.json(result(NOT_VERIFIED, "face verification needed"));
            return null;
        }
        return user;
    }

    /** A form field of a url-encoded or multipart body, or a query parameter. */
    private static String param(StandInServer.Request request, String name) {
        if (request.header("content-type", "").startsWith("multipart/")) {
            byte[] part = request.part(name);
            return part == null ? null : new String(part, StandardCharsets.UTF_8);
        }
        String value = request.form().get(name);
        return value != null ? value : request.query(name);
    }

    /** The user's stream named by the liveStreamId field, or null after answering 601. */
    private Stream ownStream(StandInServer.Request request, StandInServer.Response response, String user) {
        Stream stream = streams.get(String.valueOf(param(request, "liveStreamId")));
        if (stream == null || stream.ended || !stream.userId.equals(user)) {
            response.json(result(NO_STREAM, "no such live stream"));
            return null;
        }
        return stream;
    }

    /** HD (videoQualityType 2) pushes 1280x720 at 20 fps, else 960x540 at 15 fps. */
    private void checkResolution(StandInServer.Request request, StandInServer.Response response) {
        if (anchor(request, response) == null) {
            return;
        }
        boolean hd = "2".equals(param(request, "videoQualityType"));
        JsonObject json = result(1, null);
        json.addProperty("fps", hd ? 20 : 15);
        json.addProperty("resolution", hd ? "1280x720" : "960x540");
        json.addProperty("videoMaxBitrate", hd ? 2000 : 1000);
        json.addProperty("videoInitBitrate", hd ? 1500 : 800);
        json.addProperty("videoMinBitrate", hd ? 800 : 400);
        json.addProperty("iFrameInterval", 4);
        json.addProperty("liveHardwareEncodeEnabled", Boolean.parseBoolean(param(request, "isHardCode")));
        json.addProperty("720pEnabled", true);
        response.json(json);
    }

    /** Reserves a stream id for an origin push; this stand-in advises the CDN push (type 1). */
    private void prePush(StandInServer.Request request, StandInServer.Response response) {
        String user = verifiedAnchor(request, response);
        if (user == null) {
            return;
        }
        String id = String.valueOf(nextId.incrementAndGet());
        prePushed.put(id, user);
        JsonObject json = result(1, null);
        json.addProperty("pushType", 1);
        json.addProperty("liveStreamId", id);
        json.addProperty("prePushAttach", "prepush-" + id);
        response.json(json);
    }

    /**
     * Starts a stream (startPushOrigin takes the id prePush reserved). A user has one live stream:
     * a running one is ended first. Needs a pushInfo JSON.
     */
    private void startPush(StandInServer.Request request, StandInServer.Response response) {
        String user = verifiedAnchor(request, response);
        if (user == null) {
            return;
        }
        String pushInfo = param(request, "pushInfo");
        if (pushInfo == null || pushInfo.isEmpty()) {
            response.json(result(1002, "pushInfo missing"));
            return;
        }
        String id;
        if (request.path.endsWith("Origin")) {
            id = param(request, "liveStreamId");
            if (id == null || !user.equals(prePushed.remove(id))) {
                response.json(result(NO_STREAM, "no pre-push for this stream"));
                return;
            }
        } else {
            id = String.valueOf(nextId.incrementAndGet());
        }
        Stream running = liveOf(user);
        if (running != null) {
            running.ended = true;
        }
        String caption = param(request, "caption");
        Stream stream = new Stream(id, user, caption == null ? "" : caption,
                Boolean.parseBoolean(param(request, "hasLandscape")),
                JsonParser.parseString(pushInfo).getAsJsonObject(), request.part("cover"));
        stream.rtmpUrl = "rtmp://127.0.0.1/live/" + id;
        streams.put(id, stream);
        response.json(pushConfig(stream));
    }

    private JsonObject pushConfig(Stream stream) {
        JsonObject json = result(1, null);
        json.addProperty("liveStreamId", stream.id);
        json.addProperty("pushRtmpUrl", stream.rtmpUrl);
        JsonArray hosts = new JsonArray();
        hosts.add(server.url().replace("http://", ""));
        json.add("hosts", hosts);
        JsonArray sockets = new JsonArray();
        sockets.add(socket.hostPort());
        json.add("socketHostPorts", sockets);
        json.addProperty("locale", "zh-CN");
        json.addProperty("enableNotifyFans", true);
        json.addProperty("notifyFansDurationMs", 60000);
        return json;
    }

    /** Ends the user's stream and sums it up. */
    private void stopPush(StandInServer.Request request, StandInServer.Response response) {
        String user = anchor(request, response);
        Stream stream = user == null ? null : ownStream(request, response, user);
        if (stream == null) {
            return;
        }
        stream.ended = true;
        JsonObject json = result(1, null);
        json.addProperty("totalWatchingCount", stream.watching);
        json.addProperty("likeCount", stream.likes);
        json.addProperty("liveDuration", System.currentTimeMillis() - stream.startedAt);
        response.json(json);
    }

    /** The running stream's push config again, for a restart. */
    private void getPushUrl(StandInServer.Request request, StandInServer.Response response) {
        String user = anchor(request, response);
        Stream stream = user == null ? null : ownStream(request, response, user);
        if (stream != null) {
            response.json(pushConfig(stream));
        }
    }

    /** Moves the stream to the other CDN's rtmp url and answers it. */
    private void changeProvider(StandInServer.Request request, StandInServer.Response response) {
        String user = anchor(request, response);
        Stream stream = user == null ? null : ownStream(request, response, user);
        if (stream == null) {
            return;
        }
        stream.rtmpUrl = stream.rtmpUrl.contains("/live-b/") ? "rtmp://127.0.0.1/live/" + stream.id
                : "rtmp://127.0.0.1/live-b/" + stream.id;
        JsonObject json = result(1, null);
        json.addProperty("pushRtmpUrl", stream.rtmpUrl);
        response.json(json);
    }

    /** The gifts viewers can send. */
    private void gifts(StandInServer.Request request, StandInServer.Response response) {
        if (anchor(request, response) == null) {
            return;
        }
        JsonArray gifts = new JsonArray();
        String[] names = {"Rose", "Heart", "Rocket"};
        int[] prices = {1, 10, 100};
        for (int i = 0; i < names.length; i++) {
            JsonObject gift = new JsonObject();
            gift.addProperty("id", i + 1);
            gift.addProperty("name", names[i]);
            gift.addProperty("unitPrice", prices[i]);
            gift.addProperty("canCombo", prices[i] < 100);
            gift.addProperty("maxBatchSize", prices[i] < 100 ? 99 : 1);
            // No picture server here: the gifts come without picture urls.
            gift.add("picUrl", new JsonArray());
            gifts.add(gift);
        }
        JsonObject json = result(1, null);
        json.add("gifts", gifts);
        response.json(json);
    }

    /** How many watch the user's stream; polls again after 5 s. */
    private void watchers(StandInServer.Request request, StandInServer.Response response) {
        String user = anchor(request, response);
        Stream stream = user == null ? null : ownStream(request, response, user);
        if (stream == null) {
            return;
        }
        JsonObject json = result(1, null);
        json.addProperty("watchingCount", stream.watching);
        json.addProperty("displayWatchingCount", String.valueOf(stream.watching));
        json.addProperty("pendingDuration", 5);
        response.json(json);
    }
}
