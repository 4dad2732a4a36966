package com.kwai.middleware.azeroth.configs;

import com.kwai.middleware.azeroth.network.InitApiRequesterParams;

/**
 * What the host app gives Azeroth.get().init: its common params, camera SDK facts and API setup.
 */
public interface InitParams {
    InitCommonParams getCommonParams();

    InitCameraSdkParams getCameraSdkParams();

    long sdkConfigRequestBkgIntervalMs();

    InitApiRequesterParams getApiRequesterParams();
}
