/*
 * Holds the parts of one parsed link together with its full text; getParam reads a single query
 * value back as a string.
 */
package com.kwai.sdk.business.touch.handler;

import java.util.Map;

/**
 * 解析后的 ks* 链接：scheme://host/path?params
 */
public class SchemaInfo {
    private final Map<String, Object> params;
    private final String host;
    private final String path;
    private final String scheme;
    private final String url;

    public SchemaInfo(Map<String, Object> params, String host, String path, String scheme, String url) {
        this.params = params;
        this.host = host;
        this.path = path;
        this.scheme = scheme;
        this.url = url;
    }

    /** 查询参数，没有参数时为 null */
    public Map<String, Object> getParams() {
        return params;
    }

    /**
     * Returns null both when the link has no params and when the name is absent; any other value
     * is turned into text with toString, so a numeric 3 comes back as "3".
     */
    public String getParam(String name) {
        Object value = params == null ? null : params.get(name);
        return value == null ? null : value.toString();
    }

    public String getHost() {
        return host;
    }

    public String getPath() {
        return path;
    }

    public String getScheme() {
        return scheme;
    }

    public String getUrl() {
        return url;
    }

    @Override
    public String toString() {
        // The full url is left out of this text; only its parsed parts are printed.
        return "SchemaInfo{scheme=" + scheme + ", host=" + host + ", path=" + path + ", params=" + params + "}";
    }
}
