/*
 * Contract for a pluggable HTTP client: a one-shot cookie setter, a POST to an explicit URL, form
 * and JSON POSTs and a GET, each returning the response body as a string.
 */
package com.kwai.common.internal.net;

import java.util.Map;

public interface HttpProxy {

    void setOnceCookie(Map<String, String> map);

    String postData(String stringBody, Map<String, String> headers, String url, Map<String, String> cookies);

    String postFrom(String stringBody, Map<String, String> headers, Map<String, String> cookies);

    String postFormJSON(String stringBody, Map<String, String> headers, Map<String, String> cookies);

    String get(String stringBody, Map<String, String> headers, Map<String, String> cookies);
}
