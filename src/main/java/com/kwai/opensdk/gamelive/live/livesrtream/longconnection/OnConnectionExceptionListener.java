package com.kwai.opensdk.gamelive.live.livesrtream.longconnection;

import com.kwai.opensdk.gamelive.live.livesrtream.longconnection.exception.ChannelException;
import com.kwai.opensdk.gamelive.live.livesrtream.longconnection.exception.ClientException;
import com.kwai.opensdk.gamelive.live.livesrtream.longconnection.exception.ServerException;

/**
 * Told of the long connection's failures: errors the server sent, channel errors, and failures
 * found on this side.
 */
public interface OnConnectionExceptionListener {
    void onServerException(ServerException exception);

    void onChannelException(ChannelException exception);

    void onClientException(ClientException exception);
}
