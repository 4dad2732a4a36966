package com.kwai.common.internal.web;

/**
 * A single callback that delivers a bridge message as a string.
 */
public interface AllInWebViewListener {
    public void didReceiveJSMessage(String dataString);
}
