// Stand-in for the closed security SDK's KSException: an init failure with its error code.
package com.kuaishou.android.security.base.exception;

public class KSException extends Exception {
    private final int errorCode;

    public KSException(int errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
