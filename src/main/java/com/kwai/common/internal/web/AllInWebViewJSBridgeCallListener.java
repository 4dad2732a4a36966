package com.kwai.common.internal.web;

/**
 * Hands back the result of a JavaScript call as a single string.
 */
public interface AllInWebViewJSBridgeCallListener {
    public void onResult(String jsonResult);
}
