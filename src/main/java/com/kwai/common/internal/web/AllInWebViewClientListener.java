/*
 * Callbacks through which an AllInWebViewClient's owner hears about share clicks, load start and
 * finish, settings setup and teardown; only onDestroy lacks the client argument.
 */
package com.kwai.common.internal.web;

import android.webkit.WebSettings;

import com.kwai.common.internal.web.model.AllInWebViewShareOption;

public interface AllInWebViewClientListener {
    void didClickWebViewShareOption(AllInWebViewClient webview, AllInWebViewShareOption option);

    boolean shouldDenyRequest(AllInWebViewClient webview, String url);

    void didStartLoad(AllInWebViewClient webview);

    void didFinishLoad(AllInWebViewClient webview);

    void initWebSetting(AllInWebViewClient webView, WebSettings settings);

    void onDestroy();
}
