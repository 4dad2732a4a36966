/*
 * Turns a reflected interface method and its call arguments into a KwaiHttpRequest. create builds
 * an empty request and parseMethodAnnotation fills it in three passes. The first type argument of
 * the generic return type becomes the response type. The first POST or GET annotation sets the URL
 * from host value plus path. Each parameter's Param or Cookie annotations turn the matching
 * argument into params, path segments or cookies.
 */
package com.kwai.common.internal.net;

import android.text.TextUtils;

import com.kwai.common.internal.net.annotation.Cookie;
import com.kwai.common.internal.net.annotation.GET;
import com.kwai.common.internal.net.annotation.POST;
import com.kwai.common.internal.net.annotation.Param;

import java.lang.annotation.Annotation;
import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.net.URLEncoder;
import java.util.Map;

public class KwaiHttpRequestFactory {


    public static KwaiHttpRequest create(Method method, Object[] args) {
        KwaiHttpRequest kwaiHttpRequest = new KwaiHttpRequest();
        parseMethodAnnotation(method, args, kwaiHttpRequest);
        return kwaiHttpRequest;
    }

    private static void parseMethodAnnotation(Method method, Object[] args, KwaiHttpRequest kwaiHttpRequest) {
        // For a return type such as List<String>, String is recorded as the response type; a
        // non-generic return type leaves it unset.
        Type ownerType = method.getGenericReturnType();
        if (ownerType instanceof ParameterizedType) {
            ParameterizedType parameterizedType = (ParameterizedType) ownerType;
            Type[] actualTypeArguments = parameterizedType.getActualTypeArguments();
            if (actualTypeArguments.length > 0) {
                kwaiHttpRequest.setRespType(actualTypeArguments[0]);
            }
        }
        Annotation[] annotations = method.getAnnotations();
        if (annotations != null && annotations.length != 0) {
            int annotationCount = annotations.length;

            // The loop breaks at the first POST or GET, so only the one listed first by
            // getAnnotations is applied; POST also carries the paramToJson flag.
            for(int k = 0; k < annotationCount; ++k) {
                Annotation annotation = annotations[k];
                if (annotation instanceof POST) {
                    POST post = (POST)annotation;
                    kwaiHttpRequest.setPostUrl(post.host().value() + post.path());
                    kwaiHttpRequest.setFormatParams2Json(post.paramToJson());
                    break;
                }
                if (annotation instanceof GET) {
                    GET get = (GET)annotation;
                    kwaiHttpRequest.setGetUrl(get.host().value() + get.path());
                    break;
                }
            }
        }
        Annotation[][] parameterAnnotations = method.getParameterAnnotations();
        // index moves in step with i, so args[index] is the argument whose annotations are being
        // read; it advances once per parameter even when that parameter has no annotations.
        int index = 0;
        int length = parameterAnnotations.length;
        for(int i = 0; i<length;i++) {
            Annotation[] paramAnnotations = parameterAnnotations[i];
            int paramAnnotationCount = paramAnnotations.length;
            for(int j= 0;j<paramAnnotationCount;j++) {
                Annotation annotation = paramAnnotations[j];
                if (annotation instanceof Param) {
                    Param param = (Param)annotation;
                    String value = param.value();
                    boolean encode = param.encoded();
                    // An empty Param name falls back to the argument's class name as the key, e.g.
                    // an Integer argument gives the key "java.lang.Integer".
                    if (TextUtils.isEmpty(value)) {
                        value = args[index].getClass().getName();
                    }

                    boolean inPath = param.inPath();

                    Object temp;
                    // Encoding replaces the argument with its URL-encoded toString, so an encoded
                    // Map is sent as one string rather than spread into entries.
                    if(encode) {
                        temp = URLEncoder.encode(args[index].toString());
                    } else {
                        temp = args[index];
                    }
                    // A Map argument adds each entry separately: its values become path segments
                    // when inPath is set, otherwise params keyed by the entry key cast to String;
                    // the Param name is not used here.
                    if (temp  instanceof Map) {
                        Map<?, ?> temMap = (Map<?, ?>)temp;

                        for (Map.Entry<?, ?> stringStringEntry : temMap.entrySet()) {
                            if(inPath) {
                                kwaiHttpRequest.setParamInPath(stringStringEntry.getValue().toString());
                            }else {
                                kwaiHttpRequest.setParam((String) stringStringEntry.getKey(), stringStringEntry.getValue().toString());
                            }
                        }
                    }else {
                        if(inPath) {
                            kwaiHttpRequest.setParamInPath(temp.toString());
                        }else {
                            kwaiHttpRequest.setParam(value, temp.toString());
                        }
                    }
                } else if (annotation instanceof Cookie) {
                    Cookie p = (Cookie)annotation;
                    String value = p.value();
                    boolean encode = p.encoded();
                    if (TextUtils.isEmpty(value)) {
                        value = args[index].getClass().getName();
                    }
                    if (encode) {
                        kwaiHttpRequest.setCookie(value, URLEncoder.encode(args[index].toString()));
                    } else {
                        kwaiHttpRequest.setCookie(value, args[index].toString());
                    }
                }
            }
            index++;
        }
    }
}
