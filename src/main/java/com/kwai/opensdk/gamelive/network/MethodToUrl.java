/*
 * Builds the full URL for an API path by picking a host and putting the path into its %s
 * placeholder. The priority order is: a server URL from KwaiHttpHost, then the staging flag, then
 * two fixed test paths, then the log-collection path, then the default host.
 */
package com.kwai.opensdk.gamelive.network;

import com.kwai.common.internal.net.KwaiHttpHost;

/**
 * @desc 接口请求地址
 */

public class MethodToUrl {
    private static final String HTTP_HOST = "https://api.live.example%s";
    private static final String TEST_HTTP_HOST = "http://liveapi.test.live.example%s";
    private static final String TEST_HOST = "http://sid.test.live.example%s";
    private static final String LOG_HOST = "http://ulog.live.example%s";


    /**
     * Public and mutable. When true, every path, the log path included, goes to the test API host
     * unless a server URL is set.
     */
    public static boolean stagingEnv = false;

    public static final String getHttpUrl(String method) {
        return getUrl(method);
    }

    private static final String getUrl(String method) {
        if (KwaiHttpHost.getServerUrl() != null) {
            return KwaiHttpHost.getServerUrl() + method;
        } else if (stagingEnv) {
            return String.format(TEST_HTTP_HOST, method);
        } else if ("/pass/kuaishou/test/post".equals(method) || "/pass/kuaishou/test/get".equals(method)) {
            //这两个为写死的 运营示例接口
            return String.format(TEST_HOST, method);
        } else if ("/rest/n/log/mate/openSdk/collect".equals(method)){
            //打点日志的专用接口
            return String.format(LOG_HOST, method);
        }
        return String.format(HTTP_HOST, method);
    }
}
