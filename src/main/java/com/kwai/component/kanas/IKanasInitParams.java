package com.kwai.component.kanas;

import com.kwai.kanas.interfaces.KanasAgent;
import com.kwai.kanas.interfaces.KanasConfig;
import com.kwai.kanas.interfaces.Supplier;

public interface IKanasInitParams {
    /**
     * Returning null makes KanasHelper.init build a default config from the getters below.
     */
    KanasConfig getConfig();

    String getDeviceId();

    KanasAgent getKanasAgent();

    boolean enableQrDebugLogger();

    Supplier<Boolean> isAgreePrivacy();
}
