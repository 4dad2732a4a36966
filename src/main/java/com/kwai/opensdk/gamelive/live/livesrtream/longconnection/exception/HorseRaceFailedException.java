package com.kwai.opensdk.gamelive.live.livesrtream.longconnection.exception;

/**
 * Thrown to the exception listener when no server of the race could be reached.
 */
public class HorseRaceFailedException extends ClientException {
    public HorseRaceFailedException(String message) {
        super(message);
    }

    public HorseRaceFailedException(String message, Throwable cause) {
        super(message, cause);
    }
}
