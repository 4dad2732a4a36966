/*
 * Routes URL requests and lifecycle callbacks from WebViews to JS bridge handlers kept in one
 * static map keyed by each bridge's command, filled by the static block and the register methods.
 * The WebView client passes intercepted URLs to jsParser, which dispatches jsbridge commands only
 * when the page's original URL is on an accepted domain, hands any URL containing OpenGameLive to
 * that bridge, and opens allowed app schemes through an ACTION_VIEW intent. syncCookie writes
 * session and device cookies for accepted domains. Activity results, permission results and finish
 * go to every registered bridge. onBackPress and onPageLoaded call page-defined JS functions and
 * act on their JSON replies.
 */
package com.kwai.common.internal.web;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.ValueCallback;
import android.webkit.WebBackForwardList;
import android.webkit.WebView;

import com.kwai.common.GlobalData;
import com.kwai.common.KwaiGameConstant;
import com.kwai.common.internal.config.CommonConfig;
import com.kwai.common.internal.event.KwaiEventCenter;
import com.kwai.common.internal.event.event.WebViewQuiteEvent;
import com.kwai.common.internal.log.Flog;
import com.kwai.common.internal.web.bridge.CheckNetworkTypeBridge;
import com.kwai.common.internal.web.bridge.FinishBridge;
import com.kwai.common.internal.web.bridge.GetDefaultHeaderBridge;
import com.kwai.common.internal.web.bridge.GetGameUIDBridge;
import com.kwai.common.internal.web.bridge.GoBackBridge;
import com.kwai.common.internal.web.bridge.NativeJSCloseWebView;
import com.kwai.common.internal.web.bridge.NativeJSHideToolbar;
import com.kwai.common.internal.web.bridge.NativeJSSetWebViewOrientation;
import com.kwai.common.internal.web.bridge.OpenNativeWebViewBridge;
import com.kwai.common.internal.web.bridge.ReportActionBridge;
import com.kwai.common.internal.web.bridge.SetTopRightBtnStyleBridge;
import com.kwai.common.plugins.router.KwaiUserDispatcher;
import com.kwai.common.user.PassportInfo;
import com.kwai.common.utils.DataUtil;
import com.kwai.common.utils.SystemUtil;
import com.kwai.common.utils.ThreadUtil;
import com.kwai.common.utils.ViewUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 负责对js的请求进行各种调度
 */
public class WebViewJsBridgeProxyManager {
    private static final String TAG = "WebViewJsBridgeProxyMan";
    private static final String URL_KEY_OPEN_LIVE = "OpenGameLive";
    /**
     * Shared by every manager instance. A later put with the same command replaces the earlier
     * bridge, so registered bridges can override the defaults below.
     */
    private static Map<String, BaseJSBridge> sIFrameJsBridges = new HashMap<String, BaseJSBridge>();
    /**
     * Schemes that iFrameJSParser opens through an external intent, checked alongside
     * AllInWebViewClient.sGameSchemes.
     */
    private static List<String> sDefaultSupportScheme = new ArrayList<String>();

    static {
        // 注册默认的iFrame的JSBridge
        // 检查网络环境
        CheckNetworkTypeBridge checkNetworkTypeBridge = new CheckNetworkTypeBridge();
        // Each bridge is keyed by its own getBridgeCommand(), which iFrameJSParser matches against
        // the URL authority.
        sIFrameJsBridges.put(checkNetworkTypeBridge.getBridgeCommand(), checkNetworkTypeBridge);

        // finish页面
        FinishBridge finishBridge = new FinishBridge();
        sIFrameJsBridges.put(finishBridge.getBridgeCommand(), finishBridge);

        // 网络请求给http头使用的参数
        GetDefaultHeaderBridge getDefaultHeaderBridge = new GetDefaultHeaderBridge();
        sIFrameJsBridges.put(getDefaultHeaderBridge.getBridgeCommand(), getDefaultHeaderBridge);

        // 获取游戏UID
        GetGameUIDBridge getGameUIDBridge = new GetGameUIDBridge();
        sIFrameJsBridges.put(getGameUIDBridge.getBridgeCommand(), getGameUIDBridge);

        // 点击标题栏的back
        GoBackBridge goBackBridge = new GoBackBridge();
        sIFrameJsBridges.put(goBackBridge.getBridgeCommand(), goBackBridge);

        // 打开另外一个子页面
        OpenNativeWebViewBridge openNativeWebViewBridge = new OpenNativeWebViewBridge();
        sIFrameJsBridges.put(openNativeWebViewBridge.getBridgeCommand(), openNativeWebViewBridge);

        // 上报行为
        ReportActionBridge reportActionBridge = new ReportActionBridge();
        sIFrameJsBridges.put(reportActionBridge.getBridgeCommand(), reportActionBridge);

        // 设置标题栏右上角的文案
        SetTopRightBtnStyleBridge setTopRightBtnStyleBridge = new SetTopRightBtnStyleBridge();
        sIFrameJsBridges.put(setTopRightBtnStyleBridge.getBridgeCommand(), setTopRightBtnStyleBridge);

        // 游戏可以支持跳转的scheme
        // 语法 ： kwai://
        // 例  ： kwai://homev3
        sDefaultSupportScheme.add("kwai");
        sDefaultSupportScheme.add("weixin");
        sDefaultSupportScheme.add("ksnebula");
    }

    /**
     * Adds or replaces bridges by command in the shared map, so they take effect for every manager
     * instance. A null list is ignored.
     */
    public static void registerIFrameJSBridge(List<BaseJSBridge> bridges) {
        if (bridges == null || bridges.size() < 0) {
            return;
        }
        for (BaseJSBridge bridge : bridges) {
            sIFrameJsBridges.put(bridge.getBridgeCommand(), bridge);
        }
    }

    /**
     * Calls the page function jsName with the JSON object as its only argument, e.g. jsName onTap
     * with {} becomes javascript:onTap({}). The WebView is held weakly and checked again on the UI
     * thread, because it may be gone by the time the runnable executes.
     */
    private void evaluateJavascript(final WeakReference<WebView> webViewWeakReference, final String jsName, final JSONObject jsonObject, final ValueCallback<String> result) {
        if (webViewWeakReference == null || webViewWeakReference.get() == null) {
            return;
        }
        ThreadUtil.executeUI(new Runnable() {
            @Override
            public void run() {
                if (webViewWeakReference != null && webViewWeakReference.get() != null) {
                    // evaluateJavascript exists from KITKAT and can pass a value to result; the
                    // loadUrl fallback never calls result.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                        webViewWeakReference.get().evaluateJavascript("javascript:" + jsName + "(" + jsonObject.toString() + ")", result);
                    } else {
                        webViewWeakReference.get().loadUrl("javascript:" + jsName + "(" + jsonObject.toString() + ");");
                    }
                }
            }
        });
    }

    /**
     * True when the URL contains any of the three feedback or user-center path fragments. A null
     * or empty URL gives false.
     */
    private static boolean isUserFeedBack(String url) {
        if (!TextUtils.isEmpty(url)) {
            return url.contains("web/app/user/center") || url.contains("ks-fe-csc-mobile/game-url/feedback") || url.contains("feedback/center");
        }
        return false;
    }

    /**
     * 同步cookie，需要同步的场景有很多, 用户每次登录拿到一个新的st的话，也需要设置一下。退出登录的时候也需要移除一下
     * 本质是需要添加request的http头带上cookie service_token[st]即可
     *
     * @param needCleanCookie 是否需要清除cookie
     */
    public static void syncCookie(String url, Map<String, String> map, boolean needCleanCookie) {
        // Cookies are written only for URLs whose host ends in an accepted suffix, so nothing,
        // including the service token, is set for other hosts.
        if (!isValidDomain(url)) {
            return;
        }
        try {
            // CookieSyncManager must be created before getInstance() is used for the sync step
            // below.
            CookieSyncManager.createInstance(GlobalData.getContext());
            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.setAcceptCookie(true);
            // Identification pages keep their existing cookies. Otherwise all session and
            // persistent cookies are removed before the fresh set is written.
            if (needCleanCookie && !url.contains("realName/identification")) {
                cookieManager.removeSessionCookie();
                cookieManager.removeAllCookie();
            }
            String appName = DataUtil.getAppId();
            int userId = KwaiUserDispatcher.getInstance().getUserInfo().getUid();
            Uri uri = Uri.parse(url);
            if (uri.getHost() != null) {
                // app_id is set once on the exact URL and again on the shared parent domain below.
                cookieManager.setCookie(url, "app_id=" + appName);
                String domain;
                // Cookies are scoped to the parent domain so every subdomain receives them.
                // isValidDomain has already checked the host against the three suffixes, so the
                // final else stands for the last one.
                if (uri.getHost().endsWith(".kuaishou.com")) {
                    domain = ".kuaishou.com";
                } else if (uri.getHost().endsWith(".gifshow.com")) {
                    domain = ".gifshow.com";
                } else {
                    domain = ".kuaishoupay.com";
                }
                // Caller-supplied pairs are written first, skipping entries with an empty key or
                // value. A null or empty map only logs.
                if (map != null && map.size() > 0) {
                    for (String key : map.keySet()) {
                        if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(map.get(key))) {
                            cookieManager.setCookie(domain, key + "=" + map.get(key));
                        }
                    }
                } else {
                    Flog.e("syncCookie", "map is null");
                }
                cookieManager.setCookie(domain, "app_id=" + appName);
                cookieManager.setCookie(domain, "kpn=" + appName);
                cookieManager.setCookie(domain, "did=" + DataUtil.getDeviceId());
                String cookieUserId = "";
                // The game user id takes priority when set. Otherwise the numeric uid is used,
                // e.g. uid 12345 gives userId=12345.
                if (TextUtils.isEmpty(KwaiUserDispatcher.getInstance().getGameUserId())) {
                    cookieUserId = String.valueOf(userId);
                } else {
                    cookieUserId = KwaiUserDispatcher.getInstance().getGameUserId();
                }
                cookieManager.setCookie(domain, "userId=" + cookieUserId);
                cookieManager.setCookie(domain, "kpf=ANDROID_PHONE");
                cookieManager.setCookie(domain, "os=android");
                cookieManager.setCookie(domain, "kspay_encode=true");
                cookieManager.setCookie(domain, "language=" + SystemUtil.getAcceptLanguage());

                cookieManager.setCookie(domain, "appver=" + SystemUtil.getAppVersion(null));
                cookieManager.setCookie(domain, "mod=" + SystemUtil.getManufacturer());
                cookieManager.setCookie(domain, "sys=" + SystemUtil.getSysVersion());
                PassportInfo passportInfo = KwaiUserDispatcher.getInstance().getPassportInfo();
                // The token cookie is named after the sid, e.g. sid abc gives abc_st=<token>. It
                // is skipped when there is no sid.
                if (!TextUtils.isEmpty(passportInfo.getSid())) {
                    cookieManager.setCookie(domain, passportInfo.getSid() + "_st=" + passportInfo.getServiceToken());
                }
                // cookie中带有service token，只记录域名不记录内容
                Flog.e("syncCookie", "cookie synced for " + uri.getHost());
                // Flushes the cookies to storage so the WebView sends them on its next request.
                CookieSyncManager.getInstance().sync();
            }

        } catch (Exception e) {
            Flog.e("syncCookie", e.toString());
        }


    }

    /**
     * Same as the three-argument form, with no extra cookie pairs.
     */
    public static void syncCookie(String url, boolean needCleanCookie) {
        syncCookie(url, null, needCleanCookie);
    }

    /**
     * Checks only the suffix of the parsed host, so a bare host with no subdomain label does not
     * match. Null or empty URLs and URLs without a host are rejected.
     */
    private static boolean isValidDomain(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        String domain = Uri.parse(url).getHost();
        if (!TextUtils.isEmpty(domain) && (domain.endsWith(".kuaishou.com") || domain.endsWith(".gifshow.com") || domain.endsWith(".kuaishoupay.com"))) {
            return true;
        }
        return false;
    }


    /**
     * Shows text on the title bar's right button. A click calls page function jsName with an empty
     * JSON object. The WebView is held weakly so the click listener does not keep it alive.
     */
    private void setTopRightBtn(WebView webView, TitleBarListener titleBarListener, String text, final String jsName) {
        final WeakReference webViewWeakReference = new WeakReference(webView);
        if (titleBarListener != null) {
            titleBarListener.setRightBtnText(text, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    evaluateJavascript(webViewWeakReference, jsName, new JSONObject(), null);

                }
            });
        }
    }

    /**
     * An instance method, but it writes to the shared static map, so the bridge applies to all
     * managers.
     */
    public void registerJSBridge(BaseJSBridge bridge) {
        sIFrameJsBridges.put(bridge.getBridgeCommand(), bridge);
    }


    /**
     * Exposes one JavaScriptDefaultInterface per listener registered for gameWebViewClientId, each
     * under its own bridge name. It then adds the close, hide-toolbar and orientation interfaces.
     * If no WebViewToGameManager exists for that id, nothing is added, not even those three.
     * Interfaces become visible to the page only from its next load.
     */
    public void addJavaInterface(Context context, String originUrl, WebView webView, int gameWebViewClientId) {
        WebViewToGameManager gameCallback = WebViewToGameManager.getGameManager(gameWebViewClientId);
        if (gameCallback == null) {
            return;
        }
        Map<String, AllInWebViewListener> bridgeMap = gameCallback.getBridgeMap();
        if (bridgeMap != null && bridgeMap.size() > 0) {
            for (Map.Entry<String, AllInWebViewListener> entry : bridgeMap.entrySet()) {
                JavaScriptDefaultInterface javaScriptDefaultInterface = new JavaScriptDefaultInterface(originUrl, gameWebViewClientId, entry.getKey(), entry.getValue());
                String bridgeName = javaScriptDefaultInterface.getBridgeName();
                webView.addJavascriptInterface(javaScriptDefaultInterface, bridgeName);
            }
        }
        NativeJSCloseWebView nativeJSCloseWebView = new NativeJSCloseWebView(context, originUrl, gameWebViewClientId);
        String bridgeName = nativeJSCloseWebView.getBridgeName();
        webView.addJavascriptInterface(nativeJSCloseWebView, bridgeName);

        // nativeToolBarHide
        NativeJSHideToolbar nativeJSHideToolbar = new NativeJSHideToolbar(originUrl, gameWebViewClientId);
        bridgeName = nativeJSHideToolbar.getBridgeName();
        webView.addJavascriptInterface(nativeJSHideToolbar, bridgeName);

        // 设置webview方向
        NativeJSSetWebViewOrientation nativeJSSetWebViewOrientation = new NativeJSSetWebViewOrientation(originUrl, gameWebViewClientId);
        bridgeName = nativeJSSetWebViewOrientation.getBridgeName();
        webView.addJavascriptInterface(nativeJSSetWebViewOrientation, bridgeName);
    }

    /**
     * Entry point for URL interception. A true result means the URL was handled and must not load.
     */
    public boolean jsParser(BaseWebView baseWebView, String originUrl, String url) {
        return iFrameJSParser(baseWebView, originUrl, url);
    }


    /**
     * 解析游戏页的js桥请求
     *
     * @param url     jsbridge://bridge/interface?name=getGameUID&arg1=value1&type=
     * @return true: 拦截掉游戏运行的jsbridge
     */
    public boolean iFrameJSParser(BaseWebView webView, String originUrl, String url) {
        Uri uri = Uri.parse(url);
        String scheme = uri.getScheme();
        String method = uri.getAuthority();
        if (TextUtils.isEmpty(scheme) || TextUtils.isEmpty(method)) {
            return false;
        }
        // Plain web URLs are left to load normally.
        if (scheme.equals("http") || scheme.equals("https")) {
            return false;
        } else if (scheme.equals("jsbridge")) {
            if (!isValidDomain(originUrl)) {
                // 有限制 原始的url必须是对应的域名
                return false;
            }
            // An unknown command falls through to the final return false, so the URL is not
            // intercepted.
            BaseJSBridge bridge = sIFrameJsBridges.get(method);
            if (bridge != null) {
                bridge.executeIFrameJS(webView, url);
                return true;
            }
        } else {
            // The match is a case-insensitive substring test on the whole URL, so OpenGameLive
            // anywhere, even in a query, routes here. If no such bridge is registered, the URL is
            // not intercepted.
            if (url.trim().toLowerCase().contains(URL_KEY_OPEN_LIVE.toLowerCase())) {
                // 支持openLive
                BaseJSBridge bridge = sIFrameJsBridges.get(URL_KEY_OPEN_LIVE);
                if (bridge != null) {
                    bridge.executeIFrameJS(webView, url);
                    return true;
                }
            } else if (!(scheme.equals(CommonConfig.getInstance().getAppId()) && method.equals("chat"))
                    && ((AllInWebViewClient.sGameSchemes != null && AllInWebViewClient.sGameSchemes.contains(scheme))
                    || sDefaultSupportScheme.contains(scheme))) {
                // 类似 "kwai://homev3"
                try {
                    // Reached for a scheme in the game list or the defaults, unless it is the app
                    // id scheme with authority chat, which returns false. Returns true even when
                    // there is no activity or starting fails, so the WebView never tries to load
                    // the URL.
                    Activity activity = ViewUtil.getActivity(webView);
                    if (activity != null) {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        // NEW_TASK lets the target app open in its own task.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        activity.startActivity(intent);
                    }
                } catch (Throwable e) {
                    Flog.e(TAG, e.getMessage());
                }
                return true;
            }
            return false;
        }

        return false;
    }


    /**
     * h5调用activity进行页面跳转，需要通过%activity%的onActivityResult响应一下进行各种跳转
     *
     * @param webView     webview
     * @param context     activity
     */
    public void onActivityResult(WebView webView, Context context, int requestCode, int resultCode, Intent data) {
        // Every bridge receives every result, so each must check requestCode to find its own.
        for (Map.Entry<String, BaseJSBridge> entry : sIFrameJsBridges.entrySet()) {
            entry.getValue().onActivityResult(webView, context, requestCode, resultCode, data);
        }
    }

    public void onFinish() {
        for (Map.Entry<String, BaseJSBridge> entry : sIFrameJsBridges.entrySet()) {
            entry.getValue().onFinish();
        }
    }

    public void onRequestPermissionsResult(WebView webView, Context context, int requestCode,
                                           String[] permissions, int[] results) {
        for (Map.Entry<String, BaseJSBridge> entry : sIFrameJsBridges.entrySet()) {
            // Bridges receive null instead of an Activity when context is not one.
            entry.getValue().onRequestPermissionsResult(webView, context instanceof Activity ? (Activity) context : null,
                    requestCode, permissions, results);
        }
    }

    public void onDestory(String url) {
        // The quit event is posted only on an exact match with the feedback or user-center URL. A
        // URL with extra query text posts nothing.
        if (KwaiGameConstant.getUserFeedBackUrl().equals(url) ||
                KwaiGameConstant.getKsUserCenterUrl().equals(url)) {
            KwaiEventCenter.getInstance().post(WebViewQuiteEvent.class).webViewQuite();
        }
    }

    public void onBackPress(final WebView webView, final Context context) {

        // Default back action: step back in history, or finish the activity when there is no
        // history.
        final Runnable runnable = new Runnable() {
            @Override
            public void run() {
                if (webView.canGoBack()) {
                    webView.goBack();
                } else if (context instanceof Activity) {
                    ((Activity) context).finish();
                }
            }
        };

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            webView.evaluateJavascript("javascript:goBackFlag()", new ValueCallback<String>() {
                @Override
                public void onReceiveValue(String s) {
                    boolean flag = false;
                    if (!TextUtils.isEmpty(s) && !s.equals("null")) {
                        try {
                            // The reply is expected as a quoted JSON string such as
                            // "{\"flag\":true}", so the outer characters are cut and backslashes
                            // removed before parsing. A missing function yields "null" and leaves
                            // flag false.
                            String t = s.substring(1, s.length() - 1).replace("\\", "");

                            JSONObject jsonObject = new JSONObject(t);
                            flag = jsonObject.optBoolean("flag");
                        } catch (Exception e) {
                            Flog.e(TAG, e.getMessage());
                        }
                    }
                    WebBackForwardList webBackForwardList = webView.copyBackForwardList();
                    // With flag set and not on the first entry, the page is finished when the
                    // first and current entries share scheme, authority and path. Otherwise
                    // history jumps straight to entry 0, e.g. index 3 gives goBackOrForward(-3).
                    // Without flag, or at index 0, the default action runs.
                    if (flag && webBackForwardList != null && webBackForwardList.getSize() > 0 &&
                            webBackForwardList.getCurrentIndex() != 0) {
                        Uri baseUri = Uri.parse(webBackForwardList.getItemAtIndex(0).getUrl());
                        Uri currentUri = Uri.parse(webBackForwardList.getItemAtIndex(webBackForwardList.getCurrentIndex()).getUrl());
                        if (baseUri.getScheme().equals(currentUri.getScheme())
                                && baseUri.getAuthority().equals(currentUri.getAuthority())
                                && baseUri.getPath().equals(currentUri.getPath())) {
                            if (context instanceof Activity) {
                                ((Activity) context).finish();
                            }
                        } else {
                            webView.goBackOrForward(-webBackForwardList.getCurrentIndex());
                        }
                    } else {
                        runnable.run();
                    }
                }
            });
        } else {
            // Before KITKAT the page cannot be asked, so the default action runs.
            runnable.run();
        }

    }

    /**
     * After load, reads {text, clickName} from the page's setTopRightBtn() and binds the right
     * button to them. If the function is missing or the JSON is bad, both stay empty and
     * setTopRightBtn still runs. Nothing happens before KITKAT.
     */
    public void onPageLoaded(final WebView webView, final TitleBarListener titleBarListener) {
        // 查询一下setTopRightBtn方法，然后调用对应的h5接口
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            webView.evaluateJavascript("javascript:setTopRightBtn()", new ValueCallback<String>() {
                @Override
                public void onReceiveValue(String s) {
                    String btnText = "";
                    String fun = "";
                    if (!TextUtils.isEmpty(s) && !s.equals("null")) {
                        try {
                            // Same unquoting as in onBackPress.
                            String t = s.substring(1, s.length() - 1).replace("\\", "");

                            JSONObject jsonObject = new JSONObject(t);

                            btnText = jsonObject.optString("text");
                            fun = jsonObject.optString("clickName");
                        } catch (Exception e) {
                            Flog.e(TAG, e.getMessage());
                        }
                    }
                    setTopRightBtn(webView, titleBarListener, btnText, fun);

                }
            });
        }


    }

    /**
     * Implemented by the screen that owns the title bar. The manager calls setRightBtnText to bind
     * the page's button.
     */
    public interface TitleBarListener {
        public void setRightBtnText(String str, View.OnClickListener onClickListener);

        public void setRightRedDotVisible(boolean visible);
    }

}
