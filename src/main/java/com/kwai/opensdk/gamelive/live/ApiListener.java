package com.kwai.opensdk.gamelive.live;

/**
 * Result of one live REST call: the parsed data, or the server's result code and error message.
 */
public interface ApiListener<T> {

    void onSuccess(T t);

    void onError(String code, String msg);
}
