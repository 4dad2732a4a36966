// Stand-in for the closed WeBank HTTP library (wehttp, the first one): its shared client.
package com.webank.mbank.wehttp;

public class WeHttp {

    private static final WeOkHttp CLIENT = new WeOkHttp();

    public static <T> BodyReq<T> post(String url) {
        return CLIENT.post(url);
    }
}
