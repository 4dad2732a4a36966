package com.kwai.opensdk.gamelive.live.livesrtream.longconnection.exception;

/**
 * Thrown to the exception listener when too many connection attempts failed in a row.
 */
public class OutOfReconnectLimitException extends ClientException {
    public OutOfReconnectLimitException(String message) {
        super(message);
    }

    public OutOfReconnectLimitException(String message, Throwable cause) {
        super(message, cause);
    }
}
