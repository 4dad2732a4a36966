/*
 * Uploads a batch of client log events to the log collection endpoint and reports whether the
 * server accepted them. send() builds the query parameters, adds an MD5 of the serialized body
 * and, when account info is present, a client signature over those parameters. It then posts the
 * protobuf bytes with device headers and a cookie on a blocking OkHttp call. It returns true only
 * when the response JSON has result 1, or when the batch holds no events.
 */
package com.kwai.opensdk.gamelive.log;

import android.text.TextUtils;
import android.util.Log;

import com.google.protobuf.nano.MessageNano;
import com.kuaishou.client.log.packages.nano.ClientLog;
import com.kwai.common.utils.Utils;
import com.kwai.opensdk.gamelive.GameLive;
import com.kwai.opensdk.gamelive.network.ApiRequest;
import com.kwai.opensdk.gamelive.network.MethodToUrl;
import com.kwai.opensdk.gamelive.network.sign.ClientSignatureUtils;
import com.kwai.opensdk.gamelive.network.sign.Nonce;
import com.kwai.opensdk.gamelive.ui.util.LiveUtil;

import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONObject;

public class KwaiLogSender implements LogSender {
    private static final MediaType MEDIA_TYPE = MediaType
            .parse("application/octet-stream");
    public static final String INIT_VECTOR = "W3HaJGyGrfOVRb42";
    private OkHttpClient mOkHttpClient;

    /**
     * Connect and read timeouts are each 120 seconds. send() waits synchronously on execute(), so
     * it can hold the calling thread for that long and belongs off the Android main thread.
     */
    public KwaiLogSender() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.connectTimeout(120, TimeUnit.SECONDS);
        builder.readTimeout(120, TimeUnit.SECONDS);

        mOkHttpClient = builder.build();
    }

    private String getRealUrl() {
        return MethodToUrl.getHttpUrl("/rest/n/log/mate/openSdk/collect");
    }

    @Override
    public boolean send(ClientLog.BatchReportEvent event, Map<String, String> otherParams) {
        // Without account info the method returns false before building anything, even for an
        // empty batch.
        if(GameLive.getInstance().getAccountInfo() == null){
            return false;
        }
        try {
            Map<String, String> params = new HashMap<>();
            params.put("sid", "kuaishou.open.live");
            params.put("clientId", String.valueOf(22));
            params.put("client_key", "YOUR_CLIENT_KEY");
            // Extra parameters are copied in after the fixed ones, so a caller-supplied key such
            // as sid overrides the default value.
            if(otherParams != null){
                for(Map.Entry<String, String> entry : otherParams.entrySet()){
                    params.put(entry.getKey(), entry.getValue());
                }
            }

            // A null or empty batch counts as delivered and no request is made.
            if(event == null || event.event == null || event.event.length == 0){
                return true;
            }

            byte[] body = MessageNano.toByteArray(event);
            // bodyMd5 binds the query string to the exact body bytes, and it is added before the
            // copy below, so the signature covers it too.
            params.put("bodyMd5", Utils.md5Hex(body));

            if(LiveUtil.hasAccountInfo()){
                // The copy is taken before __clientSign is added, so the signature is computed
                // only over the parameters built up to this point.
                Map<String, String> signParams = new HashMap<>();
                for (String key : params.keySet()) {
                    signParams.put(key, params.get(key));
                }
                String clientSignature = ClientSignatureUtils.genClientSignature(
                        "POST", "/rest/n/log/mate/openSdk/collect",
                        signParams, new HashMap<String, String>(),
                        GameLive.getInstance().getAccountInfo().getSsecurity(),
                        Nonce.newNonce());
                if (!TextUtils.isEmpty(clientSignature)) {
                    params.put("__clientSign", new String(clientSignature.getBytes(), Charset.forName("UTF-8")));
                }
            }
            Map<String, String> headers = ApiRequest.getHeaders(GameLive.getInstance().getContext());
            Request.Builder requestBuilder = new Request.Builder()
                    .addHeader("Connection", "keep-alive")
                    .url(ApiRequest.buildUrl(getRealUrl(), params));
            if (headers != null) {
                for (String key : headers.keySet()) {
                    requestBuilder.addHeader(key, headers.get(key));
                }
            }
            // The cookie header is added only while account info still exists at request time.
            if (GameLive.getInstance().getAccountInfo() != null) {
                requestBuilder.addHeader("Cookie", ApiRequest.getCookieString());
            }
            Request request = requestBuilder.post(RequestBody.create(MEDIA_TYPE, body)).build();
            Call call = mOkHttpClient.newCall(request);
            Response response = call.execute();
            // Success needs both an HTTP 2xx status and a JSON field result equal to 1. optInt
            // yields 0 when the field is missing, so a missing field counts as failure.
            if(response.isSuccessful()){
                String responseBody = response.body().string();
                Log.v("KwaiLogSender", responseBody);
                JSONObject responseObject = new JSONObject(responseBody);
                int result = responseObject.optInt("result");
                return (result == 1);
            } else {
                if(response.code() > 400){
                    int code = response.code();
                }
                response.close();
                return false;
            }
        } catch (Exception e) {
            return false;
        }
    }
}
