// Stand-in for the web container library's YodaInitConfig (com.kwai.yoda, closed, not on any
// registry): the settings the host app hands Yoda.initConfig, made by its Builder.
package com.kwai.yoda;

import android.app.Application;

import com.kwai.yoda.util.Supplier;

import java.util.Collection;
import java.util.List;
import java.util.Map;

import okhttp3.OkHttpClient;

public class YodaInitConfig {

    private final Application mApplication;
    private final int mDebugLevel;
    private final OkHttpClient mDownloadHttpClient;
    private final Supplier<Boolean> mHybridRequestEnableSupplier;
    private final Supplier<Collection<String>> mGlobalCookieHostList;
    private final Supplier<Map<String, List<String>>> mGlobalJsBridgeApiMap;

    private YodaInitConfig(Builder builder) {
        mApplication = builder.mApplication;
        mDebugLevel = builder.mDebugLevel;
        mDownloadHttpClient = builder.mDownloadHttpClient;
        mHybridRequestEnableSupplier = builder.mHybridRequestEnableSupplier;
        mGlobalCookieHostList = builder.mGlobalCookieHostList;
        mGlobalJsBridgeApiMap = builder.mGlobalJsBridgeApiMap;
    }

    public static class Builder {
        private final Application mApplication;
        private int mDebugLevel;
        private OkHttpClient mDownloadHttpClient;
        private Supplier<Boolean> mHybridRequestEnableSupplier;
        private Supplier<Collection<String>> mGlobalCookieHostList;
        private Supplier<Map<String, List<String>>> mGlobalJsBridgeApiMap;

        public Builder(Application application) {
            mApplication = application;
        }

        public Builder setDebugLevel(int debugLevel) {
            mDebugLevel = debugLevel;
            return this;
        }

        public Builder setDownloadHttpClient(OkHttpClient client) {
            mDownloadHttpClient = client;
            return this;
        }

        public Builder setHybridRequestEnableSupplier(Supplier<Boolean> supplier) {
            mHybridRequestEnableSupplier = supplier;
            return this;
        }

        public Builder setGlobalCookieHostList(Supplier<Collection<String>> supplier) {
            mGlobalCookieHostList = supplier;
            return this;
        }

        public Builder setGlobalJsBridgeApiMap(Supplier<Map<String, List<String>>> supplier) {
            mGlobalJsBridgeApiMap = supplier;
            return this;
        }

        public YodaInitConfig build() {
            return new YodaInitConfig(this);
        }
    }
}
