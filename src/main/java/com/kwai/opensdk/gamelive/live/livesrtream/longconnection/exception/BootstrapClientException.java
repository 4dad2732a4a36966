package com.kwai.opensdk.gamelive.live.livesrtream.longconnection.exception;

/**
 * Thrown to the exception listener when the connection to the server could not be opened.
 */
public class BootstrapClientException extends ClientException {
    public BootstrapClientException(String message) {
        super(message);
    }

    public BootstrapClientException(String message, Throwable cause) {
        super(message, cause);
    }
}
