package com.kwai.kanas.f;

import android.util.Log;

import com.google.protobuf.nano.MessageNano;
import com.kuaishou.android.vader.Channel;
import com.kuaishou.android.vader.uploader.UploadInfo;
import com.kuaishou.protobuf.log.nano.ClientLog;
import com.kwai.kanas.Kanas;
import com.kwai.kanas.g.AesEncryptor;
import com.kwai.kanas.interfaces.KanasConfig;
import com.kwai.kanas.upload.response.KanasLogResponse;
import com.kwai.middleware.azeroth.utils.Callback;
import com.kwai.middleware.azeroth.utils.CommonUtils;

import java.io.IOException;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Posts Kanas log batches to the configured hosts, the first host first and the others when it
 * fails. A host is a bare name (sent over https) or a whole "scheme://host:port" base URL. The
 * body is the BatchReportEvent's bytes, AES encrypted when the config's encryptLog asks: the IV
 * travels in the "kanas-iv" header and the key is the first 16 bytes of the IV's SHA-256.
 */
public class ConfigLoader {
  public static final String TAG = "KanasConfigLoader";
  public static final String LOG_PATH = "/rest/n/log/sdk/collect";
  private static final MediaType PROTOBUF = MediaType.parse("application/x-protobuf");
  private static final ConfigLoader INSTANCE = new ConfigLoader();

  private OkHttpClient client;
  private volatile boolean debugLoggerEnabled = true;

  public static ConfigLoader getInstance() {
    return INSTANCE;
  }

  private synchronized OkHttpClient client(KanasConfig config) {
    if (client == null) {
      client = new OkHttpClient.Builder()
          .connectTimeout(config.apiConnectTimeout(), TimeUnit.MILLISECONDS)
          .readTimeout(config.apiReadTimeout(), TimeUnit.MILLISECONDS)
          .writeTimeout(config.apiWriteTimeout(), TimeUnit.MILLISECONDS)
          .build();
    }
    return client;
  }

  /**
   * Sends the batch on the calling thread and answers through the callback: the parsed reply, or
   * the last host's error.
   */
  public <T> void sendLogRequest(Channel channel, ClientLog.BatchReportEvent event,
      UploadInfo uploadInfo, Class<T> responseClass, Callback<T> callback) {
    KanasConfig config = Kanas.get().getConfig();
    byte[] body = MessageNano.toByteArray(event);
    String iv = null;
    if (config.encryptLog()) {
      iv = String.format(Locale.US, "%016x", new SecureRandom().nextLong());
      body = AesEncryptor.encrypt(body, keyForIv(iv), iv);
    }
    List<String> hosts = config.hosts();
    Throwable error = new IOException("No Kanas log host");
    for (String host : hosts) {
      Request.Builder request = new Request.Builder()
          .url(baseUrl(host) + LOG_PATH + "?channel=" + channel.name() + "&retry="
              + (uploadInfo == null ? 0 : uploadInfo.retryCount))
          .post(RequestBody.create(PROTOBUF, body));
      if (iv != null) {
        request.header("kanas-iv", iv);
      }
      try (Response response = client(config).newCall(request.build()).execute()) {
        if (!response.isSuccessful() || response.body() == null) {
          throw new IOException("Kanas log upload answered HTTP " + response.code());
        }
        callback.onSuccess(CommonUtils.GSON.fromJson(response.body().string(), responseClass));
        return;
      } catch (Exception e) {
        error = e;
      }
    }
    callback.onFailure(error);
  }

  public static String baseUrl(String host) {
    String url = host.contains("://") ? host : "https://" + host;
    return url.endsWith("/") ? url.substring(0, url.length() - 1) : url;
  }

  /**
   * The AES-128 key of the stand-in protocol, made from the request's IV.
   */
  public static byte[] keyForIv(String iv) {
    try {
      return Arrays.copyOf(MessageDigest.getInstance("SHA-256").digest(iv.getBytes("utf-8")), 16);
    } catch (Exception e) {
      throw new IllegalStateException(e);
    }
  }

  public void reportError(Throwable throwable) {
    Log.w(TAG, "Kanas log upload failed", throwable);
    KanasConfig config = Kanas.get().getConfig();
    if (config != null) {
      config.logger().logErrors(throwable);
    }
  }

  /**
   * The debug logger (on when the config enables it, until a reply turns it off) prints each
   * uploaded batch.
   */
  public void onLogResponse(ClientLog.BatchReportEvent event, KanasLogResponse response) {
    if (debugLoggerEnabled && Kanas.get().getConfig().enableQrDebugLogger()) {
      Log.d(TAG, "Uploaded " + event.event.length + " events, next upload in "
          + response.nextRequestPeriodInMs + " ms");
    }
  }

  public void disableDebugLogger() {
    debugLoggerEnabled = false;
  }
}
