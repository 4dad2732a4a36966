package com.kwai.middleware.azeroth.logger;

import android.app.Activity;

import androidx.annotation.Nullable;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * Reads the page a JS bridge call names ("pageName", "pageIdentity") into a PageTag of the
 * calling activity.
 */
public final class JsBridgeLogger {
  private JsBridgeLogger() {}

  public static PageTag buildPageTag(@Nullable Activity activity, JsonObject params) {
    return PageTag.builder()
        .activity(activity)
        .pageName(optString(params, "pageName"))
        .pageIdentity(optString(params, "pageIdentity"))
        .build();
  }

  @Nullable
  private static String optString(JsonObject params, String key) {
    JsonElement element = params.get(key);
    return element == null || !element.isJsonPrimitive() ? null : element.getAsString();
  }
}
