package com.kwai.common.internal.net;

/**
 * A live REST answer: the server's result code as text ("1" is success, negative codes are local
 * failures), its error message and the parsed body.
 */
public class HttpResponse<T> {
    private String code;
    private String errorMsg;
    private T data;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
