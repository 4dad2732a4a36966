/*
 * Receives LiveManager's results: a LiveInfo for a reply, or an error message when a request
 * throws.
 */
package com.kwai.sdk.gamelive.api;

import com.kwai.common.live.LiveInfo;

public interface LiveInfoCallback {
    void onLiveInfo(LiveInfo liveInfo);

    void onLiveInfoFail(String errMsg);
}
