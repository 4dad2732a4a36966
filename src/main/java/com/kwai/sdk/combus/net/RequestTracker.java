package com.kwai.sdk.combus.net;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The event parameters of requests tagged with a Long id, until BizCodeInterceptor reports and
 * removes them.
 */
public class RequestTracker {

    private static final Map<Long, HashMap<String, Object>> trackedRequests = new ConcurrentHashMap<>();

    public static Map<Long, HashMap<String, Object>> getTrackedRequests() {
        return trackedRequests;
    }
}
