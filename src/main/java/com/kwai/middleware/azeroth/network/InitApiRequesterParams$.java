package com.kwai.middleware.azeroth.network;

import java.util.Map;

/**
 * The defaults of InitApiRequesterParams: no privacy handling and no trace context.
 */
public final class InitApiRequesterParams$ {
    private InitApiRequesterParams$() {}

    public static void handlePrivacy(InitApiRequesterParams params, String path, Map<String, String> urlParams) {
    }

    public static String apiTraceContext(InitApiRequesterParams params) {
        return "";
    }
}
