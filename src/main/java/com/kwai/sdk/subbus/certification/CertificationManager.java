/*
 * Singleton that registers the "view_certification" route to KwaiWebViewActivity and opens the
 * real-name identification page through that route. showCertification copies the caller's params
 * and adds the page URL, built from the base URL and the show type, plus the title flag. It then
 * hands the response callback to KwaiRouter.
 */
package com.kwai.sdk.subbus.certification;

import android.os.Bundle;

import com.kwai.sdk.activity.KwaiWebViewActivity;
import com.kwai.sdk.combus.net.UrlConfig;
import com.kwai.sdk.combus.view.router.KwaiRouter;
import com.kwai.sdk.combus.view.router.KwaiRouterCatalog;

/**
 * 实名认证：在 SDK 网页里打开实名页（realName/identification），页面的结果（KwaiRouterResult
 * 的 JSON）经路由 "view_certification" 的 callback 交回调用方。
 */
public class CertificationManager {
    public static final String ROUTER_KEY = "view_certification";
    private static final CertificationManager instance = new CertificationManager();

    /**
     * Registration runs in the private constructor, which the eager static instance calls, so the
     * route exists before any showCertification call.
     */
    private CertificationManager() {
        KwaiRouterCatalog.registerRouter(ROUTER_KEY, new KwaiRouterCatalog.KwaiRouterObj(
                KwaiRouterCatalog.AUTHORITY_ACTIVITY, KwaiWebViewActivity.class));
    }

    public static CertificationManager getInstance() {
        return instance;
    }

    /**
     * @param params extra_title、extra_show_type、extra_message
     */
    public void showCertification(Bundle params, KwaiRouter.RouterResponse response) {
        // Copying leaves the caller's Bundle unchanged while extra_url and the title flag are
        // added.
        Bundle bundle = new Bundle(params);
        // extra_show_type falls back to 0 if missing; a show type of 2 gives <base
        // URL>/realName/identification?show_type=2.
        bundle.putString("extra_url", UrlConfig.getBaseUrl() + "/realName/identification?show_type="
                + params.getInt("extra_show_type"));
        bundle.putBoolean("extra_need_show_title", true);
        KwaiRouter.getInstance().get(ROUTER_KEY).with(bundle).request(response);
    }
}
