// Stand-in for the closed WeBank HTTP library (wehttp, the first one): a client's settings, on okhttp3.
package com.webank.mbank.wehttp;

import java.util.HashMap;
import java.util.Map;

import okhttp3.OkHttpClient;

/**
 * The headers and query parameters every request of a client carries (none unless added), its
 * JSON adapter and its okhttp3 client.
 */
public class WeConfig {

    private final Map<String, String> headers = new HashMap<>();
    private final Map<String, String> params = new HashMap<>();
    private final TypeAdapter adapter = new WeTypeAdapter();
    private OkHttpClient client;

    public Map<String, String> getHeaders() {
        return headers;
    }

    public Map<String, String> getParams() {
        return params;
    }

    /** The URL a request names; requests here name full URLs. */
    public String getUrl(String urlKey) {
        return urlKey;
    }

    public TypeAdapter adapter() {
        return adapter;
    }

    public synchronized OkHttpClient client() {
        if (client == null) {
            client = new OkHttpClient();
        }
        return client;
    }
}
