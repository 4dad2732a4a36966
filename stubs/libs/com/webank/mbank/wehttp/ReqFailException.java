// Stand-in for the closed WeBank HTTP library (wehttp, the first one): a request run now that failed.
package com.webank.mbank.wehttp;

public class ReqFailException extends Exception {

    public ReqFailException(WeReq.ErrType type, int code, String message, Throwable cause) {
        super(type + " " + code + ": " + message, cause);
    }
}
