/*
 * Client for the device-id service. init sets the application context and app key, which the id
 * getters and the request bodies then use, so it must run first. Each request method builds a JSON
 * body and hands it to send. send POSTs the body through post to serverUrl plus a path, applies
 * any "config" object in a successful reply to DeviceConfig, and answers the CloudIdRequest
 * callback through onSuccess or onFailure on the calling thread.
 */
package com.kuaishou.dfp.collect;

import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;

import com.kuaishou.dfp.cloudid.DidManager;
import com.kuaishou.dfp.cloudid.request.CloudIdRequest;
import com.kuaishou.dfp.cloudid.request.DfpLiteRequest;
import com.kuaishou.dfp.cloudid.request.IdCheckRequest;
import com.kuaishou.dfp.cloudid.request.IdCorrectRequest;
import com.kuaishou.dfp.utils.CollectParams;
import com.kuaishou.dfp.utils.CommonUtils2;
import com.kuaishou.dfp.utils.DeviceConfig;
import com.kuaishou.dfp.utils.DeviceUtils;
import com.kuaishou.dfp.utils.Logger;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.Map;

/**
 * The device-id client: the ids this device has, and the cloud id requests (fetch, correct,
 * check) to the id server at serverUrl, JSON over HTTP POST.
 */
public class DfpClient {
    public static final String DEFAULT_SERVER_URL = "https://cloudid.dfp.example";
    /** Base URL of the cloud id server; tests point it at a server on 127.0.0.1. */
    public static volatile String serverUrl = DEFAULT_SERVER_URL;

    /**
     * One eagerly created instance for the process; its fields stay unset until init.
     */
    private static final DfpClient INSTANCE = new DfpClient();
    private Context context;
    /**
     * Starts as "", so request bodies carry an empty key until init runs.
     */
    private String appKey = "";

    public static DfpClient getInstance() {
        return INSTANCE;
    }

    public void init(Context context, String appKey) {
        // The application context is kept when there is one, so a passed-in Activity is not held
        // by this singleton.
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.appKey = appKey == null ? "" : appKey;
    }

    public String getAppKey() {
        return appKey;
    }

    /** The stored device id, else the old id made from the Android id. */
    public String getDid() {
        String did = new DidStore(context).getDid();
        return TextUtils.isEmpty(did) ? getOldDid() : did;
    }

    /** The stored id's tag; "-2" for the old id, "-1" when the device gave no id at all. */
    public String getDidTag() {
        DidStore store = new DidStore(context);
        if (!TextUtils.isEmpty(store.getDid())) {
            return store.getDidTag();
        }
        // For example, a stored id with tag "3" gives "3". No stored id but an Android id gives
        // "-2", and neither gives "-1".
        return TextUtils.isEmpty(getOldDid()) ? "-1" : "-2";
    }

    public String getOldDid() {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // For example, Android id "1234abcd" gives "ANDROID_1234abcd"; an unset Android id gives
        // "".
        return TextUtils.isEmpty(androidId) ? "" : "ANDROID_" + androidId;
    }

    public String getExtraInfo() {
        try {
            // For example, {"sdk":"3.0.0","appKey":"k"}.
            return new JSONObject().put("sdk", SdkInfo.VERSION).put("appKey", appKey).toString();
        } catch (JSONException e) {
            return "KWE_PE";
        }
    }

    /** Sends this device's info and asks the server for its device id. */
    public void requestDfpLite(Context context, DfpLiteRequest request, boolean allowCache, boolean refresh,
                               CollectParams params, int strategy, boolean needCheck) {
        DidStore store = new DidStore(context);
        // With allowCache and a stored id, the callback is answered at once from preferences and
        // no device info is collected or sent.
        if (allowCache && !TextUtils.isEmpty(store.getDid())) {
            request.onSuccess(new JSONObjectBuilder().put("did", store.getDid()).put("didTag", store.getDidTag()).json);
            return;
        }
        DeviceInfoCollector collector = new DeviceInfoCollector(context, new DeviceConfig(context), strategy);
        // The run counts as first when CommonUtils2 reports no initialization. This call blocks
        // for up to COLLECT_TIMEOUT_MS before the network request even starts.
        Map<?, ?> info = collector.collect(!CommonUtils2.isInitialized(context), params);
        JSONObjectBuilder body = new JSONObjectBuilder().put("appKey", appKey).put("oldDid", getOldDid())
                .put("refresh", refresh).put("strategy", strategy).put("info", new JSONObject(info));
        send(context, "/rest/dfp/lite", body.json, request);
    }

    public void requestIdCorrect(Context context, IdCorrectRequest request, String did, String decision, CollectParams params,
                                 boolean filterOaid, boolean refresh, int correctMode) {
        JSONObjectBuilder body = new JSONObjectBuilder().put("appKey", appKey).put("did", did).put("decision", decision)
                .put("ids", DidManager.getInstance(context).getRequestJson()).put("mode", correctMode)
                .put("oaid", filterOaid ? "" : DeviceUtils.getOaid(context));
        send(context, "/rest/dfp/correct", body.json, request);
    }

    public void requestIdCheck(Context context, IdCheckRequest request, DidStore store) {
        JSONObjectBuilder body = new JSONObjectBuilder().put("appKey", appKey).put("did", store.getDid()).put("didTag", store.getDidTag());
        send(context, "/rest/dfp/check", body.json, request);
    }

    /** Posts the body; answers the request with the reply when its result is 1, else with the failure. */
    private void send(Context context, String path, JSONObject body, CloudIdRequest request) {
        try {
            JSONObject reply = post(path, body);
            // A missing result counts as 0, so a reply without one fails as "result 0 " followed
            // by its error_msg.
            if (reply.optInt("result") != 1) {
                request.onFailure(-1, "result " + reply.optInt("result") + " " + reply.optString("error_msg"));
                return;
            }
            JSONObject config = reply.optJSONObject("config");
            // The config is applied before onSuccess, so the callback already sees the updated
            // DeviceConfig.
            if (config != null) {
                new DeviceConfig(context).update(config);
            }
            request.onSuccess(reply);
        } catch (SocketTimeoutException e) {
            // Failure codes: -33 for a socket timeout, -2 for any other exception, and -1 for a
            // reply whose result is not 1.
            request.onFailure(-33, "timeout");
        } catch (Exception e) {
            Logger.printException(e);
            request.onFailure(-2, CommonUtils2.getErrorMessage(e));
        }
    }

    public static JSONObject post(String path, JSONObject body) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(serverUrl + path).openConnection();
        try {
            // Connecting and reading each get 10 s, so one call can take roughly 20 s plus the
            // time to write the body.
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body.toString().getBytes("UTF-8"));
            }
            int code = connection.getResponseCode();
            if (code != HttpURLConnection.HTTP_OK) {
                // Any status other than 200 becomes an IOException, which send reports as -2.
                throw new java.io.IOException("http " + code);
            }
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            try (InputStream in = connection.getInputStream()) {
                byte[] buffer = new byte[4096];
                // read returns -1 at the end of the stream, which ends the loop.
                for (int n; (n = in.read(buffer)) > 0; ) {
                    bytes.write(buffer, 0, n);
                }
            }
            // A body that is not JSON throws JSONException here, which send also reports as -2.
            return new JSONObject(bytes.toString("UTF-8"));
        } finally {
            // The connection is disconnected on success and on every exception.
            connection.disconnect();
        }
    }

    /** JSONObject.put without the checked exception. */
    static class JSONObjectBuilder {
        final JSONObject json = new JSONObject();

        JSONObjectBuilder put(String key, Object value) {
            try {
                // A failed put is logged and the key is skipped, so the body goes out without it.
                // A null value removes the key rather than storing JSON null.
                json.put(key, value);
            } catch (JSONException e) {
                Logger.printException(e);
            }
            return this;
        }
    }
}
