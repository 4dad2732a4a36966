/*
 * Callback for watching live: a LiveInfo on success, a code and message on failure.
 */
package com.kwai.common.live;

public interface IWatchLiveListener {

    void onSuccess(LiveInfo liveInfo);

    void onFail(int resultCode,String errorMsg);

}
