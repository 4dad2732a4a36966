/*
 * Abstract WebViewClient base that cancels the load on every SSL error it receives. It also holds
 * a dialog helper that asks the user whether to continue and stores the answer in trustSslError.
 */
package com.kwai.sdk.combus.web;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.kwai.sdk.combus.util.ResourceUtil;

public abstract class SslErrorWebViewClient extends WebViewClient {

    /**
     * Set by the dialog buttons: true after proceed, false after cancel.
     */
    private boolean trustSslError;

    /**
     * The positive button proceeds past the error and the negative one cancels it. AlertDialog
     * needs a context that can show windows, such as an Activity.
     */
    private void showSslErrorDialog(Context context, final SslErrorHandler handler) {
        {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setTitle(ResourceUtil.getString(context,"kwai_sdk_ssl_error_tip_tile"));
            builder.setMessage(ResourceUtil.getString(context,"kwai_sdk_ssl_error_tip_content"));
            builder.setPositiveButton(ResourceUtil.getString(context,"kwai_sdk_ssl_error_positive_text"), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    trustSslError = true;
                    handler.proceed();
                }
            });
            builder.setNegativeButton(ResourceUtil.getString(context,"kwai_sdk_ssl_error_negative_text"), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    trustSslError = false;
                    handler.cancel();
                }
            });
            builder.show();
        }
    }

    @Override
    public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error) {
        // The handler is cancelled on every path. If the first cancel throws, the stack trace is
        // printed and cancel is called again.
        try {
            handler.cancel();
        } catch (Exception e) {
            e.printStackTrace();
            handler.cancel();
        }
    }
}
