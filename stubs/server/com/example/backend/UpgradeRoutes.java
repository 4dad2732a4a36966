// Stand-in for the SDK's upgrade server and its package CDN (not rebuilt): part of StandInServer.
package com.example.backend;

import com.google.gson.JsonObject;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;

/**
 * The version check (/api/v1/force/update/clientVersion) answers the version a test published
 * when it is newer than the caller's vc; the package itself is served from /upgrade/apk/, from the
 * byte a "Range: bytes=N-" header asks for.
 */
public class UpgradeRoutes {
    private final StandInServer server;
    private volatile byte[] apk;
    private volatile long versionCode;
    private volatile boolean force;

    UpgradeRoutes(StandInServer server) {
        this.server = server;
        server.route("/api/v1/force/update/clientVersion", this::clientVersion);
        server.route("/upgrade/apk/", this::apk);
    }

    /** Set by a test: the app's newest version and its package. */
    public void publish(long versionCode, byte[] apk, boolean force) {
        this.versionCode = versionCode;
        this.apk = apk;
        this.force = force;
    }

    private void clientVersion(StandInServer.Request request, StandInServer.Response response) {
        String vc = request.query("vc");
        String appId = request.query("appId");
        JsonObject json = new JsonObject();
        if (vc == null || appId == null || appId.isEmpty()) {
            json.addProperty("code", 0);
            json.addProperty("message", "missing vc or appId");
            response.json(json);
            return;
        }
        json.addProperty("code", 1);
        JsonObject data = new JsonObject();
        data.addProperty("hasNewVersion", true);
        if (apk != null && versionCode > Long.parseLong(vc)) {
            data.addProperty("versionCode", versionCode);
            data.addProperty("downloadUrl", server.url() + "/upgrade/apk/" + versionCode + ".apk");
            data.addProperty("apkMd5", md5(apk));
            data.addProperty("apkSize", apk.length);
            data.addProperty("forceUpdate", force);
        } else {
            data.addProperty("versionCode", Long.parseLong(vc));
        }
        json.add("data", data);
        response.json(json);
    }

    private void apk(StandInServer.Request request, StandInServer.Response response) {
        byte[] bytes = apk;
        if (bytes == null || !request.path.equals("/upgrade/apk/" + versionCode + ".apk")) {
            response.status(404).text("no package");
            return;
        }
        String range = request.header("Range", "");
        // Only the start of the Range header is read: for "bytes=100-199" the body still runs from
        // byte 100 to the package's end, where an HTTP server following the Range standard would
        // stop at byte 199; a start past the end gives an empty body.
        int from = range.startsWith("bytes=") ? Integer.parseInt(range.substring(6, range.indexOf('-'))) : 0;
        response.status(range.isEmpty() ? 200 : 206);
        response.body = Arrays.copyOfRange(bytes, Math.min(from, bytes.length), bytes.length);
        response.contentType = "application/vnd.android.package-archive";
    }

    static String md5(byte[] bytes) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(bytes)) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
