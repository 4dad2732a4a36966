// Stand-in for the closed WeBank HTTP library (wehttp2): the client, on okhttp3.
package com.webank.mbank.wehttp2;

/**
 * An HTTP client: config() holds its settings, get/post make requests.
 */
public class WeOkHttp {

    private final WeConfig config = new WeConfig();

    public WeConfig config() {
        return config;
    }

    public SimpleReq get(String url) {
        return new SimpleReq(config, "GET", url);
    }

    public BodyReq post(String url) {
        return new BodyReq(config, "POST", url);
    }
}
