package com.kwai.opensdk;

import com.kwai.common.live.LiveInfo;

/**
 * When a LiveInfo is built by getLiveTokenByKwai, its user and certificate fields are filled only
 * when its result code is 1.
 */
public interface ILiveHandler {
    /**
     * 收到直播信息结果的回调
     *
     * @param resp 直播信息
     */
    public void onLiveResponse(LiveInfo resp);

}
