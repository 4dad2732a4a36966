/*
 * Shows one web page in a full-screen activity, taking its URL, title, request type and
 * orientation from intent extras. processIntent fills the fields, onCreate picks an XML or
 * code-built layout, and initView wires the title bar, clears cookies, installs URL and title
 * hooks and loads the page; onNewIntent repeats the last two steps for a new URL. The requestCode
 * decides which redirect URLs end the screen with a result and which are swallowed. Activity
 * results, permission results and teardown are passed on to FilePicker, the configured JS bridge
 * proxy and the per-screen proxy manager, and a logout event finishes the activity.
 */
package com.kwai.common.internal.web;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.kwai.common.KwaiGameConstant;
import com.kwai.common.internal.config.CommonConfigManager;
import com.kwai.common.internal.event.KwaiEventHandler;
import com.kwai.common.internal.event.event.LogoutEvent;
import com.kwai.common.internal.manager.ResourceManager;
import com.kwai.common.utils.FilePicker;
import com.kwai.common.utils.KwaiUtil;
import com.kwai.common.utils.SystemUtil;

import java.util.HashMap;
import java.util.Map;

public class KwaiWebViewActivity extends Activity {
    private static final String TAG = "KwaiWebViewActivity";
    private LinearLayout mRootLinearLayout;
    public static final String EXTRA_URL = "extra_url";
    public static final String EXTRA_TITLE = "extra_title";
    public static final String EXTRA_RIGHT_TITLE = "right_title";
    public static final String EXTRA_REQUEST_CODE = "extra_request_code";
    public static final String EXTRA_NEED_SHOW_TITLE = "extra_need_show_title";
    public static final String EXTRA_LOAD_URL_METHOD = "extra_load_url_method";
    public static final String EXTRA_POST_PARAM = "extra_post_param";
    public static final String EXTRA_REFERER = "extra_referer";
    public static final String EXTRA_GAME_WEBVIEW_ID = "game_webview_id";
    public static final String EXTRA_CODE = "EXTRA_CODE";
    public static final String KEY_ORIENTATION = "kwai_orientation";
    public static final String KEY_IS_REQUESTED_ORIENTATION = "isRequestedOrientation";
    public static final String IS_TOURIST_ALLOW = "IS_TOURIST_ALLOW";
    public static final String EXTRA_CODE_LOGIN_V2_TYPE = "EXTRA_CODE_LOGIN_V2_TYPE";
    public static final int METHOD_LOAD_URL = 0;
    public static final int METHOD_POST_URL = 1;
    /**
     * Values carried in EXTRA_REQUEST_CODE; initView's URL callback and onActivityResult branch on
     * them.
     */
    public static final int REQUEST_CODE_LOGIN = 1000;
    public static final int REQUEST_CODE_WX_PAY = 1001;
    public static final int REQUEST_CODE_ALI_PAY = 1002;
    public static final int REQUEST_CODE_USER_CENTER = 1003;
    public static final int REQUEST_CODE_SWITCH_ACCOUNT = 3001;
    public static final int REQUEST_CODE_REQUEST_NEW_AUTHORITY = 3002;
    public static final int REQUEST_CODE_BIND = 2001;

    private String mReferer = "";
    private String url = "";
    private String title;
    private String rightTitle;
    private int requestCode;
    private ImageView backIv;
    private TextView titleTv;
    private ImageView redDotIv;
    private RelativeLayout titleBar;
    private ProgressBar progressBar;
    private TextView rightTv;
    private boolean needShowTitle;
    private int method = METHOD_LOAD_URL;
    private String postExtraParam = "";
    /**
     * Extra request headers, filled only for REQUEST_CODE_WX_PAY and sent with every URL that
     * request type reloads.
     */
    private Map<String, String> head = null;
    private boolean mIsAllowSSL;
    /**
     * True when the layout resource lookup returned 0, so every view is built in code and owned by
     * mRootLinearLayout.
     */
    private boolean mIsDynamicBuildLayout;
    private int gameWebViewId;
    /**
     * Starts as portrait and changes only when the URL carries a kwai_orientation value equal to
     * the portrait or landscape constant.
     */
    private int mOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
    private boolean isSetRequestedOrientation = true;
    private EventHandler mEventHandler;
    private AllInDefaultWebView mAllInDefaultWebView;
    protected WebViewJsBridgeProxyManager webViewJsBridgeProxyManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int layoutId = ResourceManager.findLayoutByName(this,"live_activity_kwai_web");
        // A non-numeric kwai_orientation makes Integer.parseInt throw inside processIntent; the
        // catch lets the screen go on with the fields read up to that point.
        try {
            processIntent(getIntent());
            if (isSetRequestedOrientation) {
                // Anything other than landscape is applied as portrait, so a value such as 4 still
                // locks the screen to portrait.
                setRequestedOrientation(mOrientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        } catch (Exception e) {
        }
        // A zero id means the named layout was not found in the host resources.
        mIsDynamicBuildLayout = layoutId == 0;
        if (mIsDynamicBuildLayout) {
            mRootLinearLayout = new LinearLayout(this);
            mRootLinearLayout.setOrientation(LinearLayout.VERTICAL);
            mRootLinearLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            setContentView(mRootLinearLayout);
        }
        else {
            setContentView(ResourceManager.findLayoutByName(this, "live_activity_kwai_web"));
        }

        // Created before the empty-URL exit because closeAct ends in finish(), which calls
        // onFinish on this manager.
        webViewJsBridgeProxyManager = new WebViewJsBridgeProxyManager();

        if (TextUtils.isEmpty(url)) {
            // No web view exists yet, so closeAct skips the history step, sets RESULT_CANCELED and
            // finishes.
            closeAct(false);
            return;
        }
        initView();
        // Registered only after a successful setup; the early return above leaves it null, which
        // onDestroy checks for.
        mEventHandler = new EventHandler();
        mEventHandler.register();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        processIntent(intent);
        if (TextUtils.isEmpty(url)) {
            closeAct(false);
        } else {
            // Code-built views are torn down and the old web view destroyed so initView can add a
            // fresh set; the XML layout keeps its views and initView only looks them up again.
            if (mIsDynamicBuildLayout) {
                mRootLinearLayout.removeAllViews();
                if (mAllInDefaultWebView != null) {
                    try {
                        mAllInDefaultWebView.onDestroy();
                    } catch (IllegalArgumentException ex) {
                        Log.e(TAG, Log.getStackTraceString(ex));
                    }
                    mAllInDefaultWebView = null;
                }
            }
            initView();
        }
    }

    private void initView() {
        if(!mIsDynamicBuildLayout) {
            // Views are found by resource name in the host layout, so each name must exist there
            // or the casts and calls below fail.
            mAllInDefaultWebView = (AllInDefaultWebView) ResourceManager.findViewByName(this,"activity_kwai_wb");
            backIv = (ImageView) ResourceManager.findViewByName(this,"back_iv");
            titleTv = (TextView) ResourceManager.findViewByName(this,"title_tv");
            titleBar = (RelativeLayout) ResourceManager.findViewByName(this,"title_bar");
            progressBar = (ProgressBar) ResourceManager.findViewByName(this,"progressBar");
            rightTv = (TextView) ResourceManager.findViewByName(this,"right_tv");
            if (!TextUtils.isEmpty(rightTitle)) {
                rightTv.setVisibility(View.VISIBLE);
                rightTv.setText(rightTitle);
                rightTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        throw new RuntimeException("");

                    }
                });
            }
            redDotIv = (ImageView) ResourceManager.findViewByName(this,"red_dot_iv");
            progressBar.setVisibility(View.VISIBLE);
        }
        else {
            // Code-built title bar, 49dp high and white, holding a back button on the left and a
            // centred title.
            titleBar = new RelativeLayout(this);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    KwaiUtil.dp2px(49));
            titleBar.setBackgroundColor(Color.WHITE);
            titleBar.setLayoutParams(layoutParams);

            backIv = new ImageButton(this);
            RelativeLayout.LayoutParams backIvlayoutParams = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
            backIvlayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
            backIvlayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            backIv.setLayoutParams(backIvlayoutParams);
            backIv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    closeAct(false);
                }
            });
            titleBar.addView(backIv);

            titleTv = new TextView(this);
            titleTv.setTextColor(Color.BLACK);
            titleTv.setGravity(android.view.Gravity.CENTER);
            titleTv.setTextSize(17);
            RelativeLayout.LayoutParams linearLayoutParamsTitleTv = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            linearLayoutParamsTitleTv.addRule(RelativeLayout.CENTER_IN_PARENT);
            titleTv.setLayoutParams(linearLayoutParamsTitleTv);
            titleBar.addView(titleTv);

            mRootLinearLayout.addView(titleBar);

            // Horizontal bar 3dp high spanning the screen width, placed between the title bar and
            // the web view.
            progressBar = new ProgressBar(this, null,
                    android.R.attr.progressBarStyleHorizontal);
            progressBar.setProgress(0);
            LinearLayout.LayoutParams progressBarLayoutParams = new LinearLayout.LayoutParams(SystemUtil.getScreenWidth(this), KwaiUtil.dp2px(3));
            progressBar.setLayoutParams(progressBarLayoutParams);
            mRootLinearLayout.addView(progressBar);

            mAllInDefaultWebView = new AllInDefaultWebView(this);
            LinearLayout.LayoutParams webViewLayoutParams = new LinearLayout.LayoutParams(SystemUtil.getScreenWidth(this),
                    ViewGroup.LayoutParams.MATCH_PARENT);
            mAllInDefaultWebView.setLayoutParams(webViewLayoutParams);
            mRootLinearLayout.addView(mAllInDefaultWebView);

            // Created but never added to the layout, so the right-button and red-dot calls change
            // nothing visible in this mode.
            rightTv = new TextView(this);

            redDotIv = new ImageView(this);
        }
        // An empty title leaves the text view as it is, so the page title can fill it later
        // through the title handler.
        if (!TextUtils.isEmpty(title)) {
            titleTv.setText(title);
        }

        if (needShowTitle) {
            titleBar.setVisibility(View.VISIBLE);
        } else {
            titleBar.setVisibility(View.GONE);
        }
        // Set again here so the XML back button gets the same behaviour: step back in web history,
        // or cancel and finish.
        backIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeAct(false);
            }
        });
        // Every load starts with all WebView cookies removed, so no session from an earlier page
        // carries over.
        removeAllCookie();
        // The header map is rebuilt on each initView, so a later intent of this type gets a fresh
        // Referer entry.
        if (requestCode == REQUEST_CODE_WX_PAY) {
            // 微信支付，需要重新添加head
            head = new HashMap<>(1);
            head.put("Referer", "https://pay.example");
        }
        // Returning true means the URL was dealt with here and the web view must not load it;
        // false lets it load normally.
        mAllInDefaultWebView.setOverrideUrlCallback(new AllInDefaultWebView.OverrideUrlCallback() {
            @Override
            public boolean loadUrl(final String url) {
                // The login redirect is matched by prefix; its full URL, query included, goes back
                // to the caller in the "result" extra with RESULT_OK.
                if (requestCode == REQUEST_CODE_LOGIN && url.startsWith(KwaiGameConstant.getLoginRedirectUrl(KwaiWebViewActivity.this))) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Intent data = new Intent();
                            data.putExtra("result", url);
                            setResult(RESULT_OK, data);
                            // The login result is final, so the screen finishes without
                            // stepping back through web history.
                            finish();
                        }
                    });
                    return true;
                } else if (requestCode == REQUEST_CODE_WX_PAY) {
                    // The configured client proxy may take the URL first; otherwise it is reloaded
                    // with the extra headers, which a plain load would drop.
                    IWebViewClientProxy webViewClientProxy = CommonConfigManager.getWebViewClientProxy();
                    if(webViewClientProxy!=null && webViewClientProxy.shouldOverrideUrlLoading(mAllInDefaultWebView.getWebView(),url)){
                        return true;
                    }
                    ((BaseWebView) mAllInDefaultWebView).loadUrl(url, head);
                    return true;
                } else if(requestCode == REQUEST_CODE_USER_CENTER) {
                    // In the user centre the switch-account and bind redirects are swallowed, so
                    // the page stays put; every other URL loads normally.
                    if (url.startsWith(KwaiGameConstant.getSwitchAccountRedirectUrl())){
                        return true;
                    }
                    if (url.startsWith(KwaiGameConstant.getBindRedirectUrl())){
                        return true;
                    }
                }
                return false;
            }
        });
        mAllInDefaultWebView.setTitleBarHandler(new AllInDefaultWebView.TitleBarHandler() {
            @Override
            public void handleSetTitleText(String text) {
                // A caller-supplied title on a visible title bar wins over page titles; otherwise
                // an empty page title hides the text view.
                if (!TextUtils.isEmpty(title) && needShowTitle) {
                    return;
                }

                if (titleTv != null) {
                    titleTv.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
                    titleTv.setText(text);
                }
            }
        });
        ((BaseWebView) mAllInDefaultWebView).loadUrl(url);
    }

    private void processIntent(Intent intent) {
        Bundle bundle = intent.getExtras();
        // Without extras every field keeps its earlier value; on first launch url stays empty and
        // onCreate closes the screen.
        if (bundle == null) {
            return;
        }

        gameWebViewId = bundle.getInt(EXTRA_GAME_WEBVIEW_ID, 0);
        // A missing URL yields null, which TextUtils.isEmpty treats like an empty string wherever
        // url is checked.
        url = bundle.getString(EXTRA_URL);

        title = bundle.getString(EXTRA_TITLE);

        rightTitle = bundle.getString(EXTRA_RIGHT_TITLE);

        requestCode = bundle.getInt(EXTRA_REQUEST_CODE, 0);

        // The title bar is shown unless the caller passes false.
        needShowTitle = bundle.getBoolean(EXTRA_NEED_SHOW_TITLE, true);

        method = bundle.getInt(EXTRA_LOAD_URL_METHOD, METHOD_LOAD_URL);

        postExtraParam = bundle.getString(EXTRA_POST_PARAM);

        mReferer = bundle.getString(EXTRA_REFERER, "");
        // Callers pass false to leave the activity's orientation alone; the URL is still parsed
        // for mOrientation.
        isSetRequestedOrientation = bundle.getBoolean(KEY_IS_REQUESTED_ORIENTATION, true);
        if (!TextUtils.isEmpty(url)) {
            // For example, a URL ending in kwai_orientation=0 matches SCREEN_ORIENTATION_LANDSCAPE
            // (0); a missing value or 1 gives portrait; any other number leaves mOrientation
            // unchanged.
            String orientationStr = Uri.parse(url).getQueryParameter(KEY_ORIENTATION);
            if (TextUtils.isEmpty(orientationStr) || Integer.parseInt(orientationStr) == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                mOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
            } else if (Integer.parseInt(orientationStr) == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                mOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
            }
        }
    }

    private void removeAllCookie() {
        // The sync manager is created before CookieManager is used, as older Android versions need
        // it initialised first.
        CookieSyncManager.createInstance(this);
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.removeAllCookie();
    }

    private void closeAct(boolean isSetResult) {
        // Back navigation first steps through the page history and only closes the screen once
        // there is nothing to go back to.
        if (mAllInDefaultWebView != null && mAllInDefaultWebView.getWebView() != null && mAllInDefaultWebView.getWebView().canGoBack()) {
            mAllInDefaultWebView.getWebView().goBack();
            return;
        }
        // Callers pass true when they have already set a result, so it is not replaced by
        // RESULT_CANCELED.
        if (!isSetResult) {
            setResult(RESULT_CANCELED, null);
        }
        finish();
    }

    public
    @Override
    void onBackPressed() {
        // The system back action goes to the web view's own handler and super is not called, so
        // the activity does not finish here on its own.
        if (mAllInDefaultWebView != null) {
            mAllInDefaultWebView.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Proxy teardown runs only when a web view was created, keyed by the URL it was loaded
        // with.
        if (mAllInDefaultWebView != null) {
            try {
                mAllInDefaultWebView.onDestroy();
            }catch (IllegalArgumentException ex){
                Log.e(TAG, Log.getStackTraceString(ex));
            }
            mAllInDefaultWebView = null;
            if(CommonConfigManager.getJSBridgeProxy()!=null) {
                CommonConfigManager.getJSBridgeProxy().onDestory(url);
            }
            webViewJsBridgeProxyManager.onDestory(url);
        }
        if (mEventHandler != null) {
            mEventHandler.unRegister();
        }
    }

    /**
     * Returns the title from the intent, not the text a page may have put into the title view.
     */
    public String getCurrentTitleText() {
        return title;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result goes to FilePicker first, so file-chooser requests started from the page
        // are completed whatever the request code.
        FilePicker.ins().onActivityResult(requestCode,resultCode,data);
        // A successful bind reloads the original URL so the page shows the new binding state.
        if (requestCode == REQUEST_CODE_BIND && resultCode == RESULT_OK){
            ((BaseWebView)mAllInDefaultWebView).loadUrl(url);
        }

        // Both proxies read the web view here, which is null once onDestroy has run or when the
        // screen closed before initView.
        if(CommonConfigManager.getJSBridgeProxy()!=null) {
            CommonConfigManager.getJSBridgeProxy().onActivityResult(mAllInDefaultWebView.getWebView(), this,requestCode, resultCode, data);
        }
        webViewJsBridgeProxyManager.onActivityResult(mAllInDefaultWebView.getWebView(), this,requestCode, resultCode, data);
    }

    @Override
    public void finish() {
        // Every path that ends the screen, including logout and the login redirect, notifies the
        // proxy manager through this override.
        super.finish();
        webViewJsBridgeProxyManager.onFinish();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Permission results reach FilePicker and the configured JS bridge proxy, but not the
        // per-screen proxy manager.
        FilePicker.ins().onRequestPermissionsResult(requestCode, permissions, grantResults);
        if(CommonConfigManager.getJSBridgeProxy()!=null) {
            CommonConfigManager.getJSBridgeProxy().onRequestPermissionsResult(mAllInDefaultWebView.getWebView(), this,requestCode, permissions, grantResults);
        }
    }

    /**
     * Listens for logout events between register in onCreate and unRegister in onDestroy, and
     * closes the page without setting a result.
     */
    private class EventHandler extends KwaiEventHandler implements LogoutEvent {
        @Override
        public void logout() {
            KwaiWebViewActivity.this.finish();
        }
    }

    private WebViewJsBridgeProxyManager.TitleBarListener titleBarListener = new WebViewJsBridgeProxyManager.TitleBarListener() {
        @Override
        public void setRightBtnText(String text, View.OnClickListener clickListener) {
            // Clearing the text also drops the click listener and hides the red dot, so a dot
            // never shows beside a hidden button.
            if(TextUtils.isEmpty(text)) {
                rightTv.setVisibility(View.GONE);
                rightTv.setOnClickListener(null);
                redDotIv.setVisibility(View.GONE);
            }else {
                rightTv.setVisibility(View.VISIBLE);
                rightTv.setText(text);
                rightTv.setOnClickListener(clickListener);
            }
        }

        @Override
        public void setRightRedDotVisible(boolean visible) {
            if(visible) {
                redDotIv.setVisibility(View.VISIBLE);
            }else {
                redDotIv.setVisibility(View.GONE);
            }
        }
    };
}
