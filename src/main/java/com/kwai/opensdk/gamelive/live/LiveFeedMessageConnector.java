/*
 * Contract for the live message long connection. Connect and reconnect take connection params,
 * listeners receive messages and errors, and the pause variants tell the server why the stream
 * paused.
 */
package com.kwai.opensdk.gamelive.live;

import com.kuaishou.protobuf.livestream.nano.LiveStreamRace;
import com.kwai.opensdk.gamelive.live.livesrtream.longconnection.LiveMessageListener;
import com.kwai.opensdk.gamelive.live.livesrtream.longconnection.LongConnectionParams;
import com.kwai.opensdk.gamelive.live.livesrtream.longconnection.OnConnectionExceptionListener;

public interface LiveFeedMessageConnector {
    void connect(LongConnectionParams params);
    /**
     * The default implementation moves to the next ranked host before reopening.
     */
    void reconnect(LongConnectionParams params);
    void disconnect();
    void exit();

    void setMessageListener(LiveMessageListener liveMessageListener);
    void setExceptionListener(OnConnectionExceptionListener onConnectionExceptionListener);

    boolean isConnected();
    void audiencePause();
    void anchorPause();

    void anchorPauseForPhoneCall();

    void anchorPauseForShare();

    LongConnectionParams.ServerUriInfo getCurrentServerUriInfo();

    void notifyBadNetworkEvent();

    LiveStreamRace getRaceStatistic();

    void sendVoipSignal(byte[] sdp);
}
