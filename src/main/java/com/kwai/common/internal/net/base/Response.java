package com.kwai.common.internal.net.base;

/**
 * KwaiNetwork's answer: HTTP status and message, the body when one was read, and the error when
 * the call failed.
 */
public class Response {

    private final int code;
    private final String message;
    private String body;
    private Throwable throwable;

    public Response(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int code() {
        return code;
    }

    public boolean isSuccessful() {
        return code >= 200 && code < 300;
    }

    public String body() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public void setThrowable(Throwable throwable) {
        this.throwable = throwable;
    }

    @Override
    public String toString() {
        return "Response{code=" + code + ", message=" + message + "}";
    }
}
