/*
 * Hosts a web login page inside a FrameView and hands the page's final redirect back through a
 * ResultReceiver. The constructor reads the page URL, receiver and request code from the params.
 * attachActivity inflates the layout once, works out the redirect prefix, writes the cookies and
 * then loads the page. The WebViewClient checks each navigation and sends the first one that
 * starts with the redirect prefix as RESULT_OK. The close button and back press send
 * RESULT_CANCELED, and reply's flag lets the receiver get at most one result, whichever path fires
 * first.
 */
package com.kwai.sdk.subbus.account.login.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.os.ResultReceiver;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.kwai.sdk.combus.filelog.Logger;
import com.kwai.sdk.combus.util.ResourceUtil;
import com.kwai.sdk.combus.view.FrameView;

/**
 * H5 授权页：打开 extra_url（可带 extra_cookie），页面跳到回调地址（url 的 redirect_uri，
 * 默认 "<包名>://login/result"）时把这个地址经 key_result_receiver 以 RESULT_OK 交回并关闭；
 * 用户关闭时交回 RESULT_CANCELED。
 */
public class KwaiH5LoginView extends FrameView {
    private static final String TAG = "KwaiH5LoginView";

    private View mView;
    private WebView mWebView;
    private String mUrl;
    private String mRedirectUrl;
    private ResultReceiver mReceiver;
    /**
     * Set by the first reply so that later close, back or redirect events send nothing more.
     */
    private boolean mReplied;

    public KwaiH5LoginView(Activity activity, Bundle params) {
        super(activity, params);
        mUrl = params.getString("extra_url");
        mReceiver = params.getParcelable("key_result_receiver");
        // Falls back to 0 when the params lack a request code.
        mRequestCode = params.getInt("extra_request_code", 0);
    }

    @Override
    public void attachActivity(Activity activity) {
        super.attachActivity(activity);
        // attachActivity can run again for the same view; inflation, cookie setup and the page
        // load happen only the first time.
        if (mView != null) {
            return;
        }
        mView = LayoutInflater.from(activity).inflate(ResourceUtil.getLayoutId(activity, "kwai_view_h5_login"), null);
        mWebView = mView.findViewById(ResourceUtil.getId(activity, "webview"));
        mView.findViewById(ResourceUtil.getId(activity, "close_btn")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reply(Activity.RESULT_CANCELED, null);
                finish();
            }
        });
        // A null URL is parsed as an empty string, so no redirect_uri is found and the default
        // prefix below applies.
        Uri uri = Uri.parse(mUrl == null ? "" : mUrl);
        mRedirectUrl = uri.getQueryParameter("redirect_uri");
        if (TextUtils.isEmpty(mRedirectUrl)) {
            mRedirectUrl = activity.getPackageName() + "://login/result";
        }
        // Cookies are written before loadUrl so the first request to the page already carries
        // them.
        setCookies();
        initWebView();
        mWebView.loadUrl(mUrl);
    }

    /** "a=1;b=2" 形式的 cookie 逐项写入授权页的域 */
    private void setCookies() {
        String cookie = mParams.getString("extra_cookie");
        if (TextUtils.isEmpty(cookie) || TextUtils.isEmpty(mUrl)) {
            return;
        }
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        // Example: "a=1; b=2" splits into "a=1" and " b=2", and each piece is trimmed; blank
        // pieces such as the gap in "a=1;;b=2" are skipped.
        for (String item : cookie.split(";")) {
            if (!TextUtils.isEmpty(item.trim())) {
                cookieManager.setCookie(mUrl, item.trim());
            }
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initWebView() {
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // The match is a case-insensitive prefix test, so a redirect that carries extra
                // query parameters still matches, and the untrimmed full URL is what goes back.
                if (url != null && url.trim().toLowerCase().startsWith(mRedirectUrl.toLowerCase())) {
                    Logger.verbose(TAG, "redirect received");
                    reply(Activity.RESULT_OK, url);
                    finish();
                    // Returning true keeps the WebView from loading the redirect target itself.
                    return true;
                }
                // Any other URL loads normally inside the WebView.
                return false;
            }
        });
    }

    private void reply(int resultCode, String url) {
        // With no receiver nothing is sent and the flag stays false.
        if (mReplied || mReceiver == null) {
            return;
        }
        mReplied = true;
        Bundle data = new Bundle();
        // On a cancel url is null, so "result" holds null.
        data.putString("result", url);
        mReceiver.send(resultCode, data);
    }

    @Override
    public boolean onBackPressed() {
        // Sends the cancel result but does not call finish here, unlike the close button.
        reply(Activity.RESULT_CANCELED, null);
        return true;
    }

    @Override
    public View getView() {
        return mView;
    }
}
