package com.kwai.middleware.azeroth.network;

import java.util.List;
import java.util.Map;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

/**
 * How Azeroth's API requests go out: the hosts (first is primary), scheme, signing and client
 * tweaks.
 */
public interface InitApiRequesterParams {
    List<String> getHosts();

    void reprocessOkHttpClientBuilder(OkHttpClient.Builder builder);

    boolean useHttps();

    boolean enableSecuritySig3();

    boolean useStandardSSLSocketFactory();

    BaseApiParams getApiParams();

    List<Interceptor> getCustomApiInterceptors();

    default void handlePrivacy(String path, Map<String, String> urlParams) {
        InitApiRequesterParams$.handlePrivacy(this, path, urlParams);
    }

    default String apiTraceContext() {
        return InitApiRequesterParams$.apiTraceContext(this);
    }
}
