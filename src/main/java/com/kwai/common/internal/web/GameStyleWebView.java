/*
 * Hosts a full-screen game web page with a title bar, a bottom toolbar of back, forward, reload,
 * share and back-to-game buttons, and a progress bar, all configured from intent extras.
 * processIntent stores the extras. initView then looks up every view by resource name, applies the
 * flags, wires the click handlers and registers a layout listener that spaces the toolbar buttons.
 * Orientation decides which bars show: landscape drops the title bar and can move sharing into the
 * toolbar, while portrait keeps the title. Navigation buttons are disabled while a load runs and
 * re-enabled in onLoadPageFinish, and closing finishes the hosting activity.
 */
package com.kwai.common.internal.web;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.kwai.common.internal.web.model.AllInWebViewOrientation;
import com.kwai.common.internal.web.model.AllInWebViewShareOption;
import com.kwai.common.utils.ResUtil;
import com.kwai.common.utils.ThreadUtil;

public class GameStyleWebView extends BaseWebView {
    public static final String EXTRA_HIDE_TOOLBAR = "hide_toolbar";
    public static final String EXTRA_SHARE_OPTIONS = "share_options";
    public static final String EXTRA_ORIENTATION = "orientation";
    /**
     * Set from the "hide_toolbar" extra and later by updateToolBarStatus; while true, orientation
     * and keyboard changes leave the bars untouched.
     */
    private boolean hideToolBar;
    private boolean hideTitle;
    private boolean hideProgress;
    private int shareOptions;
    private AllInWebViewOrientation allInWebViewOrientation;
    private RelativeLayout titleBarArea;
    private TextView titleTv;
    private ImageView shareTitleBarIv;
    private ProgressBar progressBar;
    private WebView webView;
    private LinearLayout backArea;
    private LinearLayout forwardArea;
    private LinearLayout reloadArea;
    private LinearLayout shareArea;
    private LinearLayout backGameArea;
    private LinearLayout bottomBarArea;
    private RelativeLayout toolbarArea;
    private Context mContext;
    /**
     * Toolbar width from the last spacing pass; it is 0 until the first pass, so the first
     * positive width always triggers one.
     */
    private int lastToolBarArea;

    public GameStyleWebView(Activity context, Intent intent) {
        super(context, intent);
    }

    public GameStyleWebView(Activity context, AttributeSet attrs, Intent intent) {
        super(context, attrs, intent);
    }

    public GameStyleWebView(Activity context, AttributeSet attrs, int defStyleAttr, Intent intent) {
        super(context, attrs, defStyleAttr, intent);
    }

    /**
     * Only hides; showing the title again is left to adapterViewByOrientation and
     * updateToolBarStatus.
     */
    private void updateTitleStatus(boolean hideTitle) {
        if (hideTitle) {
            titleBarArea.setVisibility(View.GONE);
        }
    }

    private void adapterViewByOrientation() {
        if (hideToolBar) return;
        // Null resources or a null configuration fall through to the portrait branch.
        if (mContext.getResources() != null && mContext.getResources().getConfiguration() != null && mContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            titleBarArea.setVisibility(View.GONE);
            // Sharing moves into the bottom toolbar only if the share options yield at least one
            // share view.
            if (WebViewShareDialog.getShareView(shareOptions) != null && WebViewShareDialog.getShareView(shareOptions).size() > 0) {
                shareArea.setVisibility(View.VISIBLE);
            } else {
                shareArea.setVisibility(View.GONE);
            }
            bottomBarArea.setVisibility(View.VISIBLE);
        } else {
            // In portrait the title returns unless the "hide_title" extra asked to hide it, and
            // the toolbar share button is hidden.
            if (!hideTitle) {
                titleBarArea.setVisibility(View.VISIBLE);
            }
            shareArea.setVisibility(View.GONE);
            bottomBarArea.setVisibility(View.VISIBLE);
        }
    }

    private void computerBottomLayout() {
        // Before the first layout the width is 0, so nothing can be measured yet.
        if (toolbarArea.getWidth() <= 0) {
            return;
        }
        // Setting layout params below requests another layout pass, which calls this method again;
        // the unchanged width stops it from recomputing.
        if (lastToolBarArea == toolbarArea.getWidth()) {
            return;
        }
        lastToolBarArea = toolbarArea.getWidth();
        ThreadUtil.executeUI(new Runnable() {
            @Override
            public void run() {
                // Spread the remaining toolbar width evenly as left margins between the buttons
                int toolbarArea_halfAreaAllWidth = toolbarArea.getWidth();
                int backArea_Width = backArea.getWidth();
                int forwardArea_Width = forwardArea.getWidth();
                int reloadArea_Width = reloadArea.getWidth();
                // Example: a 1000px toolbar with back, forward and reload at 100px each leaves
                // 700; with a visible 100px share button, 600 / 4 gives margins of 150, and
                // without it 700 / 3 gives 233 after integer division.
                int left_availableWidth = toolbarArea_halfAreaAllWidth - backArea_Width - forwardArea_Width - reloadArea_Width;
                if (shareArea.getVisibility() == View.VISIBLE) {
                    left_availableWidth = left_availableWidth - shareArea.getWidth();
                }
                int splitMargin = 0;
                if (shareArea.getVisibility() == View.VISIBLE) {
                    splitMargin = left_availableWidth / 4;
                } else {
                    splitMargin = left_availableWidth / 3;
                }
                RelativeLayout.LayoutParams forwardAreaLayoutParams = (RelativeLayout.LayoutParams) forwardArea.getLayoutParams();
                forwardAreaLayoutParams.leftMargin = splitMargin;
                // Each button is chained to the right of the previous one, so the margin is the
                // gap between neighbours.
                forwardAreaLayoutParams.addRule(RelativeLayout.RIGHT_OF, backArea.getId());
                forwardArea.setLayoutParams(forwardAreaLayoutParams);
                RelativeLayout.LayoutParams reloadAreaLayoutParams = (RelativeLayout.LayoutParams) reloadArea.getLayoutParams();
                reloadAreaLayoutParams.leftMargin = splitMargin;
                reloadAreaLayoutParams.addRule(RelativeLayout.RIGHT_OF, forwardArea.getId());
                reloadArea.setLayoutParams(reloadAreaLayoutParams);
                // A hidden share button gets no margin or rule and keeps the layout params it
                // already had.
                if (shareArea.getVisibility() == View.VISIBLE) {
                    RelativeLayout.LayoutParams shareAreaLayoutParams = (RelativeLayout.LayoutParams) shareArea.getLayoutParams();
                    shareAreaLayoutParams.leftMargin = splitMargin;
                    shareAreaLayoutParams.addRule(RelativeLayout.RIGHT_OF, reloadArea.getId());
                    shareArea.setLayoutParams(shareAreaLayoutParams);
                }
            }
        });
    }

    @Override
    protected void processIntent(Bundle extras) {
        if (extras != null) {
            // Missing extras read as false or 0, so an intent without them leaves toolbar, title
            // and progress visible and passes orientation 0 to valueInstance.
            hideToolBar = extras.getBoolean(EXTRA_HIDE_TOOLBAR);
            hideTitle = extras.getBoolean("hide_title");
            hideProgress = extras.getBoolean("hide_progress");
            shareOptions = extras.getInt(EXTRA_SHARE_OPTIONS);
            int orientation = extras.getInt(EXTRA_ORIENTATION);
            allInWebViewOrientation = AllInWebViewOrientation.valueInstance(orientation);
        }
    }

    @Override
    protected void initView(Context context) {
        // mContext is first assigned here, and adapterViewByOrientation, the share dialogs and
        // removeSelfOrFinish depend on it; the flags used below come from processIntent, which
        // must have run before.
        mContext = context;
        titleBarArea = findViewById(ResUtil.getId(context, "titleBarArea"));
        titleTv = findViewById(ResUtil.getId(mContext, "title_tv"));
        shareTitleBarIv = findViewById(ResUtil.getId(mContext, "share_title_bar_iv"));
        progressBar = findViewById(ResUtil.getId(mContext, "progressBar"));
        webView = findViewById(ResUtil.getId(mContext, "webview"));
        backArea = findViewById(ResUtil.getId(mContext, "backArea"));
        forwardArea = findViewById(ResUtil.getId(mContext, "forwardArea"));
        reloadArea = findViewById(ResUtil.getId(mContext, "reloadArea"));
        shareArea = findViewById(ResUtil.getId(mContext, "shareArea"));
        backGameArea = findViewById(ResUtil.getId(mContext, "backgame"));
        bottomBarArea = findViewById(ResUtil.getId(mContext, "bottomBar"));
        toolbarArea = findViewById(ResUtil.getId(mContext, "toolbar_area"));
        progressBar.setVisibility(hideProgress ? View.GONE : View.VISIBLE);
        // allInWebViewOrientation stays null when processIntent got no extras, and it is passed on
        // as is.
        setWebViewOrientation(allInWebViewOrientation);

        if (hideToolBar) {
            updateToolBarStatus(false);
        }

        updateTitleStatus(hideTitle);


        backArea.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (webView.canGoBack()) {
                    // The button stays disabled until onLoadPageFinish checks history again, so
                    // repeated taps can't start several navigations.
                    backArea.setEnabled(false);
                    webView.goBack();
                }
            }
        });
        forwardArea.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (webView.canGoForward()) {
                    forwardArea.setEnabled(false);
                    webView.goForward();
                }
            }
        });
        reloadArea.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike back and forward, reload runs without a history check.
                reloadArea.setEnabled(false);
                webView.reload();
            }
        });
        backGameArea.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishes the activity, then calls onDestroy on this view.
                removeSelfOrFinish();
                GameStyleWebView.this.onDestroy();
            }
        });
        // Both share entry points open a dialog only when the options yield at least one share
        // view; otherwise both are hidden.
        if (WebViewShareDialog.getShareView(shareOptions) != null && WebViewShareDialog.getShareView(shareOptions).size() > 0) {
            shareArea.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mContext instanceof Activity) {
                        WebViewShareDialog shareDialog = new WebViewShareDialog((Activity) mContext, shareOptions, new WebViewShareItemClickListener() {
                            @Override
                            public void onClick(AllInWebViewShareOption allInWebViewShareOption) {
                                // The chosen option goes to the game through the manager
                                // registered under gameWebViewId; if none is registered, the click
                                // is dropped.
                                WebViewToGameManager gameWebViewManager = WebViewToGameManager.getGameManager(gameWebViewId);
                                if (gameWebViewManager != null) {
                                    gameWebViewManager.getMyListener().didClickWebViewShareOption(allInWebViewShareOption);
                                }
                            }
                        });
                        shareDialog.show();
                    }
                }
            });
            // The title bar icon opens the same dialog with the same callback as the toolbar
            // button.
            shareTitleBarIv.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mContext instanceof Activity) {
                        WebViewShareDialog shareDialog = new WebViewShareDialog((Activity) mContext, shareOptions, new WebViewShareItemClickListener() {
                            @Override
                            public void onClick(AllInWebViewShareOption allInWebViewShareOption) {
                                WebViewToGameManager gameWebViewManager = WebViewToGameManager.getGameManager(gameWebViewId);
                                if (gameWebViewManager != null) {
                                    gameWebViewManager.getMyListener().didClickWebViewShareOption(allInWebViewShareOption);
                                }
                            }
                        });
                        shareDialog.show();
                    }
                }
            });

        } else {
            shareArea.setVisibility(GONE);
            shareTitleBarIv.setVisibility(GONE);
        }

        // Back and forward start disabled because there is no history yet; onLoadPageFinish
        // enables them as history grows, and loadUrl disables reload.
        backArea.setEnabled(false);
        forwardArea.setEnabled(false);
        adapterViewByOrientation();
        // Toolbar spacing depends on measured widths, so it is recomputed after each layout rather
        // than here.
        addOnLayoutChangeListener(new OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                computerBottomLayout();
            }
        });
    }

    @Override
    protected String getLayoutName() {
        return "allin_game_webview";
    }

    @Override
    public WebView getWebView() {
        return webView;
    }


    @Override
    public void loadUrl() {
        // Re-enabled by onLoadPageFinish.
        reloadArea.setEnabled(false);
        if (mContext instanceof Activity) {
            if (!webViewJsBridgeProxyManager.iFrameJSParser(this, originUrl, originUrl)) {
                webView.loadUrl(originUrl);
            }
        }
    }

    @Override
    protected void showProgressBar(int progress) {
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
        // Both views are null before initView, so a title that arrives earlier is dropped.
        if (titleTv != null && titleBarArea != null) {
            titleTv.setText(title);
        }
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
    public void updateToolBarStatus(final boolean visible) {
        // Stored inverted so that adapterViewByOrientation and onKeyBoardStatusChange stop
        // touching the bars while the toolbar is hidden.
        this.hideToolBar = !visible;
        ThreadUtil.executeUI(new Runnable() {
            @Override
            public void run() {
                // Matching adapterViewByOrientation, the title bar can show only in portrait,
                // judged by the inherited activityOrientation.
                if (activityOrientation == Configuration.ORIENTATION_PORTRAIT) {
                    titleBarArea.setVisibility(visible ? View.VISIBLE : GONE);
                } else {
                    titleBarArea.setVisibility(GONE);
                }
                bottomBarArea.setVisibility(visible ? View.VISIBLE : GONE);
            }
        });
    }


    @Override
    public void setWebViewOrientation(AllInWebViewOrientation allInWebViewOrientation) {
        this.allInWebViewOrientation = allInWebViewOrientation;
        super.setWebViewOrientation(allInWebViewOrientation);
    }


    @Override
    public void onBackPressed() {
        // The system back key closes the whole page instead of stepping back in web history; the
        // toolbar back button does the latter.
        removeSelfOrFinish();
        onDestroy();
    }

    @Override
    public void onLoadPageFinish() {
        // After the base handling, each button reflects the web view's current history; for
        // example, on the first page canGoBack is false, so back stays disabled.
        super.onLoadPageFinish();
        reloadArea.setEnabled(true);
        if (webView.canGoBack()) {
            backArea.setEnabled(true);
        } else {
            backArea.setEnabled(false);
        }
        if (webView.canGoForward()) {
            forwardArea.setEnabled(true);
        } else {
            forwardArea.setEnabled(false);
        }
    }

    @Override
    public void removeSelfOrFinish() {
        // Unlike the floating variant, this closes the hosting activity instead of removing the
        // view.
        if (mContext instanceof Activity) {
            ((Activity) mContext).finish();
        }
    }

    @Override
    public boolean shouldOverrideUrl(String url) {
        return false;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Re-evaluates which bars show; the layout listener then respaces the toolbar if its width
        // changed.
        adapterViewByOrientation();
    }

    @Override
    public void onKeyBoardStatusChange(boolean isShow) {
        super.onKeyBoardStatusChange(isShow);
        // While the toolbar is hidden, the keyboard must not bring it back.
        if (hideToolBar) return;
        if (bottomBarArea != null) {
            // The bottom bar gives up its space while the keyboard is up and returns when the
            // keyboard closes.
            bottomBarArea.setVisibility(isShow ? View.GONE : View.VISIBLE);
        }
    }
}
