package com.kwai.opensdk.gamelive.live.livesrtream.longconnection.exception;

/**
 * A long-connection failure found on this side (connect, enter-room or heartbeat timeouts, retry
 * limit); the subclasses tell which.
 */
public class ClientException extends Exception {
    public ClientException(String message) {
        super(message);
    }

    public ClientException(String message, Throwable cause) {
        super(message, cause);
    }
}
