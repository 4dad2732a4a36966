/*
 * Provides one shared UrlOverrideListener that sends two payment URL schemes from a WebView to
 * external apps as ACTION_VIEW intents. getInstance returns the single instance, created when
 * SingletonHolder is first loaded, and getUrlOverrideListener hands out its listener.
 */
package com.kwai.sdk.combus.web;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.MutableContextWrapper;
import android.net.Uri;
import android.webkit.WebView;

public class PayLinkHandler {

    private final UrlOverrideListener urlOverrideListener = new UrlOverrideListener() {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // A MutableContextWrapper is unwrapped to its base context so that the Activity checks
            // below can match.
            Context context = view.getContext() instanceof MutableContextWrapper
                    ? ((MutableContextWrapper) view.getContext()).getBaseContext() : view.getContext();
            // The first prefix is started for a result with request code 100010, the second with
            // plain startActivity.
            if (url.startsWith("weixin://wap/pay?")) {
                if (context instanceof Activity) {
                    try {
                        ((Activity) context).startActivityForResult(new Intent(Intent.ACTION_VIEW, Uri.parse(url)), 100010);
                    } catch (ActivityNotFoundException e) {
                        // no app installed to handle this link
                    }
                }
                // Both prefixes return true even when there is no Activity or no app takes the
                // intent, so the WebView never loads these URLs itself.
                return true;
            } else if (url.startsWith("alipay")) {
                // A plain prefix match: any url that begins with these letters is taken, whatever
                // follows.
                if (context instanceof Activity) {
                    try {
                        ((Activity) context).startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    } catch (ActivityNotFoundException e) {
                        // no app installed to handle this link
                    }
                }
                return true;
            }
            // Every other url is left to the WebView.
            return false;
        }
    };

    private PayLinkHandler() {

    }

    public static PayLinkHandler getInstance() {
        return PayLinkHandler.SingletonHolder.INSTANCE;

    }

    public UrlOverrideListener getUrlOverrideListener() {
        return urlOverrideListener;
    }

    private static class SingletonHolder {
        private static final PayLinkHandler INSTANCE = new PayLinkHandler();
    }


}
