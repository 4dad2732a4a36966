// Stand-in for the closed WeBank HTTP library (wehttp, the first one): a request's contract and its callbacks.
package com.webank.mbank.wehttp;

import java.io.IOException;

/**
 * One request: execute runs it now (the answer read into the type asked for) or in the background,
 * telling a callback.
 */
public interface WeReq<T> {

    enum ErrType {
        /** No answer: connection or timeout. */
        NETWORK,
        /** An answer whose status is not 2xx. */
        HTTP,
        /** An answer that could not be read. */
        LOCAL;

        /** The number older callbacks (WeCallback) get for this kind. */
        public int type() {
            return ordinal();
        }
    }

    interface Callback<T> {
        void onStart(WeReq req);

        void onSuccess(WeReq req, T result);

        void onFailed(WeReq req, ErrType type, int code, String msg, IOException e);

        void onFinish();
    }

    /** The older callback: the error kind as its number (ErrType.type()). */
    @Deprecated
    interface WeCallback<T> {
        void onStart(WeReq req);

        void onSuccess(WeReq req, T result);

        void onFailed(WeReq req, int type, int code, String msg, IOException e);

        void onFinish();
    }

    /** The callback a request tells on the network thread. */
    interface InnerCallback<T> extends Callback<T> {
    }

    T execute(Class<T> type) throws ReqFailException;

    Observable<T> subscribe(Class<T> type);

    @Deprecated
    WeReq execute(Class<T> type, WeCallback<T> callback);

    WeReq execute(Class<T> type, Callback<T> callback);

    void cancel();

    WeConfig context();
}
