/*
 * Shows one SDK web page and passes the activity's own callbacks on to it. onCreate turns the
 * launch intent into the view's input. Activity results go first to the file picker and then to a
 * new web bridge manager. Back and destroy reach the view only when one was created.
 */
package com.kwai.sdk.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.kwai.common.utils.FilePicker;
import com.kwai.sdk.combus.web.KwaiDefaultWebView;
import com.kwai.sdk.combus.web.WebBridgeManager;

/**
 * The newer stack's web page: hosts a KwaiDefaultWebView for extra_url (with extra_title,
 * extra_need_show_title, extra_load_url_method, extra_post_param); finishes without a URL.
 */
public class KwaiWebViewActivity extends Activity {

    private KwaiDefaultWebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // An absent or empty URL ends the activity before any view exists, so webView stays null
        // and every later callback skips its view work.
        String url = getIntent().getStringExtra("extra_url");
        if (TextUtils.isEmpty(url)) {
            finish();
            return;
        }
        // Copying the launch intent keeps the title, load method and post params as they are, and
        // adds the URL again under webview_url.
        Intent intent = new Intent(getIntent());
        intent.putExtra("webview_url", url);
        webView = new KwaiDefaultWebView(this, intent);
        setContentView(webView);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result reaches the file picker, even when no web view was made; the bridge is
        // called only after it, and only with a view.
        FilePicker.ins().onActivityResult(requestCode, resultCode, data);
        if (webView != null) {
            new WebBridgeManager().onActivityResult(webView.getWebView(), this, requestCode, resultCode, data);
        }
    }

    @Override
    public void onBackPressed() {
        // While a page is shown, Back only syncs cookies and does not close the activity; only the
        // no-view case falls through to the default handling.
        if (webView != null) {
            webView.syncCookies();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (webView != null) {
            webView.onDetach();
            new WebBridgeManager().onDestroy();
        }
    }
}
