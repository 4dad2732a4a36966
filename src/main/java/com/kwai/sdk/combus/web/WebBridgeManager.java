/*
 * Routes WebView URL loads to named JsBridge handlers, and writes account and device cookies for
 * pages on a fixed set of host suffixes. The name-to-handler map is static and shared by every
 * instance. It is filled in the static block and can be changed through the register methods.
 * handleUrlLoading looks up a handler by the authority of a jsbridge: URL, and onActivityResult
 * and onDestroy pass their calls to every registered handler. syncCookie runs before a page loads,
 * while handleBack and loadRightButton ask page functions for back behaviour and for a title-bar
 * button.
 */
package com.kwai.sdk.combus.web;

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
import android.widget.FrameLayout;

import com.kwai.sdk.combus.GlobalData2;
import com.kwai.sdk.combus.filelog.Logger;
import com.kwai.sdk.combus.report.EventReporter;
import com.kwai.sdk.combus.util.AppUtils;
import com.kwai.sdk.combus.util.DeviceUtil;
import com.kwai.sdk.combus.web.bridge.AccountManagerBridge;
import com.kwai.sdk.combus.web.bridge.CheckNetworkTypeBridge2;
import com.kwai.sdk.combus.web.bridge.FeedbackLogBridge;
import com.kwai.sdk.combus.web.bridge.FinishBridge2;
import com.kwai.sdk.combus.web.bridge.GetDefaultHeadersBridge;
import com.kwai.sdk.combus.web.bridge.GetGameUidBridge;
import com.kwai.sdk.combus.web.bridge.GoBackBridge2;
import com.kwai.sdk.combus.web.bridge.IsAppInstallBridge;
import com.kwai.sdk.combus.web.bridge.JsBridge;
import com.kwai.sdk.combus.web.bridge.OpenNativeWebviewBridge;
import com.kwai.sdk.combus.web.bridge.ReportActionBridge2;
import com.kwai.sdk.combus.web.bridge.ShowConfirmDialogBridge;
import com.kwai.sdk.combus.web.bridge.SwitchAccountBridge;
import com.kwai.sdk.combus.web.bridge.ToastBridge;
import com.kwai.sdk.combus.web.bridge.UploadBridge;
import com.kwai.sdk.subbus.account.AccountManager2;
import com.kwai.sdk.subbus.account.login.LoginGameToken;
import com.kwai.common.user.PassportInfo;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

/**
 * @Description: 管理JsBridge的方法，收敛
 */
public class WebBridgeManager {
    /**
     * Keyed by JsBridge.getName(). A later handler with the same name replaces the earlier one,
     * and the concurrent map lets registration and lookup come from different threads.
     */
    private static final Map<String, JsBridge> handlers;
    /**
     * URL schemes that handleUrlLoading turns into an app-launch intent instead of letting the
     * WebView load them.
     */
    private static final List<String> schemes;
    /** The domain of the SDK's own pages (UrlConfig's hosts); its pages get the bridges and cookies too. */
    private static final String SDK_DOMAIN = ".game-sdk.example";

    static {
        handlers = new ConcurrentHashMap<>();
        schemes = new ArrayList<>();

        // The built-in handlers are in the map before any instance exists; later register or
        // unregister calls change the shared map for all instances.
        registerHandler(new CheckNetworkTypeBridge2());
        registerHandler(new FeedbackLogBridge());
        registerHandler(new FinishBridge2());
        registerHandler(new GetDefaultHeadersBridge());
        registerHandler(new GetGameUidBridge());
        registerHandler(new GoBackBridge2());
        registerHandler(new OpenNativeWebviewBridge());
        registerHandler(new ReportActionBridge2());
        registerHandler(new UploadBridge());
        registerHandler(new SwitchAccountBridge());
        registerHandler(new ToastBridge());
        registerHandler(new ShowConfirmDialogBridge());
        registerHandler(new AccountManagerBridge());
        registerHandler(new IsAppInstallBridge());

        schemes.add("kwai");
        schemes.add("ksnebula");
    }

    /**
     * Each handler goes in under its name and overwrites any handler of that name, built-in ones
     * included; a null or empty list is ignored.
     */
    public static void registerHandlers(List<JsBridge> list) {
        if (list == null || list.size() == 0) {
            return;
        }
        for (JsBridge handler : list) {
            handlers.put(handler.getName(), handler);
        }
    }

    /**
     * Removal is by name, so it drops whatever handler currently holds that name, even if it is a
     * different instance from the one in the list.
     */
    public static void unregisterHandlers(List<JsBridge> list) {
        if (list == null || list.size() == 0) {
            return;
        }
        for (JsBridge handler : list) {
            handlers.remove(handler.getName());
        }
    }

    public static void registerHandler(JsBridge handler) {
        handlers.put(handler.getName(), handler);
    }


    /**
     * Builds the call expression script(args) from the JSON and runs it on the main thread. For
     * example, script "onTap" with an empty object becomes javascript:onTap({}). The reference is
     * checked again inside the Runnable because the WebView can be collected between posting and
     * running. Before KitKat, loadUrl returns no value, so callback is never called there.
     */
    private void evaluateJs(final WeakReference<WebView> ref, final String script, final JSONObject args, final ValueCallback<String> callback) {
        if (ref == null || ref.get() == null) {
            return;
        }
        AppUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (ref.get() == null) {
                    return;
                }
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    ref.get().evaluateJavascript("javascript:" + script + "(" + args.toString() + ")", callback);
                } else {
                    ref.get().loadUrl("javascript:" + script + "(" + args.toString() + ");");
                }
            }
        });
    }

    /**
     * 设置cookie
     *
     * @param url    h5的链接
     * @param params 向H5的页面写入cookie的内容
     */
    public static void syncCookie(String url, Map<String, String> params, boolean login) {
        if (!isKuaishouHost(url)) {//当webview的url不属于ks的域名时，不注入cookie
            return;
        }
        try {
            CookieSyncManager.createInstance(GlobalData2.getContext());
            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.setAcceptCookie(true);

            // Clearing every cookie on login means values from an earlier session do not survive
            // into the new one; the real-name page keeps its cookies.
            if (login && !url.contains("realName/identification")) {//实名确认的时候不remove
                cookieManager.removeSessionCookie();
                cookieManager.removeAllCookie();
            }
            String gameId = AccountManager2.getInstance().getGameId();
            String gameToken = AccountManager2.getInstance().getGameToken();
            String appId = GlobalData2.getAppId();

            LoginGameToken loginGameToken = AccountManager2.getInstance().getLoginToken();
            if (loginGameToken != null) {//设置Cookie也有platform
                if (loginGameToken.isAnonymous()) {
                    cookieManager.setCookie(url, "platform=" + "anonymous");
                } else {
                    cookieManager.setCookie(url, "platform=" + "ks");
                }
            }
            // Stays "-1" for a logged-out user.
            String userId = "-1";
            if (AccountManager2.getInstance().isLogin()) {
                userId = AccountManager2.getInstance().getUserId();
            }

            // Query parameters take precedence over the account values: a URL carrying game_id=7
            // gets the cookie game_id=7 whatever id the account holds.
            Uri uri = Uri.parse(url);
            String game_id = uri.getQueryParameter("game_id");
            if (TextUtils.isEmpty(game_id)) {
                game_id = gameId;
            }
            String game_token = uri.getQueryParameter("game_token");
            if (TextUtils.isEmpty(game_token)) {
                game_token = gameToken;
            }
            String domainHost;
            // A hostless URL stops here, after the platform cookie may already be written but
            // before any other cookie.
            if (uri.getHost() == null) {
                return;
            }
            //动态设置domain
            if (uri.getHost().endsWith(".kuaishou.com")) {
                domainHost = ".kuaishou.com";
            } else if (uri.getHost().endsWith(".gifshow.com")) {
                domainHost = ".gifshow.com";
            } else if (uri.getHost().endsWith(SDK_DOMAIN)) {
                domainHost = SDK_DOMAIN;
            } else {
                domainHost = ".kuaishoupay.com";
            }

            PassportInfo passportInfo;

            // game_id, game_token and app_id are written for the exact URL here and again for the
            // domain below, so both this page and other hosts under the domain receive them.
            cookieManager.setCookie(url, "game_id=" + game_id);
            cookieManager.setCookie(url, "game_token=" + game_token);
            cookieManager.setCookie(url, "app_id=" + appId);
            // Extra params go to the domain only; entries with an empty key or value are skipped.
            if (params != null && params.size() > 0) {
                for (String key : params.keySet()) {
                    if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(params.get(key))) {
                        cookieManager.setCookie(domainHost, key + "=" + params.get(key));
                    }
                }
            } else {
                Logger.warn("syncCookie", "map is null");
            }

            cookieManager.setCookie(domainHost, "game_id=" + game_id);
            cookieManager.setCookie(domainHost, "game_token=" + game_token);
            cookieManager.setCookie(domainHost, "app_id=" + appId);
            cookieManager.setCookie(domainHost, "sdk_version=" + DeviceUtil.getSDKVersion());
            cookieManager.setCookie(domainHost, "kpn=" + appId);
            cookieManager.setCookie(domainHost, "did=" + DeviceUtil.getDeviceId(GlobalData2.getContext()));
            cookieManager.setCookie(domainHost, "userId=" + userId);
            cookieManager.setCookie(domainHost, "kpf=ANDROID_PHONE");
            cookieManager.setCookie(domainHost, "os=android");
            cookieManager.setCookie(domainHost, "kspay_encode=true");
            cookieManager.setCookie(domainHost, "language=" + DeviceUtil.getAcceptLanguage());
            cookieManager.setCookie(domainHost, "appver=" + DeviceUtil.getPackageVersion()[0]);
            cookieManager.setCookie(domainHost, "mod=" + DeviceUtil.getManufacturer());
            cookieManager.setCookie(domainHost, "sys=" + DeviceUtil.getSystemVersion());

            // Unlike userId above, this reads getUserId whether or not the user is logged in.
            cookieManager.setCookie(domainHost, "ksUserId=" + AccountManager2.getInstance().getUserId());
            passportInfo = AccountManager2.getInstance().getPassportInfo();
            if (passportInfo != null) {
                // Service tokens are written as <sid>_st, and the old sid pair is written only
                // when the current sid is non-empty.
                if (!TextUtils.isEmpty(passportInfo.getSid())) {
                    cookieManager.setCookie(domainHost, passportInfo.getSid() + "_st=" + passportInfo.getServiceToken());
                    cookieManager.setCookie(domainHost, passportInfo.getOldSid() + "_st=" + passportInfo.getOldServiceToken());
                }
            }

            final String result = cookieManager.getCookie(url);
            // Only the cookie length is logged, never its contents.
            Logger.warn("syncCookie", result == null ? "cookie empty" : "cookie length " + result.length());
            // flush persists the cookies on Lollipop and later; older versions sync through the
            // CookieSyncManager created at the top of this method.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                cookieManager.flush();
            } else {
                CookieSyncManager.getInstance().sync();
            }

        } catch (Exception e) {
            // A failure stops cookie writing part way, and cookies already set stay in place.
            Logger.warn("syncCookie", e.toString());
        }
    }

    /**
     * Passes no extra params, so the "map is null" warning is logged on every call.
     */
    public static void syncCookie(String url, boolean login) {
        syncCookie(url, null, login);
    }

    /**
     * True only when the host ends with one of the four suffixes, each of which starts with a dot.
     * A bare domain with no subdomain, an empty URL or a hostless URL all give false.
     */
    private static boolean isKuaishouHost(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        String host = Uri.parse(url).getHost();
        return !TextUtils.isEmpty(host) && (host.endsWith(".kuaishou.com") || host.endsWith(".gifshow.com") || host.endsWith(".kuaishoupay.com") || host.endsWith(SDK_DOMAIN));
    }

    /**
     * Empty hook; calling it does nothing.
     */
    public void onPageFinished(String url) {

    }


    /**
     * The listener holds the WebView weakly, so the title bar does not keep the WebView alive. A
     * click calls the page function named script with an empty JSON object, and nothing is
     * installed when titleBar is null.
     */
    private void setRightButton(WebView webView, TitleBar2 titleBar, String txt, final String script) {
        final WeakReference<WebView> ref = new WeakReference<>(webView);
        if (titleBar != null) {
            titleBar.setRightBtnText(txt, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    evaluateJs(ref, script, new JSONObject(), null);
                }
            });
        }
    }


    public boolean handleUrlLoading(BaseWebView webView, String url, String targetUrl) {
        Uri uri = Uri.parse(targetUrl);
        String scheme = uri.getScheme();
        String authority = uri.getAuthority();
        if (TextUtils.isEmpty(scheme) || TextUtils.isEmpty(authority)) {
            return false;
        }if ("http".equals(scheme) || "https".equals(scheme)) {
            return false;
        } else if ("jsbridge".equals(scheme)) {
            if (!isKuaishouHost(url)) {//jsbridge协议只对ks域名内有效
                return false;
            }
            JsBridge handler = handlers.get(authority);
            if (handler != null) {
                handler.handle(webView, targetUrl);
                return true;
            }
        } else if (targetUrl.trim().toLowerCase().contains("OpenGameLive".toLowerCase())) {
            JsBridge handler = handlers.get("OpenGameLive");
            if (handler != null) {
                handler.handle(webView, targetUrl);
                return true;
            }
        } else if (schemes.contains(scheme)) {
            try {
                // A context that is not an Activity throws here and is caught below.
                FrameLayout frameLayout = webView;
                Activity context = (Activity) frameLayout.getContext();
                Intent intent = AppUtils.createKuaishouIntent(frameLayout.getContext(), targetUrl);
                // type is reported as "0" when the intent targets the one package checked here,
                // and "1" otherwise.
                String type = "1";
                if ("com.smile.gifmaker".equals(intent.getComponent().getPackageName())) {
                    type = "0";
                }
                if (intent != null) {
                    // NEW_TASK lets the external app start in its own task.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                    Map<String, String> params = new HashMap<>();
                    params.put("type", type);
                    EventReporter.reportEventRaw("allin_sdk_begin_kwai_app", params);
                }
            } catch (Throwable throwable) {
                // Failures are only logged, and the URL is still reported as handled, so the
                // WebView never tries to load the custom scheme.
                Logger.warn("WebViewJsBridgeProxyMan", throwable.getMessage());
            }

            return true;
        }
        return false;
    }


    /**
     * Every registered handler receives every result, so each one has to check requestCode itself.
     */
    public void onActivityResult(WebView webView, Context context, int requestCode, int resultCode, Intent data) {
        for (Map.Entry<String, JsBridge> entry : handlers.entrySet()) {
            entry.getValue().onActivityResult(webView, context, requestCode, resultCode, data);//FIXME 所有的jsbridge来处理onactivityresult会不会有混乱？
        }
    }

    /**
     * Because the handlers are shared statics, destroying through one manager reaches handlers
     * that other WebViews may still be using.
     */
    public void onDestroy() {
        for (Map.Entry<String, JsBridge> entry : handlers.entrySet()) {
            entry.getValue().onDestroy();
        }
    }

    public interface TitleBar2 {
        void setRightBtnText(String text, View.OnClickListener listener);
    }

    public void handleBack(final WebView webView, final Context context) {
        final Runnable runnable = new Runnable() {
            @Override
            public void run() {
                // Native fallback: step back in history, or finish the Activity once the history
                // is exhausted.
                if (webView.canGoBack()) {
                    webView.goBack();
                } else {
                    if (context instanceof Activity) {
                        ((Activity) context).finish();
                    }
                }
            }
        };
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            runnable.run();
            return;
        }
        // Asks the page through goBackFlag() whether it wants to jump to its first history entry
        // rather than step back once.
        webView.evaluateJavascript("javascript:goBackFlag()", new ValueCallback<String>() {
            @Override
            public void onReceiveValue(String value) {
                boolean goBack = false;
                if (!TextUtils.isEmpty(value) && !value.equals("null")) {
                    try {
                        // The callback value is a JSON-encoded string. Stripping the outer quotes
                        // and the backslashes turns "{\"flag\":true}" into {"flag":true}, and a
                        // parse failure leaves goBack false.
                        value = value.substring(1, value.length() - 1).replace("\\", "");
                        JSONObject json = new JSONObject(value);
                        goBack = json.optBoolean("flag");
                    } catch (Exception e) {
                        Logger.warn("WebViewJsBridgeProxyMan", e.getMessage());
                    }
                }
                WebBackForwardList webBackForwardList = webView.copyBackForwardList();
                // Without the flag, with empty history or when already at index 0, the native
                // fallback runs.
                if (!goBack || webBackForwardList == null || webBackForwardList.getSize() <= 0 || webBackForwardList.getCurrentIndex() == 0) {
                    runnable.run();
                } else { //webView拦截处理,首页goBackFlag无效  跳转index节点，注意子节点跳父节点的场景 hashbang不影响
                    Uri uri = Uri.parse(webBackForwardList.getItemAtIndex(0).getUrl());
                    Uri uriCurrent = Uri.parse(webBackForwardList.getItemAtIndex(webBackForwardList.getCurrentIndex()).getUrl());
                    // If the first entry differs from the current one in scheme, authority or
                    // path, the view jumps back to it. If they match, for example the same path
                    // with a different fragment, the Activity finishes instead.
                    if (!(uri.getScheme().equals(uriCurrent.getScheme())
                            && uri.getAuthority().equals(uriCurrent.getAuthority())
                            && uri.getPath().equals(uriCurrent.getPath()))
                    ) {
                        // From index 3 this moves by -3 and lands on entry 0.
                        webView.goBackOrForward(-webBackForwardList.getCurrentIndex());
                    } else {
                        if (context instanceof Activity) {
                            ((Activity) context).finish();
                        }
                    }
                }
            }
        });
    }

    /**
     * Reads text and clickName from the page's setTopRightBtn() result, decoded as in handleBack.
     * On null or a parse failure both stay empty, and setRightButton is still called with empty
     * strings. Before KitKat no button is set up.
     */
    public void loadRightButton(final WebView webView, final TitleBar2 titleBar) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            return;
        }
        webView.evaluateJavascript("javascript:setTopRightBtn()", new ValueCallback<String>() {
            @Override
            public void onReceiveValue(String value) {
                String text = "";
                String clickName = "";
                if (!TextUtils.isEmpty(value) && !"null".equals(value)) {
                    try {
                        value = value.substring(1, value.length() - 1).replace("\\", "");
                        JSONObject json = new JSONObject(value);
                        text = json.optString("text");
                        clickName = json.optString("clickName");
                    } catch (Exception e) {
                        Logger.warn("WebViewJsBridgeProxyMan", e.getMessage());
                    }
                }
                setRightButton(webView, titleBar, text, clickName);
            }
        });
    }
}
