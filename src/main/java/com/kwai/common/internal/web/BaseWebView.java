/*
 * Hosts an Android WebView inside a FrameLayout and wires it to the game: it builds or inflates a
 * container, reads the URL, cookies and a game view id from Intent extras, applies WebView
 * settings, syncs cookies, then loads the page. Subclasses supply the concrete WebView, layout and
 * title/progress UI through abstract hooks, which the constructor calls in a fixed order. A static
 * counter and a static id-to-view registry are shared by all instances and decide when session
 * cookies are cleared. The nested WebViewClient routes navigation through the JS bridge, the
 * subclass and a configurable proxy before the default handling. Activity lifecycle events are
 * forwarded to the file picker, the JS bridge and the permission helper.
 */
package com.kwai.common.internal.web;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.kwai.common.GlobalData;
import com.kwai.common.KwaiGameConstant;
import com.kwai.common.internal.config.CommonConfigManager;
import com.kwai.common.internal.web.model.AllInWebViewOrientation;
import com.kwai.common.permission.PermissionRemindManager;
import com.kwai.common.utils.FilePicker;
import com.kwai.common.utils.ResUtil;
import com.kwai.common.utils.ThreadUtil;
import com.kwai.common.utils.ViewUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Abstract base for game web views; every constructor ends in init, so subclass hooks run before
 * the subclass's own field initializers and constructor body.
 */
public abstract class BaseWebView extends FrameLayout {

  private static final String TAG = "BaseWebView";

  public abstract boolean canCleanCookie();

  /**
   * Number of live instances: init raises it and onDestroy lowers it once per instance. It decides
   * whether cookies are cleared on load and on teardown.
   */
  private static int sWebviewCount = 0;
  /**
   * Registry of instances by game view id, filled only for non-zero ids and emptied per id in
   * onDestroy; a later view with the same id replaces the earlier one.
   */
  private static Map<Integer /*gameWebViewid*/, BaseWebView> webViewMap = new HashMap<>();

  public static final int REQUEST_CODE_PAY = 100010;
  public static final String EXTRA_URL = "webview_url";
  public static final String EXTRA_COOKIEMAP = "game_cookie";
  public static final String EXTRA_GAME_WEBVIEW_ID = "game_webview_id";
  public static final String EXTRA_GAME_WEBVIEW_CLEAR_CACHE = "game_webview_CLEAR_CACHE";
  public static final String EXTRA_HIDE_TITLE = "hide_title";
  public static final String EXTRA_HIDE_PROGRESS = "hide_progress";
  private Context mContext;
  protected String originUrl = "";
  protected View view;
  /**
   * Replaced by the serialized extra when extras exist, so it may become null if that extra is
   * absent.
   */
  protected Map<String, String> cookieMap = new HashMap<>();
  protected WebViewJsBridgeProxyManager webViewJsBridgeProxyManager;
  /**
   * Mirrors the current resource configuration orientation; refreshed in init,
   * setWebViewOrientation and onConfigurationChanged.
   */
  protected int activityOrientation;
  protected Intent intent;
  /**
   * Zero means the view was never put in the registry and has no matching game manager.
   */
  protected int gameWebViewId;
  /**
   * When true, onDestroy also wipes the WebView's disk cache; changed only through setClearCache.
   */
  private boolean clearCache = true;
  /**
   * Read on every progress callback; reset to true before each navigation the client lets the
   * WebView handle.
   */
  protected boolean canShowLoadingView = true;

  public BaseWebView(Context context) {
    super(context);
    mContext = context;
    init(new Intent());
  }

  public BaseWebView(Context context, AttributeSet attrs) {
    super(context, attrs);
    mContext = context;
    init(intent);
  }

  public BaseWebView(Context context, Intent i) {
    super(context);
    mContext = context;
    init(i);
  }

  /**
   * The Intent is stored before init so subclass hooks called from init can read the field.
   */
  public BaseWebView(Context context, AttributeSet attrs, Intent i) {
    super(context, attrs);
    mContext = context;
    intent = i;
    init(i);
  }

  public BaseWebView(Context context, AttributeSet attrs, int defStyleAttr, Intent i) {
    super(context, attrs, defStyleAttr);
    mContext = context;
    intent = i;
    init(i);
  }

  /**
   * Steps run in this order: pick a layout mode, count the instance, read extras and register,
   * build the container, read orientation, let the subclass read extras, build views, configure
   * the WebView, then load. getWebView must return a usable view once initView has run.
   */
  private void init(Intent intent) {
    // A layout id of 0 means the named layout resource was not found, so the container is built in
    // code and getLayoutName's value is ignored afterwards.
    if (0 == ResUtil.getLayout(mContext, getLayoutName())) {
      mIsDynamicBuildLayout = true;
    } else {
      mIsDynamicBuildLayout = false;
    }
    // The count is raised before syncCookies runs, so a sole live instance sees 1 there.
    sWebviewCount++;
    if (intent != null && intent.getExtras() != null) {
      Bundle bundle = intent.getExtras();
      cookieMap = (Map<String, String>) bundle.getSerializable(EXTRA_COOKIEMAP);
      if (bundle != null) {
        gameWebViewId = bundle.getInt(EXTRA_GAME_WEBVIEW_ID, 0);
        originUrl = bundle.getString(EXTRA_URL);
        // Only non-zero ids are registered so getBaseWebView can find this view later.
        if (gameWebViewId != 0) {
          webViewMap.put(gameWebViewId, this);
        }
      }
    }
    webViewJsBridgeProxyManager = new WebViewJsBridgeProxyManager();
    // In dynamic mode a full-size LinearLayout becomes the root; otherwise inflate with this as
    // parent attaches the layout and returns this view itself.
    if (mIsDynamicBuildLayout) {
      view = new LinearLayout(mContext);
      addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    } else {
      view = LayoutInflater.from(mContext).inflate(ResUtil.getLayout(mContext, getLayoutName()), this);
    }

    if (mContext.getResources() != null && mContext.getResources().getConfiguration() != null) {
      activityOrientation = mContext.getResources().getConfiguration().orientation;
    }

    if (intent != null) {
      processIntent(intent.getExtras());
    }
    initView(mContext);
    initWebView();
    // Loads only when an URL arrived in the extras; cookies are synced first so the first request
    // carries them.
    if (!TextUtils.isEmpty(originUrl)) {
      syncCookies(originUrl, cookieMap);
      loadUrl();
    }
  }

  /**
   * Returns null for ids never registered, registered as 0, or already destroyed.
   */
  public static BaseWebView getBaseWebView(int gameWebViewId) {
    return webViewMap.get(gameWebViewId);
  }

  /**
   * Old cookies are dropped only if the subclass allows it and no other instance is alive.
   * Example: first view, count 1, clears; a second view opened while the first lives sees count 2
   * and keeps cookies.
   */
  private void syncCookies(String url, Map<String, String> cookieMap) {
    boolean clearOldCookie = false;
    if (canCleanCookie() && sWebviewCount <= 1) {
      clearOldCookie = true;
    }
    WebViewJsBridgeProxyManager.syncCookie(url, cookieMap, clearOldCookie);
    // The JS interface is added again for each URL passed here, tied to this view's game id.
    webViewJsBridgeProxyManager.addJavaInterface(mContext, url, getWebView(), gameWebViewId);
  }

  @Override
  protected void onAttachedToWindow() {
    super.onAttachedToWindow();
  }

  private boolean mIsDynamicBuildLayout;

  protected boolean isDynamicBuildLayout() {
    return mIsDynamicBuildLayout;
  }

  /**
   * Either the code-built LinearLayout or this view itself, depending on the layout mode chosen in
   * init.
   */
  protected View getRootContainerView() {
    return view;
  }

  protected abstract void processIntent(Bundle mBundle);

  protected abstract void initView(Context context);

  //当isDynamicBuildLayout为true的时候，这个方法的返回值无效
  protected abstract String getLayoutName();

  public abstract WebView getWebView();

  public abstract void loadUrl();

  public void setCanShowLoadingView(boolean flag) {
    this.canShowLoadingView = flag;
  }

  protected abstract void showProgressBar(int progress);

  protected abstract void hideProgressBar();

  /***
   * webview 加载的 h5 标题
   */
  public abstract void setTitle(String title);

  /***
   * 封装实现：处理 webview 客户端和 加载 h5 页面的复杂回调问题
   */
  protected void initWebView() {
    getWebView().setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
    getWebView().setOverScrollMode(WebView.OVER_SCROLL_NEVER);
    final WebSettings webSettings = getWebView().getSettings();
    webSettings.setJavaScriptEnabled(true);
    webSettings.setPluginState(WebSettings.PluginState.ON);
    webSettings.setSupportZoom(true);
    webSettings.setBuiltInZoomControls(false);
    webSettings.setUseWideViewPort(true);
    webSettings.setLoadWithOverviewMode(true);
    webSettings.setDefaultTextEncodingName("UTF-8");
    webSettings.setJavaScriptCanOpenWindowsAutomatically(false);
    webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
    webSettings.setAllowFileAccess(true);
    webSettings.setDomStorageEnabled(true);
    webSettings.setAppCacheMaxSize(8 * 1024 * 1024);
    String cacheDir = this.mContext.getApplicationContext().getCacheDir().getAbsolutePath();
    webSettings.setAppCachePath(cacheDir);
    webSettings.setAllowFileAccess(true);
    webSettings.setAppCacheEnabled(true);
    WebViewToGameManager myWebViewToGameManager = WebViewToGameManager.getGameManager(gameWebViewId);
    if (myWebViewToGameManager != null && myWebViewToGameManager.getMyListener() != null) {
      myWebViewToGameManager.getMyListener().onInitWebSetting(webSettings);
    }
    if (mContext != null && mContext instanceof AllInWebViewActivity) {
      ((AllInWebViewActivity) mContext).addWebSettings(webSettings);
    }
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      getWebView().getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
    }
    // Remote content debugging is enabled only in user-test builds on API 19 and above.
    if (KwaiGameConstant.isUserTest && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
      getWebView().setWebContentsDebuggingEnabled(true);
    }
    getWebView().setWebChromeClient(new WebChromeClient() {
      @Override
      public void onCloseWindow(WebView window) {
        super.onCloseWindow(window);
        // A page's window.close removes or finishes this view only when hosted by an Activity.
        if (mContext instanceof Activity) {
          removeSelfOrFinish();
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
        // Example: progress 40 with loading allowed shows the bar at 40; progress 100, or any
        // value while loading is disallowed, hides it.
        if (newProgress != 100 && canShowLoadingView) {
          showProgressBar(newProgress);
        } else {
          hideProgressBar();
        }
      }

      // Declared without @Override because the public WebChromeClient class has no such method; it
      // hands the single-file callback to the image picker.
      public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
        if (mContext instanceof Activity) {
          FilePicker.ins().showImagePicker(((Activity) mContext), uploadMsg);
        }
      }

      //For Android 5.0+
      @Override
      public boolean onShowFileChooser(
              WebView webView, ValueCallback<Uri[]> filePathCallback,
              WebChromeClient.FileChooserParams fileChooserParams) {
        if (mContext instanceof Activity) {
          FilePicker.ins().showImagePickerV5(((Activity) mContext), filePathCallback);
        }
        // Returning true tells the WebView that filePathCallback will be answered by the picker,
        // even when no Activity is available to show it.
        return true;
      }
    });

    // Without an Activity context no custom WebViewClient is installed, so none of the URL
    // routing, page-start or page-finish hooks below run.
    if (mContext instanceof Activity) {
      getWebView().setWebViewClient(new KwaiWebViewClient(webViewJsBridgeProxyManager, this));
    }
  }

  public abstract WebViewJsBridgeProxyManager.TitleBarListener getTitleBarListener();

  public abstract void removeSelfOrFinish();

  /**
   * Activity 生命周期 - onBackPressed
   */
  public void onBackPressed() {
    webViewJsBridgeProxyManager.onBackPress(getWebView(), mContext);
  }

  /**
   * Activity 生命周期 - onActivityResult
   */
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    // The picker gets the result first, then the bridge, so both can react to the same request
    // code.
    FilePicker.ins().onActivityResult(requestCode, resultCode, data);
    webViewJsBridgeProxyManager.onActivityResult(getWebView(), mContext,
            requestCode, resultCode, data);
  }

  /**
   * 相机权限申请的请求码
   */
  private static final int REQUEST_CODE_PERMISSION_CAMERA = 0x11;
  /**
   * 5.0以下，图片选择和拍照的请求码
   */
  private static final int FILECHOOSER_RESULTCODE = 100201;
  private static final int FILECHOOSER_CAMERA_CAPTURE = 100202;

  /**
   * 权限申请的回调
   */
  public void onRequestPermissionsResult(int requestCode,
                                         String[] permissions,
                                         int[] grantResults) {
    // The permission helper is notified only when the context is an Activity.
    FilePicker.ins().onRequestPermissionsResult(requestCode, permissions, grantResults);
    webViewJsBridgeProxyManager.onRequestPermissionsResult(getWebView(), mContext,
            requestCode, permissions, grantResults);
    if (mContext instanceof Activity) {
      PermissionRemindManager.getInstance().onRequestPermissionsResult((Activity) mContext, requestCode, permissions, grantResults);
    }
  }

  public abstract boolean shouldOverrideUrl(String url);

  /**
   * 弹窗显示的方式
   */
  public void setWebViewOrientation(AllInWebViewOrientation orientation) {
    // Requests a rotation only when the current orientation differs. Example: landscape screen and
    // Portrait asked, so the activity is set to portrait and the field is updated at once, before
    // the configuration change arrives.
    if (mContext.getResources() != null && mContext.getResources().getConfiguration() != null) {
      activityOrientation = mContext.getResources().getConfiguration().orientation;
      switch (orientation) {
        case Portrait:
          if (mContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE
                  && mContext instanceof Activity) {
            ((Activity) mContext).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            activityOrientation = Configuration.ORIENTATION_PORTRAIT;
          }
          break;
        case Landscape:
          if (mContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT
                  && mContext instanceof Activity) {
            ((Activity) mContext).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            activityOrientation = Configuration.ORIENTATION_LANDSCAPE;
          }
          break;
      }
    }
  }

  /**
   * Empty hook for subclasses.
   */
  public void updateToolBarStatus(boolean isVertical) {
  }

  /**
   * Activity 生命周期 - onDestroy
   */
  public void onDestroy() {
    // Teardown runs on the UI thread; the hasDestroy flag makes repeated calls no-ops, so the
    // counter is lowered exactly once.
    ThreadUtil.executeUI(new Runnable() {
      @Override
      public void run() {
        if (hasDestroy) {
          return;
        }
        sWebviewCount--;
        hasDestroy = true;
        try {
          WebView webView = getWebView();
          // The WebView is detached from its parent before being destroyed.
          if (webView.getParent() != null) {
            ((ViewGroup) webView.getParent()).removeView(webView);
          }
          webView.clearHistory();
          if (clearCache) {
            webView.clearCache(true);
          }
          // A blank page is loaded before destroy to stop the current page's activity.
          webView.loadUrl("about:blank");
          webView.freeMemory();
          webView.destroy();
        } catch (IllegalArgumentException ex) {
        }
        webViewMap.remove(gameWebViewId);
        webViewJsBridgeProxyManager.onDestory(originUrl);
        if (WebViewToGameManager.getGameManager(gameWebViewId) != null) {
          WebViewToGameManager.getGameManager(gameWebViewId).destroy();
        }
        // Cookies are wiped only after the last instance is gone, the subclass allows it, and the
        // URL is non-empty and lacks the fixed path fragment checked below.
        if (canCleanCookie() && sWebviewCount <= 0) {
          // Creating the sync manager is required on older platform versions before CookieManager
          // is used.
          CookieSyncManager.createInstance(GlobalData.getContext());
          CookieManager cookieManager = CookieManager.getInstance();
          cookieManager.setAcceptCookie(true);
          if (!TextUtils.isEmpty(originUrl) && !originUrl.contains("realName/identification")) {
            cookieManager.removeSessionCookie();
            cookieManager.removeAllCookie();
          }
        }
      }
    });
  }

  private boolean hasDestroy;

  public void setClearCache(boolean needSetClearCache) {
    this.clearCache = needSetClearCache;
  }

  /**
   * Calls a page function with a JSON argument. Example: jsName "f" and value {"a":1} become
   * javascript:f({"a":1}); a null value becomes f(). On API 19+ the callback gets the script
   * result; below that it gets "SUCCESS" right after the load is issued, and "FAIL" when no
   * WebView exists.
   */
  public void evaluateJavascript(final String jsName, final JSONObject value,
                                 final ValueCallback<String> callback) {
    if (getWebView() == null) {
      if (callback != null) {
        callback.onReceiveValue("FAIL");
      }
      return;
    }
    ThreadUtil.executeUI(new Runnable() {
      @Override
      public void run() {
        if (getWebView() == null) {
          callback.onReceiveValue("FAIL");
          return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
          String jsonValue = value == null ? "" : value.toString();
          getWebView().evaluateJavascript("javascript:" +
                  jsName + "(" + jsonValue + ")", callback);
        } else {
          getWebView().loadUrl("javascript:" + jsName
                  + "(" + (value == null ? "" : value.toString()) + ");");
          if (callback != null) {
            callback.onReceiveValue("SUCCESS");
          }
        }
      }
    });
  }

  /**
   * 系统加载webview中url中的动作
   *
   * @param url Webview中需要打开的url
   * @return true : 系统不加载该url false : 系统加载这个url
   */
  private boolean shouldOverrideUrlLoadingMySelf(WebView view, String url) {
    Activity activity = ViewUtil.getActivity(view);
    if (activity != null) {
      if (url.startsWith("https://mpay.ssl.kuaishou.com")) {
        activity.finish();
        return false;
      } else {
        IWebViewClientProxy webViewClientProxy = CommonConfigManager.getWebViewClientProxy();
        if (webViewClientProxy != null) {
          return webViewClientProxy.shouldOverrideUrlLoading(view, url);
        }
      }
    }
    return false;
  }

  /**
   * Routes navigation and page events to the bridge and the owning view; the two
   * shouldOverrideUrlLoading overloads each act only on the API levels where the platform calls
   * them.
   */
  public class KwaiWebViewClient extends WebViewClient {

    private WebViewJsBridgeProxyManager jsBridgeProxyManager;
    private BaseWebView mBaseWebView;
    /**
     * Records the user's choice in the SSL dialog.
     */
    private boolean mIsAllowSSL;

    public KwaiWebViewClient(WebViewJsBridgeProxyManager jsBridgeProxyManager,
                             BaseWebView mBaseWebView) {
      this.jsBridgeProxyManager = jsBridgeProxyManager;
      this.mBaseWebView = mBaseWebView;
    }

    /**
     * The positive button proceeds past the certificate error, the negative one cancels it.
     */
    private void showSslCheckDialog(final Context context, final SslErrorHandler handler) {
      {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(ResUtil.getString(context,
                "kwai_livesdk_ssl_error_tip_tile"));
        builder.setMessage(ResUtil.getString(context,
                "kwai_livesdk_ssl_error_tip_content"));
        builder.setPositiveButton(ResUtil.getString(context,
                "kwai_livesdk_ssl_error_positive_text"),
                new DialogInterface.OnClickListener() {
                  public void onClick(DialogInterface dialog, int which) {
                    mIsAllowSSL = true;
                    handler.proceed();
                  }
                });
        builder.setNegativeButton(ResUtil.getString(context,
                "kwai_livesdk_ssl_error_negative_text"),
                new DialogInterface.OnClickListener() {
                  public void onClick(DialogInterface dialog, int which) {
                    mIsAllowSSL = false;
                    handler.cancel();
                  }
                });
        builder.show();
      }
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
      // Checks run in order: bridge iframe parsing, the subclass, then the built-in rules; the
      // first that claims the URL stops the navigation.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
        //android 7.0之后才会调用这个函数
        String url = request.getUrl().toString();
        if (jsBridgeProxyManager != null && jsBridgeProxyManager
                .iFrameJSParser(mBaseWebView, originUrl, request.getUrl().toString())) {
          return true;
        }
        if (shouldOverrideUrl(url)) {
          return true;
        }
        if (shouldOverrideUrlLoadingMySelf(view, url)) {
          return true;
        }
      }
      // For navigations the WebView will handle, the loading indicator is allowed again.
      if (mBaseWebView != null) {
        mBaseWebView.setCanShowLoadingView(true);
      }
      return super.shouldOverrideUrlLoading(view, request);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
      // Same checks as the request-based overload, for platforms before API 24.
      if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
        //android 7.0之前才会调用这个函数
        if (jsBridgeProxyManager
                != null && jsBridgeProxyManager.iFrameJSParser(mBaseWebView, originUrl, url)) {
          return true;
        }
        if (shouldOverrideUrl(url)) {
          return true;
        }
        if (shouldOverrideUrlLoadingMySelf(view, url)) {
          return true;
        }
      }
      if (mBaseWebView != null) {
        mBaseWebView.setCanShowLoadingView(true);
      }
      return super.shouldOverrideUrlLoading(view, url);
    }

    @Override
    public void onReceivedSslError(WebView view,
                                   final SslErrorHandler handler, SslError error) {
      // Every certificate error cancels the request, including when the first cancel throws.
      try {
        handler.cancel();
      } catch (Exception e) {
        e.printStackTrace();
        handler.cancel();
      }
    }

    @Override
    public void onPageFinished(WebView view, String url) {
      super.onPageFinished(view, url);
      // The bridge is told first, with the subclass's title bar listener, then the game listener
      // hears of the finished load.
      jsBridgeProxyManager.onPageLoaded(view, getTitleBarListener());

      if (mBaseWebView != null) {
        mBaseWebView.onLoadPageFinish();
      }
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
      super.onPageStarted(view, url, favicon);
      if (mBaseWebView != null) {
        mBaseWebView.onLoadPageStart();
      }
    }
  }

  /**
   * Notifies the game listener registered for this view's id, if any.
   */
  public void onLoadPageFinish() {
    WebViewToGameManager webViewToGameManager = WebViewToGameManager.getGameManager(
            gameWebViewId);
    if (webViewToGameManager != null) {
      if (webViewToGameManager.getMyListener() != null) {
        webViewToGameManager.getMyListener().didFinishLoad();
      }
    }
  }

  /**
   * Notifies the game listener registered for this view's id, if any.
   */
  public void onLoadPageStart() {
    WebViewToGameManager webViewToGameManager = WebViewToGameManager.getGameManager(
            gameWebViewId);
    if (webViewToGameManager != null) {
      if (webViewToGameManager.getMyListener() != null) {
        webViewToGameManager.getMyListener().didStartLoad();
      }
    }
  }

  /**
   * Does nothing without a WebView. Cookies are synced for the new URL before originUrl is
   * updated, so later bridge parsing and teardown use the new URL.
   */
  public void loadUrl(String url) {
    if (getWebView() == null) {
      return;
    }
    syncCookies(url, cookieMap);
    this.originUrl = url;
    getWebView().loadUrl(url);
  }

  /**
   * Same as loadUrl(String) but sends the given extra request headers.
   */
  public void loadUrl(String url, Map<String, String> head) {
    if (getWebView() == null) {
      return;
    }
    syncCookies(url, cookieMap);
    this.originUrl = url;
    getWebView().loadUrl(url, head);
  }

  /**
   * Same cookie and originUrl handling as loadUrl, issuing a POST with the given body.
   */
  public void postUrl(String url, byte[] postData) {
    if (getWebView() == null) {
      return;
    }
    syncCookies(url, cookieMap);
    this.originUrl = url;
    getWebView().postUrl(url, postData);
  }

  @Override
  public void onConfigurationChanged(Configuration newConfig) {
    super.onConfigurationChanged(newConfig);
    if (mContext.getResources() != null && mContext.getResources().getConfiguration() != null) {
      activityOrientation = mContext.getResources().getConfiguration().orientation;
    }
  }

  /**
   * Empty hook for subclasses.
   */
  public void onKeyBoardStatusChange(boolean isShow) {

  }
}
