/*
 * Builds and runs one HTTP request over OkHttp, either synchronously through execute(Class) or
 * asynchronously through the callback overloads and subscribe. The constructor seeds a
 * Request.Builder with the config's headers, buildUrl resolves the URL by urlKey and appends
 * config and per-request query params, and subclasses turn that state into a single Call that
 * getCall caches. Both paths convert the response by requested type: Response or Object gives the
 * raw response, String the body text, and any other type goes through the config's adapter.
 * Failures are tagged NETWORK (IOException, code 0), HTTP (non-2xx, status code) or LOCAL (-2 body
 * read, -1 conversion).
 */
package com.webank.mbank.wehttp;

import okhttp3.Call;
import okhttp3.HttpUrl;
import okhttp3.Request;
import okhttp3.Response;
import com.webank.mbank.wejson.WeJsonException;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * R is the concrete subclass type, so tag, header and param return it for chaining.
 */
public abstract class BaseReq<T,R extends BaseReq> implements WeReq<T> {
    /**
     * Null until a param method runs; in buildUrl these are appended after the config's shared
     * params.
     */
    protected Map<String,String> params;
    protected WeOkHttp okHttp;
    protected Request.Builder requestBuilder;

    protected String module;
    protected String urlKey;



    /**
     * Created once by getCall and reused, so execute, the async path and cancel all act on the
     * same Call.
     */
    private Call call;

    public BaseReq(WeOkHttp okHttp,String module,String urlKey) {
        this.okHttp = okHttp;
        this.module = module;
        this.urlKey = urlKey;

        // Config headers go in first; header() replaces same-named values, so later header calls
        // on this request override them.
        requestBuilder = new Request.Builder();
        addHeaders(requestBuilder,okHttp.config().getHeaders());
    }


    /**
     * Subclass hook that turns the builder state into a Call; getCall invokes it at most once per
     * instance.
     */
    protected abstract Call createCall();



    /**
     * Asynchronous core: onStart runs on the caller's thread before enqueue, then exactly one of
     * deliverSuccess or deliverFailure runs from OkHttp's callback.
     */
    private WeReq executeAsync(final Class<T> type, final InnerCallback<T> callback){

        Call call = getCall();
        callback.onStart(this);
        call.enqueue(new okhttp3.Callback() {
            @Override public void onFailure(Call call, IOException e) {

                // errorCode returns 0, so transport failures always report code 0 with the
                // exception message.
                int code = errorCode(e);
                String error = errorMessage(e);
                deliverFailure(callback, ErrType.NETWORK,code,error, e);
            }

            @Override public void onResponse(Call call, Response response) {

                try {
                    // Checked before the success test, so Response callers also receive non-2xx
                    // responses, still open, and must close them themselves.
                    if (type == Response.class) {
                        deliverSuccess((T) response, callback);
                    } else if (!response.isSuccessful()) {
                        // Closed here because no body will be read on this path.
                        response.close();
                        deliverFailure(callback, ErrType.HTTP, response.code(), response.message(), null);
                    } else if (type == String.class) {
                        // An IOException from string() escapes to the outer catch and is reported
                        // as NETWORK, not LOCAL.
                        deliverSuccess((T) response.body().string(), callback);
                    } else if (type != Object.class) {
                        String content;
                        try {
                            content = response.body().string();
                        } catch (IOException e) {
                            // Body-read failure for typed results is LOCAL with code -2.
                            deliverFailure(callback,ErrType.LOCAL,-2,e.getMessage(), e);
                            return;
                        }

                        try {
                            // The config's adapter converts the body text to type; only
                            // WeJsonException is mapped, to LOCAL with code -1 and the parser
                            // message.
                            deliverSuccess(okHttp.config().adapter().from(content,type), callback);
                        } catch (WeJsonException e) {
                            deliverFailure(callback,ErrType.LOCAL,-1,e.getMessage(), e);
                        }
                    } else {
                        // Object.class receives the raw response
                        deliverSuccess((T) response, callback);
                    }
                }catch (IOException e){
                    // Reuses onFailure, so read errors outside the typed branch get the same
                    // NETWORK tagging and code 0 as transport failures.
                    onFailure(call,e);
                }
            }
        });

        // Returns right after enqueue, before any response arrives.
        return this;
    }

    /**
     * onFinish follows the result on the same thread, so it runs once after every outcome.
     */
    private void deliverSuccess(T body,InnerCallback<T> callback){
        callback.onSuccess(this,body);
        callback.onFinish();
    }

    private void deliverFailure(InnerCallback<T> callback,ErrType errType,int code,String errMessage,IOException err){
        callback.onFailed(this,errType,code,errMessage,err);
        callback.onFinish();
    }

    private String errorMessage(IOException e) {
        return e.getMessage();
    }

    private int errorCode(IOException e) {
        return 0;
    }

    private Call getCall(){
        if(call == null){
            call = createCall();
        }
        return call;
    }

    /**
     * builder.header replaces rather than appends, so each config header name ends up with one
     * value.
     */
    private void addHeaders(Request.Builder builder, Map<String,String> headers){
        if(headers == null || headers.size() == 0)
            return;

        for (Map.Entry<String, String> entry : headers.entrySet()) {
            builder.header(entry.getKey(),entry.getValue());
        }
    }

    /**
     * addQueryParameter appends, so duplicates survive: config {a=1} plus param("a","2") yields
     * ?a=1&a=2; order within one HashMap is unspecified.
     */
    private HttpUrl.Builder addQueryParams(HttpUrl.Builder urlBuilder, Map<String,String> params){
        if(params == null || params.size() == 0){
            return urlBuilder;
        }

        for (Map.Entry<String, String> entry : params.entrySet()) {
            urlBuilder.addQueryParameter(entry.getKey(),entry.getValue());
        }
        return urlBuilder;
    }





    protected final Request.Builder getRequestBuilder() {
        return requestBuilder;
    }

    public final R tag(Object tag) {
        getRequestBuilder().tag(tag);
        return (R) this;
    }

    public final R header(String name, String value) {
        getRequestBuilder().header(name,value);
        return (R) this;
    }

    /**
     * The map is created even for null or empty input; putAll overwrites earlier values with the
     * same name.
     */
    public final R param(Map<String,String> params) {
        if(this.params == null){
            this.params = new HashMap<>();
        }

        if(params == null || params.size() == 0){
            return (R) this;
        }

        this.params.putAll(params);
        return (R) this;
    }

    public final R param(String name,String value) {
        if(this.params == null){
            this.params = new HashMap<>();
        }

        // Null or whitespace-only names are skipped, while a null value is stored as given.
        if(name == null || name.trim().equals("")){
            return (R) this;
        }

        this.params.put(name,value);
        return (R) this;
    }


    /**
     * Base URL comes from the config by urlKey; config params are appended before this request's
     * own params.
     */
    protected final HttpUrl.Builder buildUrl() {
        HttpUrl.Builder builder = HttpUrl.parse(context().getUrl(urlKey)).newBuilder();

        addQueryParams(builder,context().getParams());
        addQueryParams(builder,params);
        return builder;
    }


    /**
     * Synchronous path, run on the calling thread; classOfReturn picks the result form and must
     * not be null.
     */
    @Override public T execute(Class<T> classOfReturn) throws ReqFailException {

        if(classOfReturn == null){
            throw new IllegalArgumentException("classOfReturn must not be null");
        }



        Response _response;
        Call call = getCall();

        // Returned unexecuted so the caller can run or enqueue the Call itself.
        if(classOfReturn == Call.class){
            return (T) call;
        }

        try {
            _response = call.execute();

            if (classOfReturn == Response.class){
                return (T) _response;
            }else if(classOfReturn == Object.class){
                return (T) _response;
            }else if(!_response.isSuccessful()) {
                _response.close();
                throw new ReqFailException(ErrType.HTTP, _response.code(), _response.message(),null);
            }else{
                String body;
                try {
                    // string() consumes the body; a failure here is LOCAL -2 rather than NETWORK.
                    body = _response.body().string();
                } catch (IOException e) {
                    throw new ReqFailException(ErrType.LOCAL, -2, e.getMessage(),e);
                }

                if(classOfReturn == String.class){
                    return (T) body;
                }
                try {
                    // Any exception from the adapter becomes LOCAL -1 with message "JSON" instead
                    // of the parser's message.
                    return okHttp.config().adapter().from(body,classOfReturn);
                } catch (Exception e) {
                    throw new ReqFailException(ErrType.LOCAL,-1,"JSON",e);
                }
            }
        } catch (IOException e) {
            // Transport or execution IOException from call.execute is NETWORK with code 0.
            throw new ReqFailException(ErrType.NETWORK,0,e.getMessage(),e);
        }
    }

    /**
     * Nothing is sent until the returned Observable is subscribed; subscribing runs the
     * asynchronous execute with that callback.
     */
    @Override public Observable<T> subscribe( final Class<T> type){
        return new Observable<T>(this) {
            @Override public void subscribe(final Callback<T> callback) {
                BaseReq.this.execute(type,callback);
            }
        };
    }


    /**
     * Same flow as the Callback overload, except onFailed receives errType.type() rather than the
     * ErrType itself.
     */
    @Override @Deprecated public WeReq execute(Class<T> typeofRetrun, final WeCallback<T> callback){
        // Flags are read once per call from WeUtils and choose, per event, whether to dispatch
        // through WeOkHttp.runUi.
        final boolean successOnUi = WeUtils.isSuccessOnUi(callback);
        final boolean failedOnUi = WeUtils.isFailedOnUi(callback);
        final boolean finishOnUi = WeUtils.isFinishOnUi(callback);

        return executeAsync(typeofRetrun,new InnerCallback<T>() {
            // Per-call record of which result was delivered, read by onFinish to check the thread
            // combination.
            private boolean succeeded = false;

            @Override
            public void onStart(WeReq request) {
                callback.onStart(request);
            }

            @Override
            public void onFinish() {
                if(finishOnUi){
                    // onFinish is posted through runUi, so it is queued after a result posted the
                    // same way.
                    WeOkHttp.runUi(new Runnable() {
                        @Override public void run() {
                            callback.onFinish();
                        }
                    });
                }else {
                    // onFinish off the UI thread cannot follow a result delivered on the UI thread
                    if(!finishOnUi && (succeeded && successOnUi) || (!succeeded && failedOnUi) ){
                        throw new IllegalStateException("不支持onFinish()在主线程执行,但onSuccess或onFailed在非主线程执行");
                    }
                    callback.onFinish();
                }
            }

            @Override
            public void onSuccess(final WeReq request, final T data) {
                // Set before dispatch, because deliverSuccess calls onFinish right after and
                // onFinish reads it.
                succeeded = true;
                if(successOnUi){
                    WeOkHttp.runUi(new Runnable() {
                        @Override public void run() {
                            callback.onSuccess(request,data);
                        }
                    });
                }else {
                    callback.onSuccess(request,data);
                }
            }

            @Override
            public void onFailed(final WeReq request, final ErrType errType, final int errCode,final String errMessage, final IOException error) {
                // Reset on failure so the onFinish check matches the outcome actually delivered.
                succeeded = false;
                if(failedOnUi){
                    WeOkHttp.runUi(new Runnable() {
                        @Override public void run() {
                            // The wrapped ErrType is reduced with type() for this older callback
                            // interface.
                            callback.onFailed(request,errType.type(),errCode,errMessage, error);
                        }
                    });
                }else {
                    callback.onFailed(request,errType.type(),errCode,errMessage, error);
                }
            }
        });
    }

    /**
     * Current callback overload; passes ErrType unchanged and otherwise mirrors the deprecated
     * variant.
     */
    @Override public WeReq execute(Class<T> typeofRetrun, final Callback<T> callback){
        final boolean successOnUi = WeUtils.isSuccessOnUi(callback);
        final boolean failedOnUi = WeUtils.isFailedOnUi(callback);
        final boolean finishOnUi = WeUtils.isFinishOnUi(callback);

        // The wrapper turns executeAsync's plain events into thread-aware calls on the user's
        // callback.
        return executeAsync(typeofRetrun,new InnerCallback<T>() {
            private boolean succeeded = false;

            @Override
            public void onStart(WeReq request) {
                callback.onStart(request);
            }

            @Override
            public void onFinish() {
                if(finishOnUi){
                    WeOkHttp.runUi(new Runnable() {
                        @Override public void run() {
                            callback.onFinish();
                        }
                    });
                }else {
                    // onFinish off the UI thread cannot follow a result delivered on the UI thread
                    if(!finishOnUi && (succeeded && successOnUi) || (!succeeded && failedOnUi) ){
                        throw new IllegalStateException("不支持onFinish()在主线程执行,但onSuccess或onFailed在非主线程执行");
                    }
                    callback.onFinish();
                }
            }

            @Override
            public void onSuccess(final WeReq request, final T data) {
                succeeded = true;
                if(successOnUi){
                    WeOkHttp.runUi(new Runnable() {
                        @Override public void run() {
                            callback.onSuccess(request,data);
                        }
                    });
                }else {
                    callback.onSuccess(request,data);
                }
            }

            @Override
            public void onFailed(final WeReq request, final ErrType errType, final int errCode,final String errMessage, final IOException error) {
                succeeded = false;
                if(failedOnUi){
                    WeOkHttp.runUi(new Runnable() {
                        @Override public void run() {
                            callback.onFailed(request,errType,errCode,errMessage, error);
                        }
                    });
                }else {
                    callback.onFailed(request,errType,errCode,errMessage, error);
                }
            }
        });
    }

    /**
     * Goes through getCall, so cancelling before any run creates the Call already cancelled;
     * OkHttp then fails a later run with an IOException, reported as NETWORK.
     */
    @Override public void cancel() {
        getCall().cancel();
    }

    /**
     * The shared config supplies the URL lookup, common params, headers and the body adapter.
     */
    @Override public WeConfig context() {
        return okHttp.config();
    }
}
