package com.kwai.opensdk.gamelive.live.livesrtream.longconnection.exception;

/**
 * Thrown to the exception listener when the server did not answer the enter-room request in time.
 */
public class EnterRoomTimeOutException extends ClientException {
    public EnterRoomTimeOutException(String message) {
        super(message);
    }

    public EnterRoomTimeOutException(String message, Throwable cause) {
        super(message, cause);
    }
}
