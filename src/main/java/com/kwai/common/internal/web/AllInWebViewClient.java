/*
 * Wraps a web view session for a host Activity by forwarding URL loading, JavaScript calls, URL
 * and view lookups and closing to a WebViewToGameManager. The manager is created lazily and found
 * again through a numeric client id. Bridge handlers live in a per-instance map keyed by name,
 * while the accepted custom schemes sit in one static list shared by every client.
 */
package com.kwai.common.internal.web;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import com.kwai.common.utils.ThreadUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class AllInWebViewClient {
    public Activity activity;
    public AllInWebViewConfig config;
    String url;
    public AllInWebViewClientListener webViewListener;

    /**
     * Zero means no manager exists yet; otherwise it is the id used to look the manager up again.
     */
    int gameClientId = 0;

    public Map<String, AllInWebViewListener> bridgeMap = new HashMap<>();
    public static List<String> sGameSchemes = new ArrayList<>();

    public AllInWebViewClient(Activity activity, AllInWebViewConfig config, AllInWebViewClientListener webViewListener) {
        this.activity = activity;
        this.config = config;
        this.webViewListener = webViewListener;
    }

    private WebViewToGameManager getWebViewToGameManagerIfNullCreate() {
        // A manager is built when none exists yet or the lookup returns null, and its id is stored
        // so later calls reach the same manager.
        if (gameClientId == 0 || WebViewToGameManager.getGameManager(gameClientId) == null) {
            WebViewToGameManager webViewToGameManager = new WebViewToGameManager(this);
            gameClientId = webViewToGameManager.getGameClientId();
            return webViewToGameManager;
        }
        return WebViewToGameManager.getGameManager(gameClientId);
    }

    public static void addSupportSchemes(String[] schemes) {
        if (schemes != null && schemes.length > 0) {
            // A null or empty array leaves the list untouched; otherwise it is replaced minus
            // "http" and "https", so ["myapp", "https"] leaves only "myapp".
            sGameSchemes.clear();
            for (String scheme : schemes) {
                if (!scheme.equals("http") && !scheme.equals("https")) {
                    sGameSchemes.add(scheme);
                }
            }
        }
    }

    public void openUrl(String url) {
        this.url = url;
        getWebViewToGameManagerIfNullCreate().openUrl(url);
    }

    public void callJS(String bridgeName, JSONObject data, AllInWebViewJSBridgeCallListener bridgeCallListener) {
        getWebViewToGameManagerIfNullCreate().callJS(bridgeName, data, bridgeCallListener);
    }

    public void registerJSBridge(final String name, final AllInWebViewListener listener) {
        if (TextUtils.isEmpty(name) || listener == null) {
            return;
        }
        // The put is posted to the UI thread, so the handler may not be registered yet at return;
        // reusing a name replaces the earlier handler.
        ThreadUtil.executeUI(new Runnable() {
            @Override
            public void run() {
                bridgeMap.put(name, listener);
            }
        });
    }

    public String getCurrentWebViewUrl() {
        return getWebViewToGameManagerIfNullCreate().getCurrentWebViewUrl();
    }

    public View getCurrentWebView() {
        return getWebViewToGameManagerIfNullCreate().getCurrentWebView();
    }

    public void close() {
        getWebViewToGameManagerIfNullCreate().close();
    }
}
