package com.kwai.kanas.network;

import android.os.SystemClock;

import com.google.gson.JsonObject;
import com.kwai.kanas.Kanas;
import com.kwai.kanas.interfaces.KanasConfig;
import com.kwai.middleware.azeroth.utils.SampleUtils;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.EventListener;
import okhttp3.Response;

/**
 * Logs each HTTP call of the clients it is given to (URL, method, HTTP code, cost, error) as a
 * Kanas custom stat event "http_event": every failed call, and successful ones sampled at the
 * config's apiSuccessSampleRatio.
 */
public class HttpEventLogListener extends EventListener {
  public static final String EVENT_KEY = "http_event";

  private long startTime;
  private int code;

  public static EventListener.Factory createEventListenerFactory() {
    return call -> new HttpEventLogListener();
  }

  @Override
  public void callStart(Call call) {
    startTime = SystemClock.elapsedRealtime();
  }

  @Override
  public void responseHeadersEnd(Call call, Response response) {
    code = response.code();
  }

  @Override
  public void callEnd(Call call) {
    KanasConfig config = Kanas.get().getConfig();
    if (SampleUtils.sample(config == null ? 1f : config.apiSuccessSampleRatio())) {
      log(call, null);
    }
  }

  @Override
  public void callFailed(Call call, IOException ioe) {
    log(call, ioe);
  }

  private void log(Call call, IOException error) {
    JsonObject value = new JsonObject();
    value.addProperty("url", call.request().url().toString());
    value.addProperty("method", call.request().method());
    value.addProperty("code", code);
    value.addProperty("cost", SystemClock.elapsedRealtime() - startTime);
    if (error != null) {
      value.addProperty("error", String.valueOf(error));
    }
    Kanas.get().addCustomStatEvent(EVENT_KEY, value.toString());
  }
}
