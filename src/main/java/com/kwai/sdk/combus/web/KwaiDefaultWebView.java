/*
 * Hosts a pooled CornersWebView under a title bar and a progress bar, filling in BaseWebView's
 * hooks with the layout named kwai_default_webview. Launch options come from extras in readExtras.
 * initContext then looks up the views by resource name, borrows a web view from WebViewPool and
 * places it below the title bar. onInitComplete loads the url by GET or POST, and onDetach hands
 * the web view back to the pool. Page events from the base class drive the progress bar and are
 * passed to optional listeners set through the setters. Methods that touch titleBar, progressBar
 * or cornersWebView need initContext to have run first.
 */
package com.kwai.sdk.combus.web;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.kwai.sdk.combus.filelog.Logger;
import com.kwai.sdk.combus.util.ResourceUtil;
import com.kwai.sdk.combus.util.ViewUtil;
import com.kwai.sdk.combus.web.WebBridgeManager.TitleBar2;

import java.nio.charset.StandardCharsets;

public class KwaiDefaultWebView extends BaseWebView {

    /**
     * Title text from extras; initContext puts it on titleText only when it is non-empty.
     */
    private String title;
    /**
     * Title bar visibility. It stays false when readExtras gets null extras, but defaults to true
     * when extras exist without the key.
     */
    private boolean showTitle;

    /**
     * 0 loads url with GET and 1 posts postParam; onInitComplete loads nothing for any other
     * value.
     */
    private int loadUrlMethod = 0;
    /**
     * Request body for the POST load, encoded as UTF-8 bytes in onInitComplete.
     */
    private String postParam = "";

    private TextView titleText;
    private TextView rightText;
    private ImageView backButton;
    private ImageView redDotView;
    private RelativeLayout titleBar;
    private ProgressBar progressBar;
    /**
     * Context given to initContext; closeHost finishes it only if it is an Activity.
     */
    private Context hostContext;
    /**
     * Borrowed from WebViewPool in initContext and returned in onDetach; it is null before
     * initContext.
     */
    private CornersWebView cornersWebView;

    private OverrideUrlListener overrideUrlListener;
    private LoadFinishListener loadFinishListener;
    private TitleBarHandler titleBarHandler;
    private ProgressHandler progressHandler;

    public KwaiDefaultWebView(Context context) {
        super(context);
    }

    public KwaiDefaultWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public KwaiDefaultWebView(Activity activity, Intent intent) {
        super(activity, intent);
    }

    public KwaiDefaultWebView(Activity activity, AttributeSet attrs, Intent intent) {
        super(activity, attrs, intent);
    }

    public KwaiDefaultWebView(Activity activity, AttributeSet attrs, int defStyleAttr, Intent intent) {
        super(activity, attrs, defStyleAttr, intent);
    }

    @Override
    protected void readExtras(Bundle extras) {
        // With null extras every field keeps its declared default.
        if (extras != null) {
            this.title = extras.getString("extra_title");
            this.showTitle = extras.getBoolean("extra_need_show_title", true);
            // getInt gives 0, a GET load, when the key is absent.
            this.loadUrlMethod = extras.getInt("extra_load_url_method");
            this.postParam = extras.getString("extra_post_param");
        }
    }

    /**
     * Needs titleBar from initContext; an earlier call throws NullPointerException.
     */
    public void setShowTitle(boolean isShow) {
        this.showTitle = isShow;
        if (isShow) {
            titleBar.setVisibility(VISIBLE);
        } else {
            titleBar.setVisibility(GONE);
        }
    }


    /**
     * Replaces the bar's progress drawable, not the view's background.
     */
    public void setProgressBarBackground(Drawable background) {
        progressBar.setProgressDrawable(background);
    }

    @Override
    protected void initContext(Context context) {
        this.hostContext = context;
        // Views are looked up by resource name through ResourceUtil, so the inflated layout must
        // define each of these ids.
        backButton = findViewById(ResourceUtil.getId(context,"back_iv"));
        titleText = findViewById(ResourceUtil.getId(context,"title_tv"));
        titleBar = findViewById(ResourceUtil.getId(context,"title_bar"));
        progressBar = findViewById(ResourceUtil.getId(context,"progressBar"));
        rightText = findViewById(ResourceUtil.getId(context,"right_tv"));
        redDotView = findViewById(ResourceUtil.getId(context,"red_dot_iv"));


        progressBar.setVisibility(View.VISIBLE);

        // The pooled web view is not part of the layout. It is added to the title bar's parent so
        // that the BELOW rule can refer to title_bar.
        cornersWebView = WebViewPool.getInstance().obtain(context);

        // Corners start square until setRadius changes them.
        cornersWebView.setRadius(0);

        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        lp.addRule(RelativeLayout.BELOW, ResourceUtil.getId(context,"title_bar"));
        // The 3dp top margin leaves a gap under the title bar; resetProgressMargins and
        // setProgressPadding move this gap.
        lp.setMargins(0, ViewUtil.dp2px(3.0F), 0, 0);
        ((ViewGroup) titleBar.getParent()).addView(cornersWebView, lp);

        // title and showTitle take effect here only if they were set before this runs, as
        // readExtras does.
        if (!TextUtils.isEmpty(title)) {
            titleText.setText(title);
        }
        if (showTitle) {
            titleBar.setVisibility(View.VISIBLE);
        } else {
            titleBar.setVisibility(View.GONE);
        }


        backButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back button only syncs cookies here; it neither navigates back nor closes
                // the host.
                syncCookies();
            }
        });
    }


    @Override
    protected String getLayoutName() {
        return "kwai_default_webview";
    }

    /**
     * This setter, the other corner setters and setRadius reach the web view only once initContext
     * has obtained it; before that they do nothing.
     */
    public void setRightBottomCorner(boolean effect) {
        if (cornersWebView != null && cornersWebView instanceof CornersWebView) {
            cornersWebView.setRightBottomCorner(effect);
            Logger.verbose("KwaiDefaultWebView", " set setRightBottomCorner");
        }
    }

    public void setLeftBottomCorner(boolean effect) {
        if (cornersWebView != null && cornersWebView instanceof CornersWebView) {
            cornersWebView.setLeftBottomCorner(effect);
            Logger.verbose("KwaiDefaultWebView", " set setLeftBottomCorner");
        }
    }

    public void setRightTopCorner(boolean effect) {
        if (cornersWebView != null && cornersWebView instanceof CornersWebView) {
            cornersWebView.setRightTopCorner(effect);
        }
    }

    public void setLeftTopCorner(boolean effect) {
        if (cornersWebView != null && cornersWebView instanceof CornersWebView) {
            cornersWebView.setLeftTopCorner(effect);
        }
    }

    public void setRadius(int radius) {
        if (cornersWebView != null && cornersWebView instanceof CornersWebView) {
            cornersWebView.setRadius(radius);
            Logger.verbose("KwaiDefaultWebView", " set radius");
        }
    }

    @Override
    public WebView getWebView() {
        // Null before initContext.
        return cornersWebView;
    }

    @Override
    public void onInitComplete() {
        // 0: GET, 1: POST
        if (loadUrlMethod == 0) {
            // url is inherited from BaseWebView.
            cornersWebView.loadUrl(url);
        } else if (loadUrlMethod == 1) {
            byte[] postData = postParam.getBytes(StandardCharsets.UTF_8);
            cornersWebView.postUrl(url, postData);
        }
    }

    /**
     * Moves the gap from the progress bar to the web view: the bar's margins go to zero and the
     * web view regains its 3dp top margin.
     */
    public void resetProgressMargins() {
        ViewGroup.LayoutParams lp = progressBar.getLayoutParams();
        if (lp instanceof RelativeLayout.LayoutParams) {
            RelativeLayout.LayoutParams viewgroupLP = (RelativeLayout.LayoutParams) lp;
            viewgroupLP.setMargins(0, 0, 0, 0);
            progressBar.setLayoutParams(viewgroupLP);
        }
        ViewGroup.LayoutParams lp2 = cornersWebView.getLayoutParams();
        if (lp2 instanceof RelativeLayout.LayoutParams) {
            RelativeLayout.LayoutParams cornerLP = (RelativeLayout.LayoutParams) lp2;
            cornerLP.setMargins(0, ViewUtil.dp2px(3.0F), 0, 0);
        }
    }

    /**
     * Inverse of resetProgressMargins. The bar gets the given margins in pixels and the web view's
     * margins drop to zero. Each change applies only when the view's parameters are
     * RelativeLayout.LayoutParams.
     */
    public void setProgressPadding(int left, int top, int right, int bottom) {
        Logger.verbose("KwaiDefaultWebView", "setProgressPadding ");
        ViewGroup.LayoutParams lp = progressBar.getLayoutParams();
        if (lp instanceof RelativeLayout.LayoutParams) {
            Logger.verbose("KwaiDefaultWebView", "setProgressPadding set lp");
            RelativeLayout.LayoutParams viewgroupLP = (RelativeLayout.LayoutParams) lp;
            viewgroupLP.setMargins(left, top, right, bottom);
            progressBar.setLayoutParams(viewgroupLP);
        }
        ViewGroup.LayoutParams lp2 = cornersWebView.getLayoutParams();
        if (lp2 instanceof RelativeLayout.LayoutParams) {
            RelativeLayout.LayoutParams cornerLP = (RelativeLayout.LayoutParams) lp2;
            cornerLP.setMargins(0, 0, 0, 0);
        }
    }


    @Override
    protected void onProgress(int progress) {
        progressBar.setProgress(progress);
        // Each update shows the bar again, so a bar hidden by onPageLoadDone comes back on the
        // next load.
        progressBar.setVisibility(VISIBLE);
        if (progressHandler != null) {
            progressHandler.onProgress(progress);
        }
    }

    @Override
    protected void onPageLoadDone() {
        progressBar.setVisibility(GONE);
    }


    @Override
    protected void onTitle(String title) {
        // A received title counts as load completion here: the progress handler is told 100 and
        // loadFinishListener receives the title.
        if (progressHandler != null) {
            progressHandler.onProgress(100);
        }
        if (loadFinishListener != null) {
            loadFinishListener.loadFinish(title);
        }
    }

    /**
     * 实现BaseWebView的接口，操作标题栏
     */
    @Override
    public void setTitle(String title) {
        // An empty or null title hides titleText rather than clearing it. The handler below is
        // told even when the views are not found yet and even for an empty title.
        if (titleText != null && titleBar != null) {
            if (!TextUtils.isEmpty(title)) {
                titleText.setVisibility(View.VISIBLE);
                titleText.setText(title);
            } else {
                titleText.setVisibility(View.GONE);
            }
        }
        if (titleBarHandler != null) {
            titleBarHandler.handleSetTitleText(title);
        }
    }

    /**
     * 返回操作标题栏的监听
     */
    @Override
    public TitleBar2 getTitleBarListener() {
        return titleBarListener;
    }

    @Override
    public boolean isFreshLaunch() {
        // Always true.
        return true;
    }


    @Override
    public void closeHost() {
        if (hostContext instanceof Activity) {
            ((Activity) hostContext).finish();
        }
    }

    @Override
    public boolean handleUrl(String url) {
        // True only when a listener is set and it claims the url.
        return overrideUrlListener != null && overrideUrlListener.loadUrl(url);
    }


    private TitleBar2 titleBarListener = new TitleBar2() {

        @Override
        public void setRightBtnText(String text, OnClickListener listener) {
            // Empty or null text hides the right button, drops its listener and hides the red dot.
            // Non-empty text shows the button but leaves the red dot as it was.
            if (TextUtils.isEmpty(text)) {
                rightText.setVisibility(View.GONE);
                rightText.setOnClickListener(null);
                redDotView.setVisibility(View.GONE);
            } else {
                rightText.setVisibility(View.VISIBLE);
                rightText.setText(text);
                rightText.setOnClickListener(listener);
            }

        }
    };

    @Override
    public void onDetach() {
        // The super call runs before the web view goes back to the pool; cornersWebView still
        // refers to it afterwards.
        super.onDetach();
        WebViewPool.getInstance().recycle(cornersWebView);
    }


    /**
     * Each callback may be replaced, or cleared with null, at any time; every use checks for null
     * first.
     */
    public void setOverrideUrlCallback(OverrideUrlListener overrideUrlCallback) {
        this.overrideUrlListener = overrideUrlCallback;
    }

    public void setLoadFinishCallback(LoadFinishListener callback) {
        this.loadFinishListener = callback;
    }

    public void setTitleBarHandler(TitleBarHandler handler) {
        this.titleBarHandler = handler;
    }

    public void setOnProgressHandler(ProgressHandler handler) {
        this.progressHandler = handler;
    }

    /**
     * Returning true marks the url as handled, and handleUrl then returns true.
     */
    public interface OverrideUrlListener {

        boolean loadUrl(String url);
    }

    public interface LoadFinishListener {
        void loadFinish(String title);
    }

    public interface TitleBarHandler {
        void handleSetTitleText(String title);
    }

    public interface ProgressHandler {
        void onProgress(int progress);
    }
}
