/*
 * Static registry of process-wide hooks. It holds an HTTP proxy that forwards each call to
 * OkHttpManager.HttpProxyImpl, a settable web-view client proxy, and a GlobalConfigListener. The
 * listener supplies password-free login operators, their parameters and temporary login scopes.
 * Getters backed by the listener return null until setGlobalConfigListener is called. The app id
 * is read through from the CommonConfig singleton.
 */
package com.kwai.common.internal.config;

import com.kwai.common.KwaiGameConstant;
import com.kwai.common.internal.net.HttpProxy;
import com.kwai.common.internal.net.OkHttpManager;
import com.kwai.common.internal.web.IWebViewClientProxy;
import com.kwai.common.internal.web.WebViewJsBridgeProxyManager;
import com.kwai.opensdk.GlobalConfigListener;
import com.kwai.opensdk.phonelogin.pwfree.model.PWFreeParam;
import com.kwai.opensdk.phonelogin.pwfree.model.PWFreeType;

import java.util.Collection;
import java.util.Map;

public class CommonConfigManager {
    /**
     * Null until set; while it is null, getPWFreeOperators, getPWFreeParams and getTempScope
     * return null.
     */
    private static GlobalConfigListener sGlobalConfigListener = null;

    /**
     * Reads the debug constant, not CommonConfig's testEnv field.
     */
    public static boolean isTestEnv() {
        return KwaiGameConstant.DEBUG;
    }

    /**
     * Each of the five operations is passed through unchanged, so changing the network backend
     * only touches these bodies.
     */
    private static HttpProxy mHttpProxy = new HttpProxy() {
        @Override
        public String get(String url, Map<String, String> queryParams, Map<String, String> header) {
            return OkHttpManager.HttpProxyImpl.get(url, queryParams, header);
        }

        @Override
        public String postFormJSON(String url, Map<String, String> headParams, Map<String, String> postParams) {
            return OkHttpManager.HttpProxyImpl.postFormJSON(url, headParams, postParams);
        }

        @Override
        public String postFrom(String url, Map<String, String> headParams, Map<String, String> postParams) {
            return OkHttpManager.HttpProxyImpl.postFrom(url, headParams, postParams);
        }

        @Override
        public String postData(String url, Map<String, String> headParams, String json, Map<String, String> postParams) {
            return OkHttpManager.HttpProxyImpl.postData(url, headParams, json, postParams);
        }

        @Override
        public void setOnceCookie(Map<String, String> map) {
            OkHttpManager.HttpProxyImpl.setOnceCookie(map);
        }
    };

    public static HttpProxy getHttpProxy() {
        return mHttpProxy;
    }

    private static IWebViewClientProxy sWebViewClientProxy = null;

    /**
     * The proxy the game registered through KwaiAPIFactory.registerWebViewClientProxy, or null.
     */
    public static IWebViewClientProxy getWebViewClientProxy() {
        return sWebViewClientProxy;
    }

    public static void setWebViewClientProxy(IWebViewClientProxy webViewClientProxy) {
        sWebViewClientProxy = webViewClientProxy;
    }

    /**
     * Always returns null, so callers must handle a missing bridge.
     */
    public static WebViewJsBridgeProxyManager getJSBridgeProxy() {
        return null;
    }

    public static void setGlobalConfigListener(GlobalConfigListener globalConfigListener) {
        sGlobalConfigListener = globalConfigListener;
    }



    /**
     * Returns the listener's array, or null when no listener is set or it supplies none.
     */
    public static PWFreeType[] getPWFreeOperators() {
        if (sGlobalConfigListener != null && sGlobalConfigListener.getPWFreeOperators() != null) {
            return sGlobalConfigListener.getPWFreeOperators();
        }
        return null;
    }

    /**
     * Same pattern as getPWFreeOperators: the listener's map, or null.
     */
    public static Map<PWFreeType, PWFreeParam> getPWFreeParams() {
        if (sGlobalConfigListener != null &&  sGlobalConfigListener.getPWFreeParams()!= null) {
            return sGlobalConfigListener.getPWFreeParams();
        }
        return null;
    }

    public static String getAppId() {
        return CommonConfig.getInstance().getAppId();
    }

    /**
     * CommonConfig.getTempScope removes user_info from the collection returned here.
     */
    public static Collection<String> getTempScope () {
        if (sGlobalConfigListener != null) {
            return sGlobalConfigListener.getTempScope();
        }
        return null;
    }

}
