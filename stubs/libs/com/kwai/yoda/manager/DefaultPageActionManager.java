// Stand-in for the web container library's DefaultPageActionManager (com.kwai.yoda, closed, not on
// any registry): back steps through the page history and closes on the first page; close finishes
// the container activity.
package com.kwai.yoda.manager;

import android.app.Activity;
import android.view.View;

import com.kwai.yoda.bridge.YodaBaseWebView;
import com.kwai.yoda.interfaces.PageActionManager;

public class DefaultPageActionManager implements PageActionManager {

    protected final Activity mWebViewActivity;
    protected final YodaBaseWebView mWebView;

    public DefaultPageActionManager(Activity activity, YodaBaseWebView webView) {
        mWebViewActivity = activity;
        mWebView = webView;
    }

    @Override
    public void perform(String action) {
        if (CLOSE.equals(action)) {
            close();
        } else if (BACK_OR_CLOSE.equals(action)) {
            backOrClose();
        }
    }

    protected void backOrClose() {
        if (mWebView != null && mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            close();
        }
    }

    protected void close() {
        mWebViewActivity.finish();
    }

    /** Shows the system bars again, which a page may have hidden. */
    protected void resumeBar() {
        mWebViewActivity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
    }
}
