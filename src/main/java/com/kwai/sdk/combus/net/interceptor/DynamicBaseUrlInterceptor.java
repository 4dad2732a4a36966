package com.kwai.sdk.combus.net.interceptor;

import android.text.TextUtils;

import com.kwai.sdk.combus.filelog.Logger;

import java.io.IOException;
import java.util.List;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 根据请求头中的baseUrl处理，将baseurl和对应的path拼接成完整url
 */
public class DynamicBaseUrlInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        String newUrl = request.header("baseUrl");
        if (!TextUtils.isEmpty(newUrl)) {
            Logger.verbose("DynamicBasUrlInterceptor", "newBaseUrl : " + newUrl);
            HttpUrl oldHttpUrl = request.url();
            HttpUrl newBaseHttpUrl = HttpUrl.parse(newUrl);
            HttpUrl.Builder urlBuilder = oldHttpUrl.newBuilder()
                    .scheme(newBaseHttpUrl.scheme())
                    .host(newBaseHttpUrl.host())
                    .port(newBaseHttpUrl.port());
            // 移除 PathSegment
            // 通过判断PathSegments是否为空来处理newBaseUrl是否是完整的，即根path
            if (newBaseHttpUrl.pathSegments() != null && !newBaseHttpUrl.pathSegments().isEmpty()) {
                // The original path segments are read before editing the builder, so they can be
                // added back after the base path.
                List<String> validPath = oldHttpUrl.pathSegments();

                if (validPath != null && !validPath.isEmpty()) {
                    for (int i = 0, pathSize = validPath.size(); i < pathSize; i++) {
                        // Always removing index 0, once per segment, empties the path.
                        urlBuilder.removePathSegment(0);
                    }
                }

                for (String pathSegment : newBaseHttpUrl.pathSegments()) {
                    urlBuilder.addPathSegment(pathSegment);
                }

                if (validPath != null && !validPath.isEmpty()) {
                    for (String pathSegment : validPath) {
                        urlBuilder.addPathSegment(pathSegment);
                    }
                }
            }

            // The baseUrl header is only an instruction to this interceptor, so it is removed and
            // not sent to the server.
            Request newRequest = request.newBuilder()
                    .removeHeader("baseUrl")
                    .url(urlBuilder.build())
                    .build();


            return chain.proceed(newRequest);
        }

        // Without a baseUrl header, the request proceeds unchanged.
        return chain.proceed(request);
    }
}
