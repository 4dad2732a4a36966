package com.kwai.sdk.combus.web;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;

public class PayLinkHandler {

    private final UrlOverrideListener urlOverrideListener = new UrlOverrideListener() {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (url.startsWith("weixin://wap/pay?")) {
                if (view.getContext() instanceof Activity) {
                    ((Activity) view.getContext()).startActivityForResult(new Intent(Intent.ACTION_VIEW, Uri.parse(url)), 100010);
                }
                return true;
            } else if (url.startsWith("alipay")) {
                ((Activity) view.getContext()).startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                return true;
            }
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
