/*
 * Turns method calls on a service interface into HTTP requests. create returns a dynamic proxy:
 * each call is parsed by KwaiHttpRequestFactory into a KwaiHttpRequest and wrapped in a
 * KwaiHttpDescriber. The caller then either subscribes for an asynchronous call or calls
 * requestSync. The describer picks an OkHttpClient, converts the request into an OkHttp Request
 * and decodes the JSON body with Gson into T. It also calls the result's setJson(String) when that
 * method exists. Asynchronous results and failures are posted to the main thread through a
 * Handler.
 */
package com.kwai.common.internal.net;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.kwai.common.internal.log.Flog;

import java.io.IOException;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Proxy;
import java.lang.reflect.Type;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

public class KwaiHttp {

    /**
     * Lazy holder idiom: INSTANCE is built the first time ins() touches the holder class, and
     * class initialisation makes that thread-safe.
     */
    public static KwaiHttp ins() {
        return KwaiHttpHolder.INSTANCE;
    }

    private static class KwaiHttpHolder {
        private static KwaiHttp INSTANCE = new KwaiHttp();
    }

    private KwaiHttp() {

    }

    public interface KwaiHttpSubscriber<T> {
        void onResponse(T baseResponse);

        void onFailure(Exception e);
    }

    public static class KwaiHttpDescriber<T> {
        private KwaiHttpRequest kwaiHttpRequest;
        private KwaiHttpSubscriber<T> subscriber;
        private OkHttpClient okHttpClient;
        private Handler mainThreadHandler;

        /**
         * The Handler is bound to the main looper, so subscriber callbacks run on the main thread
         * whichever OkHttp thread finishes the call.
         */
        public KwaiHttpDescriber(KwaiHttpRequest _kwaiHttpRequest) {
            kwaiHttpRequest = _kwaiHttpRequest;
            mainThreadHandler = new Handler(Looper.getMainLooper());
        }

        // 将KwaiRequest转化为OkHttp的Request对象
        private Request convertKwaiRequest2OkHttpRequest(KwaiHttpRequest kwaiHttpRequest) {
            Request.Builder builder = new Request.Builder();
            // Headers are rebuilt on every conversion. A null or empty value is sent as an empty
            // string rather than passed to addHeader as null.
            Map<String, String> headers = kwaiHttpRequest.getDefaultHeaders();
            for (Map.Entry<String, String> entry : headers.entrySet()) {
                builder.addHeader(entry.getKey(),
                        TextUtils.isEmpty(entry.getValue()) ? "" : entry.getValue());
            }
            // Any method value other than GET or POST leaves the builder's default method, which
            // in OkHttp is GET, and no body is attached.
            if (kwaiHttpRequest.method() == KwaiHttpRequest.METHOD_GET) {
                builder.get();
            } else if (kwaiHttpRequest.method() == KwaiHttpRequest.METHOD_POST) {
                if (kwaiHttpRequest.isFormatParams2Json()) { // 将传入KwaiRequest的Params以JSONObject的形式传给服务端
                    MediaType MEDIA_TYPE = MediaType.parse("application/json; charset=utf-8");
                    JSONObject jsonObject = new JSONObject();
                    try {
                        Map<String, Object> params = kwaiHttpRequest.params();
                        for (Map.Entry<String, Object> entry : params.entrySet()) {
                            // If a JSONException is thrown, it is only logged and the params put so far are sent.
                            jsonObject.put(entry.getKey(), entry.getValue());
                        }
                    } catch (JSONException e) {
                        Log.e("KwaiHttp", Log.getStackTraceString(e));
                    }
                    // Only entries put before a JSONException reach the body. For example, params
                    // {a=1} are sent as {"a":1}.
                    builder.post(RequestBody.create(MEDIA_TYPE, jsonObject.toString()));
                } else {    // 将传入KwaiRequest的Params以FormBody的形式传给服务端
                    FormBody.Builder formBodyBuilder = new FormBody.Builder();
                    Map<String, Object> params = kwaiHttpRequest.params();
                    for (Map.Entry<String, Object> entry : params.entrySet()) {
                        // Each value must be non-null here, because toString() is called on it.
                        // The GET path in url() skips null values instead.
                        formBodyBuilder.add(entry.getKey(), entry.getValue().toString());
                    }
                    RequestBody formBody = formBodyBuilder.build();
                    builder.post(formBody);
                }
            }
            // url() adds the query string for GET and fills %s placeholders from the path params
            // for POST.
            builder.url(kwaiHttpRequest.url());
            return builder.build();
        }

        /**
         * 根据调用底层OkHttp的API所传入的不同参数isAsync，分为同步请求和异步请求两种形式
         *
         * @param isAsync 异步true，同步false
         * @return 同步调用情况下的返回值, 异步调用情况下不会使用返回值
         */
        private T request(boolean isAsync) {
            // A client set through setOKHttpClient takes priority. Otherwise a request with no
            // cookies uses the shared default client, and a request with cookies gets a client
            // built for them.
            OkHttpClient client = okHttpClient;
            if (client == null) {
                if (kwaiHttpRequest.getCookies().isEmpty()) {
                    client = KwaiOKHttpManager.ins().getDefaultOKHttpClient();
                } else {
                    client = KwaiOKHttpManager.ins().createOKHttpClient(kwaiHttpRequest.getCookies());
                }
            }
            Request request = convertKwaiRequest2OkHttpRequest(kwaiHttpRequest);
            // A new Call is made on every invocation, so each subscribe or requestSync sends a
            // separate request.
            Call call = client.newCall(request);
            if (isAsync) {
                call.enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        // Network failures are forwarded only when a subscriber was set.
                        if (subscriber != null) {
                            mainThreadHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    subscriber.onFailure(e);
                                }
                            });
                        }
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        // A non-2xx response is closed at once. The posted failure carries only
                        // the status code as its message; for example, 404 gives an Exception with
                        // the message "404".
                        if (response == null || !response.isSuccessful()) {
                            if (response != null) {
                                response.close();
                            }
                            mainThreadHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    if (subscriber == null) {
                                        return;
                                    }
                                    if (response != null) {
                                        subscriber.onFailure(new Exception(response.code() + ""));
                                    } else {
                                        subscriber.onFailure(new Exception("response is null"));
                                    }
                                }
                            });

                        } else {
                            // With a null body, neither subscriber callback runs.
                            ResponseBody body = response.body();
                            if (body != null) {
                                // string() reads the whole body into memory and closes it.
                                String json = body.string();
                                if (subscriber != null) {
                                    try {
                                        // 获取用于requst的模版T的运行时类型
                                        Class<T> cls = (Class<T>) ((ParameterizedType) subscriber.getClass().getGenericInterfaces()[0]).getActualTypeArguments()[0];
                                        Gson gson = new GsonBuilder().create();
                                        final T result = gson.fromJson(json, cls);
                                        try {
                                            // 动态方式修改json值
                                            Method setJson = result.getClass().getMethod("setJson", String.class);
                                            if (setJson != null) {
                                                setJson.invoke(result, json);
                                            }
                                        } catch (Exception e) {
                                            Flog.e("KwaiHttp", Log.getStackTraceString(e));
                                        }
                                        mainThreadHandler.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                subscriber.onResponse(result);
                                            }
                                        });
                                    } catch (Exception e) {
                                        Flog.e("KwaiHttp", Log.getStackTraceString(e));
                                        mainThreadHandler.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                subscriber.onFailure(e);
                                            }
                                        });
                                    }
                                }
                            }
                        }
                    }
                });
            } else {
                try {
                    // The synchronous path decodes into the request's declared response type. An
                    // IOException is logged and null is returned, while runtime exceptions such as
                    // Gson parse errors reach the caller.
                    return convertResponse2Bean(call.execute(), kwaiHttpRequest.getResType());
                } catch (IOException e) {
                    Flog.e("KwaiHttp", Log.getStackTraceString(e));
                }
            }
            // The asynchronous branch always ends here, so subscribe gets nothing back.
            return null;
        }

        // 将Response body转化为Bean
        private T convertResponse2Bean(Response response, Type type) {
            // A null response or a non-2xx response yields null; the non-2xx response is closed
            // first.
            if (response != null && !response.isSuccessful()) {
                response.close();
            }
            if (response != null && response.isSuccessful()) {
                ResponseBody body = response.body();
                if (body != null) {
                    try {
                        String json = body.string();
                        Gson gson = new GsonBuilder().create();
                        //指明具体类型
                        final T result = gson.fromJson(json, type);
                        try {
                            // 动态方式修改json值
                            Method setJson = result.getClass().getMethod("setJson", String.class);
                            if (setJson != null) {
                                setJson.invoke(result, json);
                            }
                        } catch (Exception e) {
                            Flog.e("KwaiHttp", Log.getStackTraceString(e));
                        }
                        return result;
                    } catch (IOException e) {
                        Flog.e("KwaiHttp", Log.getStackTraceString(e));
                    }
                }
            }
            return null;
        }

        /**
         * The subscriber is stored before the call is sent so every callback sees it. With a null
         * subscriber the request is still sent, but its result is dropped.
         */
        public void subscribe(KwaiHttpSubscriber<T> _subscriber) {
            subscriber = _subscriber;
            request(true);
        }

        // subscribe的回调在主线程上，requestSync做为同步调用，最好不要在主线程直接调用
        public T requestSync() {
            // Blocks the calling thread until the response is read. Returns null on an
            // IOException, a non-2xx status or a null body.
            return request(false);
        }

        /**
         * Takes effect only if called before subscribe or requestSync.
         */
        public KwaiHttpDescriber setOKHttpClient(OkHttpClient _okHttpClient) {
            okHttpClient = _okHttpClient;
            return this;
        }
    }

    // 创建接口动态代理对象，这是网络编程的入口
    public <T> T create(Class<T> cls) {
        // Every proxy call returns a KwaiHttpDescriber, so each interface method must declare a
        // return type that accepts it; otherwise the proxy throws ClassCastException when the
        // method returns.
        return (T) Proxy.newProxyInstance(cls.getClassLoader(), new Class<?>[]{cls}, new InvocationHandler() {
            @Override
            public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                // 主要维护Method的相关信息，例如方法参数、注解等，解析后封装到KwaiHttpRequest中
                KwaiHttpRequest kwaiHttpRequest = KwaiHttpRequestFactory.create(method, args);
                // 封装为KwaiHttpDescriber，由其通过OkHttp发送请求
                KwaiHttpDescriber describer = new KwaiHttpDescriber(kwaiHttpRequest);
                return describer;
            }
        });
    }
}
