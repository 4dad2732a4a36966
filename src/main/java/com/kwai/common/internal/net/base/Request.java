/*
 * Builder collects the url, method, headers and optional body, then copies them into final fields.
 * The url is required; the method defaults to GET and the headers to an empty map.
 */
package com.kwai.common.internal.net.base;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

/**
 * A request for KwaiNetwork: url, method ("GET" or "POST"), headers and, for POST, a body.
 */
public class Request {

    public final URL url;
    public final String method;
    public final Map<String, String> headers;
    public final RequestBody body;

    private Request(Builder builder) {
        url = builder.url;
        method = builder.method;
        // The builder's map reference is assigned as is, so later changes to that map show in this
        // request.
        headers = builder.headers;
        body = builder.body;
    }

    public static class Builder {
        private URL url;
        private String method = "GET";
        private Map<String, String> headers = new HashMap<>();
        private RequestBody body;

        /**
         * Parsing here makes a malformed url fail at this call with MalformedURLException rather
         * than at build or send.
         */
        public Builder url(String url) throws MalformedURLException {
            this.url = new URL(url);
            return this;
        }

        public Builder headers(Map<String, String> headers) {
            // Null becomes an empty map, so a built request never has null headers.
            this.headers = headers == null ? new HashMap<String, String>() : headers;
            return this;
        }

        public Builder get() {
            method = "GET";
            // Drops any body an earlier post set, so switching back to GET sends none.
            body = null;
            return this;
        }

        public Builder post(RequestBody body) {
            method = "POST";
            this.body = body;
            return this;
        }

        public Request build() {
            // Only url is checked, because method and headers already have defaults and body may
            // be null.
            if (url == null) {
                throw new IllegalStateException("url == null");
            }
            return new Request(this);
        }
    }
}
