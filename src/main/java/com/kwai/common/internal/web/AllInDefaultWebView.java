/*
 * A web page container view with a title bar, back button, progress bar and a WebView.
 * processIntent reads the title, title visibility, load method and POST body from the arguments.
 * initView then either builds the views in code or looks them up by resource name, applies the
 * title settings and wires the back button to onBackPressed. loadUrl opens originUrl by GET or
 * POST according to the stored method. The title bar listener lets web content set a right-hand
 * button and red dot, and hosts can hook title changes and URL overrides through the two callback
 * interfaces.
 */
package com.kwai.common.internal.web;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.kwai.common.utils.KwaiUtil;
import com.kwai.common.utils.ResUtil;

/**
 * 类描述：
 * 默认浏览器容器
 */
public class AllInDefaultWebView extends BaseWebView {
    private static final String TAG = "AllInDefaultWebView";
    /**
     * Values for EXTRA_LOAD_URL_METHOD; with any other value, loadUrl loads nothing.
     */
    public static final int METHOD_LOAD_URL = 0;
    public static final int METHOD_POST_URL = 1;

    public static final String EXTRA_TITLE = "extra_title";
    public static final String EXTRA_NEED_SHOW_TITLE = "extra_need_show_title";
    public static final String EXTRA_LOAD_URL_METHOD = "extra_load_url_method";
    public static final String EXTRA_POST_PARAM = "extra_post_param";

    private WebView webView;
    private ImageView backIv;
    private TextView titleTv;
    private TextView rightTv;
    private ImageView redDotIv;
    private RelativeLayout titleBar;
    private ProgressBar progressBar;
    private Context mContext;

    private String title;
    private boolean needShowTitle;
    private int method = METHOD_LOAD_URL;
    /**
     * Never null: it starts empty, and processIntent reads it with an empty default, so loadUrl
     * can encode it without a check.
     */
    private String postExtraParam = "";

    private OverrideUrlCallback mOverrideUrlCallback;

    private TitleBarHandler mTitleBarHandler;

    public AllInDefaultWebView(Context context) {
        super(context);
    }

    public AllInDefaultWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AllInDefaultWebView(Activity activity, Intent intent) {
        super(activity, intent);
    }

    public AllInDefaultWebView(Activity activity, AttributeSet attrs, Intent intent) {
        super(activity, attrs, intent);
    }

    public AllInDefaultWebView(Activity activity, AttributeSet attrs, int defStyleAttr, Intent intent) {
        super(activity, attrs, defStyleAttr, intent);
    }

    /**
     * A missing EXTRA_NEED_SHOW_TITLE shows the title bar, and a missing EXTRA_LOAD_URL_METHOD
     * reads as 0, which is METHOD_LOAD_URL. A null bundle keeps the field defaults.
     */
    @Override
    protected void processIntent(Bundle bundle) {
        if (bundle != null) {
            title = bundle.getString(EXTRA_TITLE);
            needShowTitle = bundle.getBoolean(EXTRA_NEED_SHOW_TITLE, true);
            method = bundle.getInt(EXTRA_LOAD_URL_METHOD);
            postExtraParam = bundle.getString(EXTRA_POST_PARAM, "");
        }
    }

    @Override
    protected void initView(Context context) {
        this.mContext = context;
        // In dynamic mode the whole layout is built in code under the root container; otherwise
        // the inflated layout named by getLayoutName supplies the views by resource id.
        if (isDynamicBuildLayout()) {
            if (getRootContainerView() instanceof ViewGroup) {
                ViewGroup frameLayout = (ViewGroup) getRootContainerView();
                frameLayout.setBackgroundColor(Color.BLUE);
                //title div
                titleBar = new RelativeLayout(mContext);
                // The title bar is full width and 49 dp tall, with the back ImageButton at its
                // left, vertically centred, and the 17 sp black title in its centre.
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, KwaiUtil.dp2px(49));
                titleBar.setBackgroundColor(0xFFFFFFFF);
                titleBar.setLayoutParams(layoutParams);
                backIv = new ImageButton(mContext);
                RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                p.addRule(RelativeLayout.CENTER_VERTICAL);
                p.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                backIv.setLayoutParams(p);
                titleBar.addView(backIv);
                titleTv = new TextView(mContext);
                titleTv.setTextColor(0xFF000000);
                titleTv.setTextSize(17);

                RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                titleParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                titleTv.setLayoutParams(titleParams);
                titleBar.addView(titleTv);
                frameLayout.addView(titleBar);
                webView = new WebView(mContext);
                // A generated id lets the progress bar's ABOVE rule refer to the WebView.
                int id = View.generateViewId();
                webView.setId(id);
                LinearLayout.LayoutParams webParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
                webView.setLayoutParams(webParams);
                frameLayout.addView(webView);
                progressBar = new ProgressBar(mContext, null, android.R.attr.progressBarStyleHorizontal);
                progressBar.setProgress(0);
                // The progress bar is 327 dp wide and 3 dp high, centred horizontally.
                RelativeLayout.LayoutParams progressParams = new RelativeLayout.LayoutParams(
                        KwaiUtil.dp2px(327),
                        KwaiUtil.dp2px(3));
                progressParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
                progressParams.addRule(RelativeLayout.ABOVE, id);
                progressBar.setLayoutParams(progressParams);
                frameLayout.addView(progressBar);
                rightTv = new TextView(mContext);
                redDotIv = new ImageView(mContext);

            } else {
                //动态渲染时，传入的root不是ViewGroup，直接返回
                return;
            }
        } else {
            // Each of these ids is expected in the layout, since the steps below call methods on
            // titleBar and backIv without null checks.
            webView = (WebView) findViewById(ResUtil.getId(context, "allin_default_webview"));
            backIv = (ImageView) findViewById(ResUtil.getId(context, "back_iv"));
            titleTv = (TextView) findViewById(ResUtil.getId(context, "title_tv"));
            titleBar = (RelativeLayout) findViewById(ResUtil.getId(context, "title_bar"));
            progressBar = (ProgressBar) findViewById(ResUtil.getId(context, "progressBar"));
            rightTv = (TextView) findViewById(ResUtil.getId(context, "right_tv"));
            redDotIv = (ImageView) findViewById(ResUtil.getId(context, "red_dot_iv"));
            progressBar.setVisibility(VISIBLE);
        }
        // Uses the values processIntent stored: a null or empty title leaves the title view's text
        // unchanged, and needShowTitle decides whether the whole bar shows.
        if (!TextUtils.isEmpty(title)) {
            titleTv.setText(title);
        }
        if (needShowTitle) {
            titleBar.setVisibility(VISIBLE);
        } else {
            titleBar.setVisibility(GONE);
        }

        backIv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    @Override
    protected String getLayoutName() {
        return "allin_default_webview";
    }

    @Override
    public WebView getWebView() {
        return webView;
    }

    /**
     * originUrl comes from the base class, and webView must already be set by initView before
     * either branch runs.
     */
    @Override
    public void loadUrl() {
        if (method == METHOD_LOAD_URL) {
            //使用GET方式加载URL
            webView.loadUrl(originUrl);
        } else if (method == METHOD_POST_URL) {
            //使用POST方式加载URL
            try {
                // The POST body is the UTF-8 bytes of postExtraParam. If EXTRA_POST_PARAM was
                // absent, the field is empty and the body is empty.
                webView.postUrl(originUrl, postExtraParam.getBytes("utf-8"));
            } catch (Exception e) {
                // The charset-name form of getBytes declares a checked exception, so the call sits
                // in a try; any exception here is logged and no page is loaded.
                Log.e(TAG, e.toString());
            }
        }
    }

    /**
     * Each progress update also makes the bar visible again after hideProgressBar hid it.
     */
    @Override
    protected void showProgressBar(int progress) {
        progressBar.setProgress(progress);
        progressBar.setVisibility(VISIBLE);
    }

    @Override
    protected void hideProgressBar() {
        progressBar.setVisibility(GONE);
    }

    /**
     * An empty title hides only the title text, not the bar. The handler hears every title, even
     * when the views were never built.
     */
    @Override
    public void setTitle(String titleText) {
        if (titleTv != null && titleBar != null) {
            if (TextUtils.isEmpty(titleText)) {
                titleTv.setVisibility(View.GONE);
            } else {
                titleTv.setVisibility(View.VISIBLE);
                titleTv.setText(titleText);
            }
        }
        if (mTitleBarHandler != null) {
            mTitleBarHandler.handleSetTitleText(titleText);
        }
    }

    /**
     * Handed to the JS bridge through getTitleBarListener. Clearing the right text hides the
     * button, drops its click listener and also hides the red dot; setRightRedDotVisible changes
     * only the dot.
     */
    private WebViewJsBridgeProxyManager.TitleBarListener titleBarListener = new WebViewJsBridgeProxyManager.TitleBarListener() {
        @Override
        public void setRightBtnText(String rightText, OnClickListener listener) {
            if (TextUtils.isEmpty(rightText)) {
                rightTv.setVisibility(View.GONE);
                rightTv.setOnClickListener(null);
                redDotIv.setVisibility(View.GONE);
            } else {
                rightTv.setVisibility(View.VISIBLE);
                rightTv.setText(rightText);
                rightTv.setOnClickListener(listener);
            }
        }

        @Override
        public void setRightRedDotVisible(boolean visible) {
            if (visible) {
                redDotIv.setVisibility(View.VISIBLE);
            } else {
                redDotIv.setVisibility(View.GONE);
            }
        }
    };

    @Override
    public WebViewJsBridgeProxyManager.TitleBarListener getTitleBarListener() {
        return titleBarListener;
    }

    @Override
    public boolean canCleanCookie() {
        return true;
    }

    /**
     * Closes the host only when the view's context is an Activity; in any other context the call
     * does nothing.
     */
    @Override
    public void removeSelfOrFinish() {
        if (mContext instanceof Activity) {
            //宿主为Activity时直接关闭当前Activity
            ((Activity) mContext).finish();
        }
    }

    /**
     * True only when a callback is set and it claims the URL; otherwise the URL is reported as not
     * handled here.
     */
    @Override
    public boolean shouldOverrideUrl(String url) {
        if (mOverrideUrlCallback != null) {
            if (mOverrideUrlCallback.loadUrl(url)) {
                return true;
            }
        }
        return false;
    }

    public void setOverrideUrlCallback(OverrideUrlCallback overrideUrlCallback) {
        this.mOverrideUrlCallback = overrideUrlCallback;
    }

    public void setTitleBarHandler(TitleBarHandler titleBarHandler) {
        this.mTitleBarHandler = titleBarHandler;
    }

    public interface OverrideUrlCallback {
        boolean loadUrl(String url);
    }

    public interface TitleBarHandler {
        void handleSetTitleText(String titleText);
    }

}
