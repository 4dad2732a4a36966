// Stand-in for the closed WeBank HTTP library (wehttp, the first one): a request run when subscribed to.
package com.webank.mbank.wehttp;

public abstract class Observable<T> {

    protected final WeReq<T> req;

    protected Observable(WeReq<T> req) {
        this.req = req;
    }

    /** Runs the request, telling callback. */
    public abstract void subscribe(WeReq.Callback<T> callback);
}
