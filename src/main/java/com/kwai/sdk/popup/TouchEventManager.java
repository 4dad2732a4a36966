/*
 * Routes touches for the SDK. After login it fetches a popup list and shows the popups one at a
 * time, and each close callback pulls the next one from the same iterator. Deep-link intents and
 * in-app page links are parsed into SchemaInfo and dispatched to a TouchHandler keyed by URI host.
 * Unhandled links fall back to a coupon bind tip or to an intent built from the raw link. A
 * per-day opt-out list of touch types is kept through SpUtils under a date key and a
 * comma-separated id key.
 */
package com.kwai.sdk.popup;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.kwai.sdk.activity.KwaiWebViewActivity;
import com.kwai.sdk.coupon.CouponManager;
import com.kwai.sdk.touch.bean.TouchPopBean;
import com.kwai.sdk.touch.bean.TouchPopResponse;
import com.kwai.sdk.business.touch.handler.DefaultTouchHandler;
import com.kwai.sdk.business.touch.handler.GameTouchHandler;
import com.kwai.sdk.business.touch.handler.SchemaInfo;
import com.kwai.sdk.business.touch.handler.TouchHandler;
import com.kwai.sdk.combus.AppLifecycleManager;
import com.kwai.sdk.combus.GlobalData2;
import com.kwai.sdk.combus.PluginManager;
import com.kwai.sdk.combus.filelog.Logger;
import com.kwai.sdk.combus.net.KwaiHttp;
import com.kwai.sdk.combus.rx.RxSchedulers;
import com.kwai.sdk.combus.util.AppUtils;
import com.kwai.sdk.combus.util.SpUtils;
import com.kwai.sdk.combus.view.router.KwaiRouterCatalog;
import com.kwai.sdk.subbus.coupon.view.CouponTipListView;
import com.kwai.sdk.touch.view.TouchPopupView;
import com.kwai.sdk.subbus.account.AccountManager2;
import com.kwai.sdk.subbus.account.login.KwaiLoginManager;
import com.kwai.sdk.subbus.monitor.IMonitor;

import io.reactivex.functions.Consumer;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class TouchEventManager {

    private TouchEventManager() {
        popFactory = new TouchPopupFactory();

        DefaultTouchHandler defaultTouchHandler = new DefaultTouchHandler();
        GameTouchHandler gameTouchHandler = new GameTouchHandler();
        // Handlers are keyed by their host, so a later registration with the same host replaces
        // the earlier one; the handlers map is usable here because instance field initializers run
        // before this constructor body.
        registerHandler(defaultTouchHandler);
        registerHandler(gameTouchHandler);
        // 登录后弹窗各样式的页面
        KwaiRouterCatalog.registerRouter("view_coupon_tip", new KwaiRouterCatalog.KwaiRouterObj("view", TouchPopupView.CouponTip.class));
        KwaiRouterCatalog.registerRouter("view_coupon_tip_list", new KwaiRouterCatalog.KwaiRouterObj("view", CouponTipListView.class));
        KwaiRouterCatalog.registerRouter("view_image_message_touch", new KwaiRouterCatalog.KwaiRouterObj("view", TouchPopupView.ImageMessage.class));
        KwaiRouterCatalog.registerRouter("view_image_touch", new KwaiRouterCatalog.KwaiRouterObj("view", TouchPopupView.Image.class));
    }

    /**
     * Eager static initialization runs the constructor once when the class loads, so getInstance
     * needs no locking.
     */
    private static final TouchEventManager INSTANCE = new TouchEventManager();

    public static TouchEventManager getInstance() {
        return INSTANCE;
    }

    /**
     * The popup now showing from the chain, or null once the list is exhausted.
     */
    private TouchPopup currentPopup;
    private final TouchPopupFactory popFactory;

    /**
     * 展示弹窗列表
     *
     * @param touchPopBeans 弹窗实体列表
     */
    private void showPopList(final Iterator<TouchPopBean> touchPopBeans) {

        Logger.verbose("TouchEventManager", "showPopList :");

        // The same callback object is handed to every popup of this chain. Closing one re-enters
        // showPopList with the shared iterator, so popups show strictly in list order and a logout
        // stops the rest.
        PopupCloseCallback closeCallback = new PopupCloseCallback() {
            @Override
            public void close() {
                Logger.verbose("TouchEventManager", " close pop------  ");
                if (!KwaiLoginManager.getInstance().isLoggedIn()) { //未登录状态不继续弹窗
                    return;
                }
                showPopList(touchPopBeans);
            }
        };
        Logger.verbose("TouchEventManager", "showPopList: " + touchPopBeans.hasNext());
        if (touchPopBeans.hasNext()) {
            // Each call consumes one bean; a DefaultTouchPopup closes at once, so unknown types
            // are skipped immediately by a nested call.
            currentPopup = popFactory.createPopup(touchPopBeans.next(), closeCallback);
            currentPopup.show();
        } else {
            currentPopup = null;
            Logger.verbose("TouchEventManager", "poplist finish");
        }
    }

    /**
     * 登录成功弹窗
     */
    public void loginSuccessTouch() {
        Logger.verbose("TouchEventManager", "loginSuccessTouch: ");
        // Notifies the monitor plugin before fetching popups, whether or not the request later
        // succeeds.
        PluginManager.getPlugin(IMonitor.class).onRegister();

        KwaiHttp.ins().getService(NotifyService.class)
                .getPopupList(0)
                .compose(RxSchedulers.<TouchPopResponse>applySchedulers())
                .subscribe(new Consumer<TouchPopResponse>() {
                    @Override
                    public void accept(TouchPopResponse response) throws Exception {
                        Logger.verbose("TouchEventManager", "KwaiTouchPopResponse :  " + response);
                        // A failed or empty list shows nothing; errors are only logged and never
                        // retried.
                        if (response.isSuccess()
                                && response.getTouchPopBeans() != null
                                && response.getTouchPopBeans().size() > 0) {
                            Iterator<TouchPopBean> popBeans = response.getTouchPopBeans().iterator();
                            showPopList(popBeans);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        Logger.error("TouchEventManager", "KwaiTouchPopResponse :  exception", throwable);
                    }
                });
    }

    /**
     * 当日是否不再接受推送
     *
     * @param todayType 对应推送类型
     * @return 类型
     */
    public boolean isTodayNoMoreTouch(int todayType) {
        // Returns false when the stored date differs from today's, so earlier days' opt-outs lapse
        // without being cleared.
        String today = SpUtils.getString(GlobalData2.getContext(),
                "ks_user_center", "key_totay_nomore_touch_date", "");
        //非同一天
        if (!today.equals(AppUtils.getTodayDate())) {
            return false;
        }
        String ids = SpUtils.getString(GlobalData2.getContext(),
                "ks_user_center", "key_totay_nomore_touch", "");
        Logger.verbose("TouchEventManager", " current no more touch : " + ids);
        // Tokens are matched exactly: a stored "3,15" with type 5 gives tokens "3" and "15",
        // neither of which equals "5", so the result is false; type 15 gives true.
        String[] split = ids.split(",");
        for (String id : split) {
            if (id.equals(String.valueOf(todayType))) {
                Logger.verbose("TouchEventManager", " isTodayNoMoreTouch : " + todayType);
                return true;
            }
        }
        return false;
    }

    /**
     * 标记当日不再接收推送类型
     *
     * @param todayType 推送类型
     */
    public void markNoMoreTouch(int todayType) {
        String date = SpUtils.getString(GlobalData2.getContext(),
                "ks_user_center", "key_totay_nomore_touch_date", "");
        Logger.verbose("TouchEventManager", "date : " + date);
        // A new day rewrites the date and resets the list to this type alone. On the same day the
        // type is appended, so a stored "3" becomes "3,5"; repeated marks append duplicates, which
        // lookup still matches.
        if (!date.equals(AppUtils.getTodayDate())) {
            SpUtils.putString(GlobalData2.getContext(),
                    "ks_user_center", "key_totay_nomore_touch_date", AppUtils.getTodayDate());
            SpUtils.putString(GlobalData2.getContext(),
                    "ks_user_center", "key_totay_nomore_touch", String.valueOf(todayType));
        } else {
            // same day
            String currentIds = SpUtils.getString(GlobalData2.getContext(),
                    "ks_user_center", "key_totay_nomore_touch", "");
            Logger.verbose("TouchEventManager", "current ids : " + currentIds);
            SpUtils.putString(GlobalData2.getContext(),
                    "ks_user_center", "key_totay_nomore_touch", currentIds + "," + todayType);
        }
    }

    /**
     * 处理外部唤起的Intent
     *
     * @param intent 外部Intent
     */
    public void handleDeepLink(Intent intent) {
        if (intent == null) {
            return;
        }
        SchemaInfo schemaInfo = parseIntent(intent);
        if (schemaInfo == null) {
            return;
        }
        String scheme = schemaInfo.getScheme();
        // Only schemes starting with "ks" proceed, so a scheme "ksgame" passes while "https" stops
        // here.
        if (TextUtils.isEmpty(scheme) || !scheme.startsWith("ks")) {
            return;
        }
        Logger.verbose("TouchEventManager", "deepLinkGame schemaInfo : " + schemaInfo);
        // 分发安卓sdk的业务处理
        if (dispatchToHandler(schemaInfo)) {
            return;
        }
        // The coupon bind tip needs both a user record and a logged-in state; otherwise the link
        // is dropped.
        if (AccountManager2.getInstance().getUserInfo() == null) {
            return;
        }

        if (!AccountManager2.getInstance().isLoggedIn()) {
            return;
        }
        //检验绑定直接可领取券
        CouponManager.getInstance().showCouponBindTip(AccountManager2.getInstance().getUserInfo(), true);

    }

    private boolean dispatchToHandler(SchemaInfo schemaInfo) {
        // Missing info or a missing host means no handler can match, so this reports not handled
        // and callers fall back.
        if (schemaInfo == null || schemaInfo.getHost() == null) {
            return false;
        }
        TouchHandler touchHandler = handlers.get(schemaInfo.getHost());
        if (touchHandler == null) {
            return false;
        } else {
            touchHandler.handle(schemaInfo);
            return true;
        }
    }

    /**
     * Concurrent map, so handlers may be registered from any thread while links are being
     * dispatched.
     */
    private final Map<String, TouchHandler> handlers = new ConcurrentHashMap<>();

    public void registerHandler(TouchHandler touchHandler) {
        handlers.put(touchHandler.getHost(), touchHandler);
    }

    /**
     * 解析schema
     *
     * @param intent intent
     * @return SchemaInfo
     */
    public SchemaInfo parseIntent(Intent intent) {
        if (intent == null) {
            return null;
        }
        // An intent without a URI yields null, which handleDeepLink treats as nothing to do.
        if (intent.getData() == null) {
            return null;
        }
        try {
            Logger.verbose("TouchEventManager", "uri :" + intent.getData().toString());
            Uri uri = intent.getData();
            String scheme = uri.getScheme();
            String host = uri.getHost();
            String path = uri.getPath();
            Logger.verbose("TouchEventManager", "path :" + path);
            Set<String> parameterNames = uri.getQueryParameterNames();
            Logger.verbose("TouchEventManager", "parameterNames . size :" + parameterNames.size());
            // Without query parameters, the params map passed to SchemaInfo is null rather than
            // empty.
            if (parameterNames.size() == 0) {
                return new SchemaInfo(null, host, path, scheme, uri.toString());
            } else {
                Map<String, Object> paramMap = new HashMap<>();

                for (String param : parameterNames) {
                    if (TextUtils.isEmpty(param)) {
                        continue;
                    }
                    Logger.verbose("TouchEventManager", " param : " + param);
                    Logger.verbose("TouchEventManager", " uri.getQueryParameter(param) : " + uri.getQueryParameter(param));
                    // getQueryParameter returns the first decoded value, so a repeated key keeps
                    // only its first occurrence; blank names are skipped.
                    paramMap.put(param, uri.getQueryParameter(param));
                }
                return new SchemaInfo(paramMap, host, path, scheme, uri.toString());
            }
        } catch (Throwable e) {
            // Any parsing failure is logged and falls through to return null.
            Logger.warn("TouchEventManager", e.getMessage());
        }
        return null;
    }

    /**
     * 解析url
     *
     * @param url url
     * @return SchemaInfo
     */
    public SchemaInfo parseUrl(String url) {
        // Mirrors parseIntent for a raw string. Any exception, including one from Uri.parse, is
        // caught and gives null, which dispatchToHandler treats as unhandled.
        try {
            Uri uri = Uri.parse(url);
            Logger.verbose("TouchEventManager", "uri :" + uri.toString());
            String scheme = uri.getScheme();
            Logger.verbose("TouchEventManager", "scheme :" + scheme);
            String host = uri.getHost();
            String path = uri.getPath();
            Logger.verbose("TouchEventManager", "path :" + path);
            Logger.verbose("TouchEventManager", "host :" + host);
            Set<String> parameterNames = uri.getQueryParameterNames();
            Logger.verbose("TouchEventManager", "parameterNames . size :" + parameterNames.size());
            if (parameterNames.size() == 0) {
                return new SchemaInfo(null, host, path, scheme, uri.toString());
            } else {
                Map<String, Object> parmaMap = new HashMap<>();
                for (String param : parameterNames) {
                    if (TextUtils.isEmpty(param)) {
                        continue;
                    }
                    Logger.verbose("TouchEventManager", " param : " + param);
                    Logger.verbose("TouchEventManager", " uri.getQueryParameter(param) : " + uri.getQueryParameter(param));
                    parmaMap.put(param, uri.getQueryParameter(param));
                }
                return new SchemaInfo(parmaMap, host, path, scheme, uri.toString());
            }
        } catch (Throwable e) {
            Logger.warn("TouchEventManager", e.getMessage());
        }
        return null;
    }

    /**
     * 打开内部页面
     *
     * @param type  类型type 2：h5页面，3：客户端内部页面
     * @param title 标题
     * @param value 值
     */
    public void openPage(int type, String title, String value) {
        // Type 1 is a no-op, and an empty value stops types 2 and 3 before any activity is looked
        // up.
        if (type == 1) {
            //不做处理
            return;
        }
        if (TextUtils.isEmpty(value)) {
            return;
        }
        Activity activity = AppLifecycleManager.getInstance().getCurrentActivity();
        // Type 2 opens the web view with the value as its URL and the title bar shown; types other
        // than 1, 2 and 3 fall through and do nothing.
        if (type == 2) {
            Intent intent = new Intent(activity, KwaiWebViewActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("extra_title", title);
            bundle.putString("extra_url", value);
            bundle.putBoolean("extra_need_show_title", true);
            intent.putExtras(bundle);
            activity.startActivity(intent);
        } else if (type == 3) {
            //客户端内部页面
            SchemaInfo schemaInfo = parseUrl(value);
            // 分发安卓sdk的业务处理
            if (dispatchToHandler(schemaInfo)) {
                return;
            }
            // When no handler claims the link, AppUtils builds an intent from the raw value; a
            // null result means nothing is started.
            Intent kuaishouIntent = AppUtils.createKuaishouIntent(activity, value);
            if (kuaishouIntent != null) {
                activity.startActivity(kuaishouIntent);
            }
        }
    }

    /**
     * Holds a URL for later use; access goes through the synchronized pair below, so a write on
     * one thread is visible to reads on another.
     */
    private String pendingUrl;

    public synchronized void setPendingUrl(String url) {
        pendingUrl = url;
    }

    public synchronized String getPendingUrl() {
        return pendingUrl;
    }
}
