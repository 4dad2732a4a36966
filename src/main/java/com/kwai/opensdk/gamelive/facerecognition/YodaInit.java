/*
 * Configures the Yoda web container at most once per process. init takes the Application from the
 * Azeroth common params, falling back to AzerothInit, and returns without setting hasInit when
 * both are null, so a later call can still finish setup. The config sets debug level 1, a new
 * OkHttpClient for downloads, hybrid requests that are always enabled, a global cookie host list,
 * and a JS bridge map that allows every API on three hosts.
 */
package com.kwai.opensdk.gamelive.facerecognition;

import android.app.Application;

import com.kwai.common.internal.log.Flog;
import com.kwai.middleware.azeroth.Azeroth;
import com.kwai.opensdk.allin.internal.task.AzerothInit;
import com.kwai.yoda.Yoda;
import com.kwai.yoda.YodaInitConfig;
import com.kwai.yoda.util.Supplier;

import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.OkHttpClient;

public class YodaInit {
    /**
     * Becomes true only after Yoda.initConfig returns, so an early return leaves the next init
     * call free to try again.
     */
    private boolean hasInit;
    private static class YodaInitHolder {
        private static YodaInit INSTANCE = new YodaInit();
    }

    private YodaInit() {

    }

    public static YodaInit getInstance() {
        return YodaInitHolder.INSTANCE;
    }

    /**
     * Builds a fresh fixed-size list on each supplier call; the two test hosts receive cookies but
     * have no entry in the JS bridge map.
     */
    private List<String> buildLocalCookieList() {
        return Arrays.asList(
                "video-portal.example",
                "media-share.example",
                "event-pages.example",
                "node-account-qjk.test.media-share.example",
                "node-account-dev1.test.media-share.example"
        );
    }

    private Map<String, List<String>> buildLocalApiMap() {
        Map<String, List<String>> apiMap = new HashMap<>();
        // The pattern ".*" matches any API name, so each listed host may call every JS bridge API.
        apiMap.put("event-pages.example", Collections.singletonList(".*"));
        apiMap.put("media-share.example", Collections.singletonList(".*"));
        apiMap.put("video-portal.example", Collections.singletonList(".*"));
        return apiMap;
    }

    public void init() {
        // The Azeroth context is tried first; AzerothInit is only the fallback when it yields
        // null.
        Application application = Azeroth.get().getInitParams().getCommonParams().getContext();
        if (application == null) {
            application = AzerothInit.getApplication();
        }
        if (application == null) {
            Flog.d("Yoda", "application is null");
            return;
        }
        if (hasInit) {
            Flog.d("Yoda", "has init");
            return;
        }

        YodaInitConfig yodaInitConfig = new YodaInitConfig.Builder(application)
                .setDebugLevel(1)
                .setDownloadHttpClient(new OkHttpClient())

                .setHybridRequestEnableSupplier(new Supplier<Boolean>() {
                    @Override
                    public Boolean get() {
                        return true;
                    }
                })
                .setGlobalCookieHostList(new Supplier<Collection<String>>() {
                    @Override
                    public Collection<String> get() {
                        return buildLocalCookieList();
                    }
                })
                .setGlobalJsBridgeApiMap(new Supplier<Map<String, List<String>>>() {
                    @Override
                    public Map<String, List<String>> get() {
                        return buildLocalApiMap();
                    }
                })

                .build();
        Yoda.get().initConfig(application, yodaInitConfig);
        hasInit = true;
    }

}
