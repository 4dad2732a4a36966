package com.kwai.opensdk.gamelive.live;

import com.kwai.opensdk.gamelive.data.Gift;
import com.kwai.opensdk.gamelive.data.Race;

import java.util.List;

/**
 * What the long connection needs to know about the live it joins, answered by the party that
 * pushes (LiveStreamService or CaptureViewController).
 */
public interface LiveStreamInfoDelegate {

    String getLiveStreamId();

    /** The long-connection servers, each "host:port". */
    List<String> getSocketHostPorts();

    Race getRace();

    boolean isPusher();

    String getLocale();

    String getExpTag();

    boolean isFirstEnterRoom();

    String getAttach();

    Gift getGift(int giftId);
}
