package com.kwai.component.kanas;

import com.kwai.kanas.interfaces.KanasAgent;
import com.kwai.kanas.interfaces.KanasConfig;
import com.kwai.kanas.interfaces.Supplier;

import java.util.Arrays;
import java.util.List;

public interface IKanasInitParams {
    /**
     * Returning null makes KanasHelper.init build a default config from the getters below.
     */
    KanasConfig getConfig();

    String getDeviceId();

    KanasAgent getKanasAgent();

    boolean enableQrDebugLogger();

    Supplier<Boolean> isAgreePrivacy();

    /**
     * The log server hosts of the default config: bare names (https) or "scheme://host:port".
     */
    default List<String> getHosts() {
        return Arrays.asList("ulog-sdk.primary.example", "ulog-sdk.backup.example");
    }
}
