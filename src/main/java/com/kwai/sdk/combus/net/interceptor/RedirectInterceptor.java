/*
 * Follows a single HTTP 307 redirect by hand, sending the same request (method, headers and body
 * kept by newBuilder) to the Location target. Only one hop is followed, so a second 307 is
 * returned to the caller.
 */
package com.kwai.sdk.combus.net.interceptor;

import androidx.annotation.NonNull;

import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class RedirectInterceptor implements Interceptor {

    @NonNull
    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        Response response = chain.proceed(request);
        if (response.code() == 307) {
            String location = response.headers().get("Location");
            // resolve handles relative Location values and returns null for unusable ones, in
            // which case the 307 response is returned as is.
            HttpUrl url = location == null ? null : request.url().resolve(location);
            if (url != null) {
                // Closing the first response releases its connection before the chain is called
                // again.
                response.close();
                request = request.newBuilder().url(url).build();
                response = chain.proceed(request);
            }
        }
        return response;
    }
}
