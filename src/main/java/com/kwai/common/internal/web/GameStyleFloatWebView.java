/*
 * Shows a web page in a view layered over the game, built from the "allin_game_float_webview"
 * layout, with a progress bar that the "hide_progress" extra read in processIntent can keep
 * hidden. initView looks up the web view and progress bar by resource name, so it must run before
 * any load or progress update. Each load goes to the JS bridge manager first, and closing removes
 * this view from the activity's content frame rather than finishing the activity.
 */
package com.kwai.common.internal.web;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.kwai.common.utils.ResUtil;

public class GameStyleFloatWebView extends BaseWebView {
    WebView webView;
    ProgressBar progressBar;
    boolean hideProgress;
    private Context mContext;

    /**
     * This constructor leaves mContext unset; initView assigns it later, and until mContext is an
     * Activity, loadUrl and removeSelfOrFinish do nothing.
     */
    public GameStyleFloatWebView(Activity context, Intent intent) {
        super(context, intent);
    }

    public GameStyleFloatWebView(Activity context, AttributeSet attrs, Intent intent) {
        super(context, attrs, intent);
        mContext = context;
    }

    public GameStyleFloatWebView(Activity context, AttributeSet attrs, int defStyleAttr, Intent intent) {
        super(context, attrs, defStyleAttr, intent);
        mContext = context;
    }

    @Override
    protected void processIntent(Bundle extras) {
        if (extras != null) {
            hideProgress = extras.getBoolean("hide_progress");
        }
    }

    @Override
    protected void initView(Context context) {
        mContext = context;
        webView = findViewById(ResUtil.getId(context, "webview"));
        progressBar = findViewById(ResUtil.getId(mContext, "progressBar"));
    }

    @Override
    protected String getLayoutName() {
        return "allin_game_float_webview";
    }

    @Override
    public WebView getWebView() {
        return webView;
    }


    @Override
    public void loadUrl() {
        if (mContext instanceof Activity) {
            // The bridge manager gets the first chance to handle originUrl; the web view loads it
            // directly only when the manager returns false.
            if (!webViewJsBridgeProxyManager.iFrameJSParser(this, originUrl, originUrl)) {
                webView.loadUrl(originUrl);
            }
        }
    }

    @Override
    protected void showProgressBar(int progress) {
        // When the extra asked to hide progress, updates are ignored, so the bar never appears.
        if (hideProgress) return;
        progressBar.setProgress(progress);
        progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    protected void hideProgressBar() {
        progressBar.setVisibility(GONE);
    }

    @Override
    public void setTitle(String title) {
    }

    @Override
    public WebViewJsBridgeProxyManager.TitleBarListener getTitleBarListener() {
        return new WebViewJsBridgeProxyManager.TitleBarListener() {
            @Override
            public void setRightBtnText(String btnText, View.OnClickListener onClickListener) {
            }

            @Override
            public void setRightRedDotVisible(boolean visible) {

            }
        };
    }

    @Override
    public boolean canCleanCookie() {
        return false;
    }

    @Override
    public void removeSelfOrFinish() {
        if (mContext instanceof Activity) {
            // Only this view is detached from the window's content frame, so the hosting activity
            // keeps running.
            FrameLayout fullscreenContainer = (FrameLayout) ((Activity) mContext).getWindow().getDecorView().findViewById(android.R.id.content);
            fullscreenContainer.removeView(this);
        }
    }

    @Override
    public boolean shouldOverrideUrl(String url) {
        return false;
    }

}
