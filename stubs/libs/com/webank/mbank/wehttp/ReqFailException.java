// Stand-in for the closed WeBank HTTP library (wehttp, the first one): a request run now that failed.
package com.webank.mbank.wehttp;

public class ReqFailException extends Exception {

    public final WeReq.ErrType type;
    public final int code;

    public ReqFailException(WeReq.ErrType type, int code, String message, Throwable cause) {
        super(message, cause);
        this.type = type;
        this.code = code;
    }
}
