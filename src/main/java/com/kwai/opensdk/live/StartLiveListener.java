package com.kwai.opensdk.live;

import com.kwai.opensdk.gamelive.GameLiveListener;

/**
 * 开启直播监听
 */
public abstract class StartLiveListener implements GameLiveListener {
}
