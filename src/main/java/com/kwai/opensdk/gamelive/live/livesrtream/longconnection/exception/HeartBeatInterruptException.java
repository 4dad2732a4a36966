package com.kwai.opensdk.gamelive.live.livesrtream.longconnection.exception;

/**
 * Thrown to the exception listener when the server stopped answering heartbeats.
 */
public class HeartBeatInterruptException extends ClientException {
    public HeartBeatInterruptException(String message) {
        super(message);
    }

    public HeartBeatInterruptException(String message, Throwable cause) {
        super(message, cause);
    }
}
