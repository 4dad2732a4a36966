/*
 * Replies to the page with the game-side user id held by AccountManager2, as the field uid in the
 * callback's JSON.
 */
package com.kwai.sdk.combus.web.bridge;

import android.net.Uri;
import android.webkit.WebView;

import com.kwai.sdk.combus.filelog.Logger;
import com.kwai.sdk.combus.web.BaseWebView;
import com.kwai.sdk.subbus.account.AccountManager2;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

/**
 * 获取游戏内部角色id
 */
public class GetGameUidBridge extends JsBridge {
    @Override
    public String getName() {
        return "getGameUid";
    }

    @Override
    public void handle(final BaseWebView webView, String url) {
        try {
            JSONObject jsonObject = new JSONObject();
            String uid = AccountManager2.getInstance().getGameUid();
            // With org.json, putting a null uid removes the key, so the page would receive an
            // empty object.
            jsonObject.put("uid", uid);
            Uri uri = Uri.parse(url);
            sendCallback(new WeakReference<WebView>(webView.getWebView()), uri.getQueryParameter("callback"), jsonObject, null);
        } catch (Exception e) {
            // Failures are only logged, and no reply is sent.
            Logger.warn("GetGameUIDBridge", e.getMessage());
        }
    }
}
