/*
 * Starts an account bind flow on behalf of a web page and reports the outcome to the page's
 * JavaScript callback. The accountListener field also serves as an in-progress flag. It is set
 * when a bind starts and cleared by either outcome, so a bridge instance runs one bind at a time.
 * Each outcome syncs cookies for the page's current URL and then replies through sendCallback with
 * a code, a message and a channel.
 */
package com.kwai.sdk.combus.web.bridge;

import android.net.Uri;
import android.webkit.WebView;

import com.kwai.sdk.combus.filelog.Logger;
import com.kwai.sdk.combus.web.BaseWebView;
import com.kwai.sdk.combus.web.WebBridgeManager;
import com.kwai.sdk.subbus.account.callback.AccountBindCallback;
import com.kwai.sdk.subbus.account.bind.AccountBindManager;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

/**
 * Web Java 账号桥
 */
public class AccountManagerBridge extends JsBridge {
    /**
     * Set when a bind starts and cleared by either outcome. While it is set, new requests are
     * refused.
     */
    private AccountBindCallback accountListener;

    @Override
    public String getName() {
        return "accountManager";
    }

    @Override
    public void handle(final BaseWebView view, String url) {
        Logger.verbose(getName(), "url : " + url);
        final Uri uri = Uri.parse(url);
        // A request that arrives while a bind is pending is dropped after a warning, and the page
        // gets no callback for it.
        if (accountListener != null) {
            Logger.warn(getName(), "mBindAccountListener != null");
            return;
        }
        accountListener = new AccountBindCallback() {
            @Override
            public void onBindSuccess() {
                // Cleared first, so a later request is accepted even if building or sending the
                // reply fails.
                accountListener = null;
                WebBridgeManager.syncCookie(view.getWebView().getUrl(), true);
                WeakReference<WebView> webViewRef = new WeakReference<WebView>(view.getWebView());
                try {
                    JSONObject obj = new JSONObject();
                    obj.put("code", 1);
                    obj.put("message", "绑定成功");
                    obj.put("channel", 1);
                    sendCallback(webViewRef, uri.getQueryParameter("callback"), obj, null);
                } catch (Exception e) {
                    Logger.error("accountManager", e.getMessage(), e);
                }
            }

            @Override
            public void onBindFail(final int code, final String msg, final String channel) {
                accountListener = null;
                WebBridgeManager.syncCookie(view.getWebView().getUrl(), true);
                WeakReference<WebView> webViewRef = new WeakReference<WebView>(view.getWebView());
                try {
                    JSONObject obj = new JSONObject();
                    // Unlike the success reply, the code goes out as a string here, and the
                    // channel is whatever the bind manager passed in.
                    obj.put("code", String.valueOf(code));
                    obj.put("Message", msg);
                    obj.put("channel", channel);
                    sendCallback(webViewRef, uri.getQueryParameter("callback"), obj, null);
                } catch (Exception e) {
                    Logger.error("accountManager", e.getMessage(), e);
                }
            }
        };
        final AccountBindManager bindAccountManager = new AccountBindManager("H5", accountListener);
        bindAccountManager.startBind();
    }

}
