package com.kwai.opensdk.gamelive.live.livesrtream.longconnection.exception;

/**
 * An error raised on an open channel (read/write failure, bad frame).
 */
public class ChannelException extends Exception {
    public ChannelException(Throwable cause) {
        super(cause);
    }
}
