/*
 * Background job that uploads the log file. It keeps the WebView reference and the request URI so
 * that FeedbackLogCallback can send the reply to the page that asked.
 */
package com.kwai.sdk.combus.web.bridge;

import android.net.Uri;
import android.webkit.WebView;

import com.kwai.sdk.combus.filelog.LogReportHelper;

import java.lang.ref.WeakReference;

class FeedbackLogTask implements Runnable {
    final WeakReference<WebView> webViewRef;
    final Uri uri;

    FeedbackLogTask(FeedbackLogBridge bridge, WeakReference<WebView> webViewRef, Uri uri) {
        this.webViewRef = webViewRef;
        this.uri = uri;
    }

    @Override
    public void run() {
        LogReportHelper.uploadLogFile(new FeedbackLogCallback(this));
    }

}
