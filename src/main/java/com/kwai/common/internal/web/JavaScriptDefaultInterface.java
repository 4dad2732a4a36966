/*
 * Lets page JavaScript send JSON messages to the game. exec first asks the game listener of the
 * manager registered under mGameWebViewClientId whether requests from mUrl are denied. Otherwise
 * it passes the message to mAllInWebViewListener through ThreadUtil.executeUI.
 */
package com.kwai.common.internal.web;

import android.webkit.JavascriptInterface;

import com.kwai.common.utils.ThreadUtil;

public class JavaScriptDefaultInterface {
    String mBridgeName;
    AllInWebViewListener mAllInWebViewListener;
    int mGameWebViewClientId = 0;
    String mUrl = "";

    public JavaScriptDefaultInterface(String url, int gameWebViewClientId, String bridgeName, AllInWebViewListener allInWebViewListener) {
        this.mGameWebViewClientId = gameWebViewClientId;
        this.mAllInWebViewListener = allInWebViewListener;
        this.mBridgeName = bridgeName;
        this.mUrl = url;

    }

    @JavascriptInterface
    public void exec(final String json) {
        if (WebViewToGameManager.getGameManager(mGameWebViewClientId) != null
                && WebViewToGameManager.getGameManager(mGameWebViewClientId).getMyListener() != null
                && WebViewToGameManager.getGameManager(mGameWebViewClientId).getMyListener().shouldDenyRequest(mUrl)) {
            // A denied request is blocked, whatever mUrl is.
            return;
        }

        ThreadUtil.executeUI(new Runnable() {
            @Override
            public void run() {
                // A null listener makes accepted messages a no-op.
                if (mAllInWebViewListener != null) {
                    mAllInWebViewListener.didReceiveJSMessage(json);
                }
            }
        });
    }

    public String getBridgeName() {
        // The stored name gets the fixed "KwaiGame" prefix; for example, "Bridge" becomes
        // "KwaiGameBridge".
        return "KwaiGame" + mBridgeName;
    }
}
