package com.kwai.opensdk.gamelive.live.livesrtream.longconnection.handler;

/**
 * Sorts the codes of the server's SCError: after a live-end or an auth error the connection must
 * not be opened again.
 */
public final class SCErrorHandler {
    /** The live was ended (by the anchor, by the server, or banned). */
    public static final int LIVE_END_STOPPED = 601;
    public static final int LIVE_END_BANNED = 602;
    public static final int LIVE_END_NOT_FOUND = 603;
    /** The enter-room token or user was refused. */
    public static final int AUTH_TOKEN_INVALID = 401;
    public static final int AUTH_USER_FORBIDDEN = 403;

    private SCErrorHandler() {
    }

    public static boolean isLiveEndError(int code) {
        return code == LIVE_END_STOPPED || code == LIVE_END_BANNED || code == LIVE_END_NOT_FOUND;
    }

    public static boolean isAuthError(int code) {
        return code == AUTH_TOKEN_INVALID || code == AUTH_USER_FORBIDDEN;
    }
}
