/*
 * Hosts a web login or authorization page inside a WebView and hands the login result back to the
 * caller. attachActivity reads the URL, cookie string, request code and authorization flag from
 * the bundle. It then inflates a layout resource or builds an equivalent one in code, and initView
 * seeds cookies, configures the WebView and loads the URL. With the login request code, navigation
 * to the configured redirect URL is intercepted. That URL is returned through setResult and the
 * router callback, then the view finishes. Statistics events fire only when the authorization flag
 * is set, and detachedActivity tears the WebView down.
 */
package com.kwai.opensdk.view;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.kwai.common.KwaiGameConstant;
import com.kwai.common.internal.config.CommonConfigManager;
import com.kwai.common.internal.manager.ResourceManager;
import com.kwai.common.internal.report.Statics;
import com.kwai.common.internal.router.KwaiRouter;
import com.kwai.common.internal.router.KwaiRouterCatalog;
import com.kwai.common.utils.KwaiUtil;

import java.util.HashMap;

public class KwaiH5LoginView extends FrameView {
    private static final String TAG = "KwaiH5LoginActivity";

    public static final String EXTRA_URL = "extra_url";
    public static final String EXTRA_COOKIE = "extra_cookie";
    public static final String EXTRA_IS_AUTHORIZATION_H5_PAGE = "extra_is_authorization_h5_page";

    public static final String EXTRA_REQUEST_CODE = "extra_request_code";
    /**
     * Only this request code makes shouldOverrideUrlLoading intercept the login redirect;
     * processParams defaults the code to 0, so a bundle without EXTRA_REQUEST_CODE never
     * intercepts.
     */
    public static final int REQUEST_CODE_LOGIN = 1000;

    private RelativeLayout mRootView;

    private WebView mWebView;
    private ProgressBar mProgressBar;
    private ImageView mCloseBtn;

    private boolean mIsAllowSSL;
    private String mUrl;
    private String mCookie;
    private Activity mActivity;
    /**
     * True when the layout resource could not be found and the views are built in code; initView
     * and showSslCheckDialog branch on it.
     */
    private boolean mIsDynamicBuildLayout;
    //是否是授权的h5页面
    private boolean mIsAuthorizationH5Page;
    //页面是否加载成功
    private boolean mHasLoadSuccess = false;
    /**
     * Kept from the constructor because processParams only runs later, in attachActivity.
     */
    private Bundle mBundle;

    public KwaiH5LoginView(Activity activity, Bundle params) {
        super(activity, params);
        mBundle = params;
    }

    /**
     * Needs mRootView, mUrl and mCookie already set, which attachActivity guarantees by running
     * processParams and building the root first. Cookies are seeded before loadUrl so the first
     * request already carries them.
     */
    private void initView() {
        if (!mIsDynamicBuildLayout) {
            mWebView = (WebView) mRootView.findViewById(ResourceManager.findIdByName(getActivity(), "webview"));
            mProgressBar = (ProgressBar) mRootView.findViewById(ResourceManager.findIdByName(getActivity(), "progressBar"));
            mCloseBtn = (ImageView) mRootView.findViewById(ResourceManager.findIdByName(getActivity(), "close_btn"));
            mProgressBar.setVisibility(View.VISIBLE);
        } else {
            // The code-built layout puts a 327x260 dp WebView in the centre of the root. A 3 dp
            // horizontal progress bar sits directly above it, anchored through the generated view
            // id. A 32 dp close button goes in the top-right corner.
            mWebView = new WebView(mActivity);
            int viewId = View.generateViewId();
            mWebView.setId(viewId);
            RelativeLayout.LayoutParams mWebViewParams = new RelativeLayout.LayoutParams(KwaiUtil.dp2px(327), KwaiUtil.dp2px(260));
            mWebViewParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            mWebView.setLayoutParams(mWebViewParams);
            mRootView.addView(mWebView);

            mProgressBar = new ProgressBar(mActivity, null, android.R.attr.progressBarStyleHorizontal);
            mProgressBar.setProgress(0);
            RelativeLayout.LayoutParams mProgressBarParams = new RelativeLayout.LayoutParams(KwaiUtil.dp2px(327), KwaiUtil.dp2px(3));
            mProgressBarParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            mProgressBarParams.addRule(RelativeLayout.ABOVE, viewId);
            mProgressBar.setLayoutParams(mProgressBarParams);
            mRootView.addView(mProgressBar);

            mCloseBtn = new ImageView(mActivity);
            RelativeLayout.LayoutParams mCloseBtnParams = new RelativeLayout.LayoutParams(KwaiUtil.dp2px(32), KwaiUtil.dp2px(32));
            mCloseBtnParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            mCloseBtnParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            mCloseBtn.setLayoutParams(mCloseBtnParams);
            mRootView.addView(mCloseBtn);
        }

        // Clears every stored cookie first, then writes the cookies from the bundle, so only the
        // caller's session reaches the page.
        removeAllCookie();

        initWebView();

        mWebView.loadUrl(mUrl);

        // Registering a listener makes the root clickable, so taps on the area around the WebView
        // are consumed and do nothing.
        mRootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        mCloseBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Logged before finish so the event still reports whether the page had finished
                // loading.
                logClickEvent("allin_sdk_kwai_authorization_h5_close_click");
                finish();
            }
        });
    }

    @TargetApi(11)
    @SuppressLint({"SetJavaScriptEnabled", "ObsoleteSdkInt", "JavascriptInterface"})
    private void initWebView() {
        mWebView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        mWebView.setOverScrollMode(2);
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setPluginState(WebSettings.PluginState.ON);
        mWebView.getSettings().setSupportZoom(true);
        mWebView.getSettings().setBuiltInZoomControls(false);
        mWebView.getSettings().setUseWideViewPort(true);
        mWebView.getSettings().setLoadWithOverviewMode(true);
        mWebView.getSettings().setDefaultTextEncodingName("UTF-8");
        mWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);


        // Cache is disabled and cleared, so every load fetches the page fresh instead of reusing
        // an older copy.
        mWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        mWebView.clearCache(true);
        // Remote WebView debugging is turned on only in the test environment and only on KitKat or
        // later, where the static call exists.
        if (CommonConfigManager.isTestEnv()) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                WebView.setWebContentsDebuggingEnabled(true);
            }
        }

        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Read later by logClickEvent to report loadStatus "1" (loaded) instead of "2".
                mHasLoadSuccess = true;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        logPageShowResultEvent();
                    }
                });
            }

            @Override
            public boolean shouldOverrideUrlLoading(final WebView view, final String url) {
                if (mRequestCode == REQUEST_CODE_LOGIN && url.trim()
                        .toLowerCase()
                        .startsWith(KwaiGameConstant
                                .getLoginRedirectUrl(getActivity()).trim().toLowerCase())) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            logClickEvent("allin_sdk_kwai_authorization_h5_auth_success");
                            Intent intent = new Intent();
                            // The full redirect URL, query included, is the result, both in the
                            // "result" extra and in the router callback.
                            intent.putExtra("result", url);
                            setResult(Activity.RESULT_OK, intent);
                            KwaiRouter.RouterOperator operator = KwaiRouter.getInstance().get(KwaiRouterCatalog
                                    .VIEW_H5_LOGIN);
                            // The router callback is optional; when nothing is registered for the
                            // login view, only setResult carries the URL.
                            if (null != operator) {
                                operator.callback(url);
                            }
                            finish();
                        }
                    });
                    // Returning true stops the WebView from loading the redirect URL itself.
                    return true;
                }
                return super.shouldOverrideUrlLoading(view, url);
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                super.onReceivedSslError(view, handler, error);
            }
        });
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onCloseWindow(WebView window) {
                super.onCloseWindow(window);
                // A page that closes its own window also closes this view.
                finish();
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                if (mProgressBar == null) {
                    return;
                }
                // At 100 the bar is hidden rather than drawn full; any lower value shows the bar
                // again, so a later navigation makes it reappear.
                if (newProgress == 100) {
                    mProgressBar.setVisibility(View.GONE);
                } else {
                    mProgressBar.setProgress(newProgress);
                    mProgressBar.setVisibility(View.VISIBLE);
                }
                super.onProgressChanged(view, newProgress);
            }
        });
        // The page-show event is logged once per setup, before any loading progress arrives.
        logPageShowEvent();
    }

    private void showSslCheckDialog(Context context, final SslErrorHandler handler) {
        if (mIsAllowSSL) {
            handler.proceed();
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);

            if (mIsDynamicBuildLayout) {
                builder.setTitle("安全警告");
                builder.setMessage("安全连接证书校验无效，将无法保证访问数据的安全性，可能存在风险，请选择是否继续？");
                builder.setPositiveButton("继续", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        mIsAllowSSL = true;
                        handler.proceed();
                    }
                });
                builder.setNegativeButton("退出", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        mIsAllowSSL = false;
                        handler.cancel();
                    }
                });
            } else {
                builder.setTitle(ResourceManager.getString(context, "kwai_livesdk_ssl_error_tip_tile"));
                builder.setMessage(ResourceManager.getString(context, "kwai_livesdk_ssl_error_tip_content"));
                builder.setPositiveButton(ResourceManager.getString(context, "kwai_livesdk_ssl_error_positive_text"), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        mIsAllowSSL = true;
                        handler.proceed();
                    }
                });
                builder.setNegativeButton(ResourceManager.getString(context, "kwai_livesdk_ssl_error_negative_text"), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        mIsAllowSSL = false;
                        handler.cancel();
                    }
                });
            }
            builder.show();
        }
    }

    private boolean isValidDomain(String originUrl) {
        if (TextUtils.isEmpty(originUrl))
            return false;
        String host = Uri.parse(originUrl).getHost();
        if (!TextUtils.isEmpty(host))
            if (host.endsWith(".kuaishou.com") || host.endsWith(".gifshow.com") || host.endsWith(".kuaishoupay.com"))
                return true;
        return false;
    }

    /**
     * Despite the name, it also seeds cookies. mCookie is split on ";" and each piece is written
     * under three keys: the full URL, a parent domain and the bare host. The host's suffix picks
     * one of three parent domains, and any host matching neither of the first two falls back to
     * the third. sync flushes the result for older platforms that use CookieSyncManager.
     */
    private void removeAllCookie() {
        Context context = mWebView.getContext();
        CookieSyncManager.createInstance(context);
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.removeAllCookie();
        if (!TextUtils.isEmpty(mCookie)) {
            String[] cookies = mCookie.split(";");
            if (cookies != null && cookies.length > 0) {
                Uri uri = Uri.parse(mUrl);
                String domain;
                if (uri.getHost().endsWith(".kuaishou.com")) {
                    domain = ".kuaishou.com";
                } else if (uri.getHost().endsWith(".gifshow.com")) {
                    domain = ".gifshow.com";
                } else {
                    domain = ".kuaishoupay.com";
                }
                CookieManager.getInstance().setAcceptCookie(true);
                for (String cookie : cookies) {
                    CookieManager.getInstance().setCookie(mUrl, cookie);
                    CookieManager.getInstance().setCookie(domain, cookie);
                    CookieManager.getInstance().setCookie(uri.getHost(), cookie);
                }
            }
        }
        CookieSyncManager.getInstance().sync();
    }

    /**
     * 记录页面展示事件
     */
    private void logPageShowEvent() {
        // Only the authorization page reports statistics; for other pages each logging method
        // returns without doing anything.
        if (!mIsAuthorizationH5Page) {
            return;
        }
        Statics.logLoginShowOrClick("allin_sdk_kwai_authorization_h5_page_show", new HashMap<String, String>());
    }

    /**
     * 记录页面展示结果事件
     */
    private void logPageShowResultEvent() {
        if (!mIsAuthorizationH5Page) {
            return;
        }
        Statics.logLoginShowOrClick("allin_sdk_kwai_authorization_h5_page_show_result", new HashMap<String, String>());
    }

    /**
     * 记录点击事件
     */
    private void logClickEvent(String eventTag) {
        if (!mIsAuthorizationH5Page) {
            return;
        }
        HashMap<String, String> content = new HashMap<>();
        // "1" means onPageFinished has run at least once, and "2" that the page never finished
        // loading before the click.
        content.put("loadStatus", mHasLoadSuccess ? "1" : "2");
        Statics.logLoginShowOrClick(eventTag, content);
    }

    @SuppressLint("InflateParams")
    @Override
    public void attachActivity(Activity activity) {
        super.attachActivity(activity);
        mActivity = activity;
        // Parameters must be read before the layout is built, because the empty-URL check and
        // initView both depend on mUrl.
        processParams(mBundle);

        int layoutId = ResourceManager.findLayoutByName(getActivity(), "live_activity_kwai_login_h5");
        // findLayoutByName returns 0 when the resource is absent, which switches to building the
        // views in code.
        if (layoutId != 0) {
            // 通过布局资源加载
            mIsDynamicBuildLayout = false;
            mRootView = (RelativeLayout) LayoutInflater.from(activity).inflate(layoutId, null);
        } else {
            // 找不到布局资源时动态创建
            mIsDynamicBuildLayout = true;
            mRootView = new RelativeLayout(activity);
            // Wrap-content size lets the root shrink around the fixed-size WebView instead of
            // filling the screen.
            mRootView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT));
        }
        if (TextUtils.isEmpty(mUrl)) {
            // With no URL the view finishes at once, and initView never runs, so mWebView stays
            // null.
            finish();
        } else {
            initView();
        }
    }

    @Override
    public View getView() {
        // Returns null until attachActivity has built the root.
        return mRootView;
    }

    @Override
    public void processParams(Bundle params) {
        mUrl = params.getString(EXTRA_URL);
        mRequestCode = params.getInt(EXTRA_REQUEST_CODE, 0);
        mCookie = params.getString(EXTRA_COOKIE);
        mIsAuthorizationH5Page = params.getBoolean(EXTRA_IS_AUTHORIZATION_H5_PAGE);
    }

    @Override
    public void onBackPressed() {
        // Back steps through the WebView's own history first and only leaves the view when there
        // is no earlier page.
        if (mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void detachedActivity() {
        super.detachedActivity();
        if (mWebView != null) {
            try {
                // The WebView is removed from its parent before being destroyed, so the hierarchy
                // never holds a destroyed view.
                if (mWebView.getParent() != null) {
                    ((ViewGroup) mWebView.getParent()).removeView(mWebView);
                }
                mWebView.clearHistory();
                mWebView.clearCache(true);
                // Loading a blank page stops any running page content before destroy.
                mWebView.loadUrl("about:blank");
                mWebView.freeMemory();
                mWebView.destroy();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
            // Cleared so a repeated detach skips the teardown.
            mWebView = null;
        }
    }

    @Override
    public void finish() {
        super.finish();
    }
}
