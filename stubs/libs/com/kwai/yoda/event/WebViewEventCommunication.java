// Stand-in for the web container library's WebViewEventCommunication (com.kwai.yoda, closed, not on
// any registry): data a page leaves under a key (the bridge function webview.setPageData) for the
// native side to take once.
package com.kwai.yoda.event;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class WebViewEventCommunication {

    private static final WebViewEventCommunication INSTANCE = new WebViewEventCommunication();

    private final Map<String, JSONObject> mPageData = new HashMap<>();

    public static WebViewEventCommunication getInstance() {
        return INSTANCE;
    }

    public synchronized void putPageData(String key, JSONObject data) {
        mPageData.put(key, data);
    }

    /** The data left under key, or null; it is gone afterwards. */
    public synchronized JSONObject removePageData(String key) {
        return mPageData.remove(key);
    }
}
