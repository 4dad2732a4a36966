/*
 * Runnable holding a web view and a script, which evaluates the script through
 * JsCallbackUtils.evaluate when run so the evaluation can be posted to the UI thread.
 */
package com.kwai.middleware.facerecognition;

import android.webkit.WebView;

final class ScriptEvalTask implements Runnable {

    private final WebView webView;

    private final String script;

    ScriptEvalTask(final WebView webView, final String script) {
        this.webView = webView;
        this.script = script;
    }

    @Override
    public void run() {
        JsCallbackUtils.evaluate(this.webView, this.script);
    }
}
