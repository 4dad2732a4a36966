/*
 * Exception carrying a string error code and message, given directly or taken from an
 * HttpResponse, with a helper that turns the code into an int.
 */
package com.kwai.opensdk.live;

import com.kwai.common.internal.net.HttpResponse;

public class KwaiLiveException extends Exception {
    public final String mErrorCode;
    public final String mErrorMessage;

    public KwaiLiveException(String code, String message) {
        this.mErrorCode = code;
        this.mErrorMessage = message;
    }

    public KwaiLiveException(HttpResponse result) {
        this.mErrorCode = result.getCode();
        this.mErrorMessage = result.getErrorMsg();
    }

    /**
     * Returns 0 when t is not a KwaiLiveException or its code is not a decimal integer, null
     * included; "8003" gives 8003 and "abc" gives 0.
     */
    public static int getErrorCode(Throwable t) {
        if (t instanceof KwaiLiveException) {
            try {
                return Integer.parseInt(((KwaiLiveException) t).getErrorCode());
            } catch (Exception e) {
                return 0;
            }
        }
        return 0;
    }

    /**
     * The message is kept in mErrorMessage, not passed to Exception, so this override is what
     * exposes it.
     */
    @Override
    public String getMessage() {
        return mErrorMessage;
    }

    public String getErrorCode() {
        return mErrorCode;
    }

    @Override
    public String toString() {
        return "KwaiException{" +
                "errorCode=" + mErrorCode +
                ", errorMessage=" + mErrorMessage +
                '}';
    }
}
