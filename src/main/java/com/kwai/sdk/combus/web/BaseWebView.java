/*
 * Hosts a WebView inside an inflated layout and fills it from Intent extras: a start URL under
 * "webview_url" and a cookie map under "game_cookie". Construction runs init, which reads the
 * extras, inflates the subclass layout, configures the WebView and, when a URL is present, syncs
 * cookies and calls onInitComplete. Page events are routed back to the subclass's abstract hooks:
 * Chrome client callbacks give progress, titles and file choosing, and PageWebViewClient gives
 * navigation checks and page start and finish. A static count of live instances, raised in init
 * and lowered in onDetach, decides whether a cookie sync counts as a fresh launch.
 */
package com.kwai.sdk.combus.web;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.MutableContextWrapper;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.kwai.middleware.azeroth.utils.NetworkUtils;
import com.kwai.sdk.KwaiSdkEnvHelper;
import com.kwai.sdk.combus.GlobalData2;
import com.kwai.sdk.combus.util.ResourceUtil;
import com.kwai.common.utils.FilePicker;

import java.util.HashMap;
import java.util.Map;

public abstract class BaseWebView extends FrameLayout {

  private Context context;

  protected boolean canShowLoadingView = true;

  protected WebBridgeManager navigator;

  protected String url = "";
  protected Map<String, String> cookies = new HashMap<>();

  /**
   * When true, PageWebViewClient wipes the back stack on each history update until a URL other
   * than about:blank is recorded.
   */
  private boolean clearHistory = false;

  /**
   * When true, a page start with an empty or hostless URL finishes the hosting activity, and the
   * matching page finish is ignored.
   */
  private boolean loadingEnabled = true;

  /**
   * Shared by every instance; incremented in init and decremented only when onDetach is called, so
   * callers must pair them.
   */
  private static int activeCount = 0;
  protected ViewGroup rootView;
  protected Intent intent;

  public void setLoadingEnabled(boolean loadingEnabled) {
    this.loadingEnabled = loadingEnabled;
  }

  protected abstract void readExtras(Bundle bundle);

  protected abstract void initContext(Context context);

  protected abstract String getLayoutName();

  public abstract WebView getWebView();

  public abstract void onInitComplete();

  protected View getRootContainerView() {
    return rootView;
  }

  public void setCanShowLoadingView(boolean canShow) {
    this.canShowLoadingView = canShow;
  }

  protected abstract void onProgress(int progress);

  protected abstract void onTitle(String url);

  protected abstract void onPageLoadDone();

  public abstract void setTitle(String title);

  public abstract boolean isFreshLaunch();

  public abstract WebBridgeManager.TitleBar2 getTitleBarListener();

  public abstract void closeHost();

  public abstract boolean handleUrl(String url);

  public BaseWebView(Context context) {
    super(context);
    this.context = context;
    init(new Intent());
  }

  public BaseWebView(Context context, AttributeSet attrs) {
    super(context, attrs);
    this.context = context;
    // The intent field is still null here, so init skips extras and readExtras, url stays empty
    // and no cookie sync or onInitComplete happens.
    init(intent);
  }

  public BaseWebView(Context context, Intent intent) {
    super(context);
    this.context = context;
    init(intent);
  }

  public BaseWebView(Context context, AttributeSet attrs, Intent intent) {
    super(context, attrs);
    this.context = context;
    this.intent = intent;
    init(intent);
  }

  public BaseWebView(Context context, AttributeSet attrs, int defStyleAttr, Intent intent) {
    super(context, attrs, defStyleAttr);
    this.context = context;
    this.intent = intent;
    init(intent);
  }

  /**
   * Runs from the superclass constructor path, so subclass overrides of getLayoutName, readExtras,
   * initContext and getWebView execute before the subclass's own field initializers.
   */
  private void init(Intent intent) {
    activeCount++;
    if (intent != null && intent.getExtras() != null) {
      Bundle bundle = intent.getExtras();
      // Bundle.getSerializable returns null for an absent key, so cookies becomes null when the
      // extras lack "game_cookie".
      this.cookies = (Map<String, String>) bundle.getSerializable("game_cookie");
      if (bundle != null) {
        this.url = bundle.getString("webview_url");
      }
    }
    this.navigator = new WebBridgeManager();
    // Inflates into this view as parent, so the returned root is this FrameLayout; getWebView must
    // find its view in the subclass layout before setupWebView uses it.
    rootView = (ViewGroup) LayoutInflater.from(context).inflate(ResourceUtil.getLayoutId(context, getLayoutName()), this);
    int mOrientation = 0;
    if (context.getResources() != null && context.getResources().getConfiguration() != null) {
      mOrientation = context.getResources().getConfiguration().orientation;
    }
    if (intent != null) {
      readExtras(intent.getExtras());
    }
    initContext(context);
    setupWebView();
    if (!TextUtils.isEmpty(url)) {
      // The fresh flag is true only when the subclass reports a fresh launch and this is the sole
      // live instance, e.g. activeCount 1 gives true, 2 gives false.
      WebBridgeManager.syncCookie(url, cookies, isFreshLaunch() && activeCount <= 1);
      onInitComplete();
    }
  }

  @Override
  protected void onAttachedToWindow() {
    super.onAttachedToWindow();
  }


  protected void setupWebView() {
    getWebView().setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
    getWebView().setOverScrollMode(View.OVER_SCROLL_NEVER);
    WebSettings settings = getWebView().getSettings();
    settings.setJavaScriptEnabled(true);
    settings.setAllowUniversalAccessFromFileURLs(false);
    settings.setAllowFileAccessFromFileURLs(false);
    settings.setPluginState(WebSettings.PluginState.ON);
    settings.setSupportZoom(true);
    settings.setBuiltInZoomControls(false);
    settings.setUseWideViewPort(true);
    settings.setLoadWithOverviewMode(true);
    settings.setDefaultTextEncodingName("UTF-8");

    settings.setJavaScriptCanOpenWindowsAutomatically(false);
    settings.setAllowFileAccess(true);

    settings.setDomStorageEnabled(true);
    settings.setAppCacheEnabled(true);
    settings.setAppCachePath(this.context.getApplicationContext().getCacheDir().getAbsolutePath());

    // Online pages use normal HTTP caching; offline, cached copies are used even if stale, falling
    // back to the network.
    if ((NetworkUtils.isNetworkConnected(GlobalData2.getContext()))) {
      settings.setCacheMode(WebSettings.LOAD_DEFAULT);
    } else {
      settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
    }

    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      getWebView().getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
    }
    if (KwaiSdkEnvHelper.isDebug() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
      WebView.setWebContentsDebuggingEnabled(true);
    }
    getWebView().setWebChromeClient(new WebChromeClient() {

      @Override
      public void onCloseWindow(WebView window) {
        super.onCloseWindow(window);
        // closeHost is called only for an Activity host; other contexts just see the window
        // closed.
        if (context instanceof Activity) {
          closeHost();
        }
      }

      @Override
      public void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);
        if (!TextUtils.isEmpty(title)) {
          setTitle(title);
        }
      }

      @Override
      public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
        // Any progress below 100 shows progress only while the loading view is allowed; e.g. 40
        // with canShowLoadingView false goes to onPageLoadDone, as does 100.
        if (newProgress != 100 && canShowLoadingView) {
          BaseWebView.this.onProgress(newProgress);
        } else {
          BaseWebView.this.onPageLoadDone();
        }
      }

      // Forwards a single-Uri file request to the image picker; with a non-Activity context
      // nothing is done with the callback.
      public void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType, String capture) {
        if (context instanceof Activity) {
          FilePicker.ins().showImagePicker((Activity) context, valueCallback);
        }
      }

      @Override
      public boolean onShowFileChooser(WebView webView,
                                       ValueCallback<Uri[]> filePathCallback, //  file path callback
                                       FileChooserParams fileChooserParams) {
        if (context instanceof Activity) {
          FilePicker.ins().showImagePickerV5((Activity) context, filePathCallback);
          // Returning true tells the WebView the picker owns filePathCallback and must deliver a
          // result; false lets the WebView drop the request.
          return true;
        }
        return false;
      }
    });

    // Without an Activity host no PageWebViewClient is set, so URL interception, history clearing
    // and title updates do not run.
    if (context instanceof Activity) {
      getWebView().setWebViewClient(new PageWebViewClient(navigator, this));
    }
  }

  public void syncCookies() {
    navigator.handleBack(getWebView(), context);
  }

  /**
   * Intercepts navigation in a fixed order: bridge manager, subclass handleUrl, then
   * handleOverrideUrl; the first that returns true stops the load.
   */
  public class PageWebViewClient extends SslErrorWebViewClient {
    private WebBridgeManager navigator;
    private BaseWebView webView;

    public PageWebViewClient(WebBridgeManager navigator, BaseWebView webView) {
      this.navigator = navigator;
      this.webView = webView;
    }

    private boolean isEmptyUrl(String url) {
      // Uri.parse gives no host for values such as "about:blank", so those count as empty.
      return TextUtils.isEmpty(url) || TextUtils.isEmpty(Uri.parse(url).getHost());
    }

    private boolean handleOverrideUrl(WebView view, String url) {
      if (BaseWebView.this.getContext() instanceof Activity) {
        Activity activity = (Activity) BaseWebView.this.getContext();
        // Matching this fixed prefix finishes the activity but returns false, so the caller still
        // re-enables the loading view and defers to the superclass.
        if (url.startsWith("https://mpay.ssl.kuaishou.com")) {
          activity.finish();
          return false;
        }

        // An external listener from the PayLinkHandler singleton gets the last say; only a true
        // result consumes the URL.
        UrlOverrideListener urlOverrideListener = PayLinkHandler.getInstance()
            .getUrlOverrideListener();
        if (urlOverrideListener != null) {
          boolean result = urlOverrideListener.shouldOverrideUrlLoading(view, url);
          if (result) {
            return true;
          }
        }
      }
      return false;
    }

    @Override
    public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
      super.doUpdateVisitedHistory(view, url, isReload);
      // E.g. loading about:blank then page X with the flag set: the blank entry clears history and
      // keeps the flag, X clears it again and resets it, leaving X alone in history.
      if (clearHistory) {
        if (!"about:blank".equals(url)) {
          clearHistory = false;
        }
        view.clearHistory();
      }
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
      // Each overload acts only on its own API range so a URL is handled once whichever callback
      // the platform invokes.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
        String url = request.getUrl().toString();
        // Passes the last loaded URL as well as the requested one so the bridge can compare them.
        if (navigator != null && navigator.handleUrlLoading(this.webView, BaseWebView.this.url, request.getUrl().toString())) {
          return true;
        }
        if (handleUrl(url)) {
          return true;
        }

        if (handleOverrideUrl(view, url)) {
          return true;
        }
      }
      // Any navigation not consumed re-enables the loading view, which onProgressChanged checks.
      if (this.webView != null) {
        this.webView.setCanShowLoadingView(true);
      }
      return super.shouldOverrideUrlLoading(view, request);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
      if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
        if (navigator != null && navigator.handleUrlLoading(this.webView, BaseWebView.this.url, url)) {
          return true;
        }
        if (handleUrl(url)) {
          return true;
        }

        if (handleOverrideUrl(view, url)) {
          return true;
        }
      }
      if (this.webView != null) {
        this.webView.setCanShowLoadingView(true);
      }
      return super.shouldOverrideUrlLoading(view, url);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
      super.onPageFinished(view, url);
      // Skipped only while loading is enabled and the URL is hostless, mirroring onPageStarted,
      // which finishes the activity in that case.
      if (loadingEnabled && isEmptyUrl(url)) {
        // nothing
      } else {
        navigator.loadRightButton(view, getTitleBarListener());
        onTitle(url);
      }
    }

    @Override
    public void onPageStarted(WebView webView, String url, Bitmap favicon) {
      super.onPageStarted(webView, url, favicon);
      if (loadingEnabled) {
        if (isEmptyUrl(url)) {
          // Uses the WebView's own context, and finishes only an Activity wrapped in a
          // MutableContextWrapper; other contexts leave the page running.
          Context context = webView.getContext();
          if (context instanceof MutableContextWrapper) {
            Context baseContext = ((MutableContextWrapper) context).getBaseContext();
            if (baseContext instanceof Activity) {
              ((Activity) baseContext).finish();
            }
          }
          return;
        }
      }
    }
  }

  /**
   * Requests a new orientation only when the current one is the opposite; a matching orientation
   * or any other value leaves the activity unchanged.
   */
  public void setWebViewOrientation(int orientation) {
    if (context.getResources() != null && context.getResources().getConfiguration() != null) {
      int mOrientation = context.getResources().getConfiguration().orientation;
      switch (orientation) {
        case Configuration.ORIENTATION_PORTRAIT:
          if(context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            if (this.context instanceof Activity) {
              ((Activity) this.context).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
          }
          break;
        case Configuration.ORIENTATION_LANDSCAPE:
          if(context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            if (this.context instanceof Activity) {
              ((Activity) this.context).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            }
          }
          break;
      }
    }
  }

  /**
   * Lowers the shared live count that init raised; must be called once per instance for the
   * fresh-launch check to stay accurate.
   */
  public void onDetach() {
    activeCount--;
  }

  /**
   * Syncs cookies with the same fresh-launch rule as init before loading, then records the URL
   * used by the navigation checks.
   */
  public void loadUrl2(String url) {
    if (getWebView() != null) {
      WebBridgeManager.syncCookie(url, cookies, isFreshLaunch() && activeCount <= 1);
      this.url = url;
      getWebView().loadUrl(url);
    }
  }

  /**
   * Records and loads the URL like loadUrl2 but performs no cookie sync.
   */
  public void loadUrlWithoutRecord(String url) {
    if (getWebView() != null) {
      this.url = url;
      getWebView().loadUrl(url);
    }
  }

  public void setClearHistory(boolean clearHistory) {
    this.clearHistory = clearHistory;
  }

  @Override
  public void onConfigurationChanged(Configuration newConfig) {
    super.onConfigurationChanged(newConfig);
    if (context.getResources() != null && context.getResources().getConfiguration() != null) {
      int mOrientation = context.getResources().getConfiguration().orientation;
    }
  }
}
