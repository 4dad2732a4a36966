/*
 * Implements Azeroth's InitParams around an application and host info, producing the common,
 * camera and API-requester parameter objects. Every getter builds a new object each time it is
 * called. The common parameters read host info on every call, so they reflect the host's current
 * state rather than values captured at init. The camera parameters return zeros and nulls
 * throughout. The API-requester parameters fix the host list, require HTTPS, and choose the SSL
 * socket factory from Azeroth's debug mode.
 */
package com.kwai.component.azeroth;

import android.app.Application;

import com.kwai.middleware.azeroth.Azeroth;
import com.kwai.middleware.azeroth.configs.InitCameraSdkParams;
import com.kwai.middleware.azeroth.configs.InitCommonParams;
import com.kwai.middleware.azeroth.configs.InitParams;
import com.kwai.middleware.azeroth.network.BaseApiParams;
import com.kwai.middleware.azeroth.network.InitApiRequesterParams;
import com.kwai.middleware.azeroth.network.InitApiRequesterParams$;
import com.kwai.middleware.azeroth.utils.ArrayUtils;

import java.util.List;
import java.util.Map;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

public final class AzerothInitParams implements InitParams {

    public final Application application;
    public final AzerothHostInfo hostInfo;

    public AzerothInitParams(Application application, AzerothHostInfo hostInfo) {
        this.application = application;
        this.hostInfo = hostInfo;
    }

    @Override
    public InitCommonParams getCommonParams() {
        // The wrapper keeps a reference to this object instead of copying its values, so host
        // changes stay visible through it.
        return new AzerothCommonParams(this);
    }

    @Override
    public InitCameraSdkParams getCameraSdkParams() {
        // All numeric getters return 0 and all object getters return null, so no device metrics
        // are reported.
        return new InitCameraSdkParams() {
            @Override
            public int getScreenWidth() {
                return 0;
            }

            @Override
            public int getScreenHeight() {
                return 0;
            }

            @Override
            public long getMemoryTotalSize() {
                return 0;
            }

            @Override
            public long getMemoryAvailableSize() {
                return 0;
            }

            @Override
            public int getCpuCoreCount() {
                return 0;
            }

            @Override
            public int getCpuMaxFrequency() {
                return 0;
            }

            @Override
            public long getRomTotalSize() {
                return 0;
            }

            @Override
            public long getRomAvailableSize() {
                return 0;
            }

            @Override
            public String getSocName() {
                return null;
            }

            @Override
            public String getBoardPlatform() {
                return null;
            }

            @Override
            public Boolean isHardwareEncodeTestResult() {
                return null;
            }

            @Override
            public Boolean isHardwareEncodeCrashHappened() {
                return null;
            }

            @Override
            public Integer getHardwareEncodeTestSuccessResolution() {
                return null;
            }

            @Override
            public Long getHardwareEncodeTestSuccessAverageCostTime() {
                return null;
            }
        };
    }

    @Override
    public long sdkConfigRequestBkgIntervalMs() {
        return 0;
    }

    @Override
    public InitApiRequesterParams getApiRequesterParams() {
        return new InitApiRequesterParams() {
            @Override
            public List<String> getHosts() {
                // A new two-entry list is built on every call, so changing the returned list does
                // not affect later calls.
                return ArrayUtils.asArrayList(new String[]{"api.primary.example", "api.secondary.example"});
            }

            @Override
            public void reprocessOkHttpClientBuilder(OkHttpClient.Builder okHttpClientBuilder) {

            }

            @Override
            public boolean useHttps() {
                return true;
            }

            @Override
            public boolean enableSecuritySig3() {
                return false;
            }

            @Override
            public boolean useStandardSSLSocketFactory() {
                // Checked on each call. When Azeroth is in debug mode this returns false;
                // otherwise it returns true.
                return !Azeroth.get().isDebugMode();
            }

            @Override
            public BaseApiParams getApiParams() {
                return new BaseApiParams();
            }

            @Override
            public List<Interceptor> getCustomApiInterceptors() {
                // Returns null rather than an empty list when no custom interceptors are added.
                return null;
            }

            @Override
            public void handlePrivacy(String path, Map urlParams) {
                // Privacy handling and the trace context both pass this instance to the static
                // helpers of InitApiRequesterParams$.
                InitApiRequesterParams$.handlePrivacy(this, path, urlParams);
            }

            @Override
            public String apiTraceContext() {
                return InitApiRequesterParams$.apiTraceContext(this);
            }
        };
    }

}
