package com.kwai.opensdk.gamelive.live.livesrtream.longconnection.exception;

/**
 * An error the server sent (SCError): its code and message.
 */
public class ServerException extends Exception {
    public final int errorCode;
    public final String errorMessage;

    public ServerException(int errorCode, String errorMessage) {
        super(errorCode + " " + errorMessage);
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }
}
