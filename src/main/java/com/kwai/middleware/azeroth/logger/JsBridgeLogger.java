package com.kwai.middleware.azeroth.logger;

import android.app.Activity;

import com.google.gson.JsonObject;
import com.kwai.middleware.azeroth.utils.JsonUtils;

/**
 * Reads what a JS bridge call says about its page. Minimal: the member the Kotlin helpers call.
 */
public final class JsBridgeLogger {
    private JsBridgeLogger() {}

    public static PageTag buildPageTag(Activity activity, JsonObject params) {
        return new PageTag(activity, JsonUtils.optString(params, "page", ""),
                JsonUtils.optString(params, "pageIdentity", ""));
    }
}
