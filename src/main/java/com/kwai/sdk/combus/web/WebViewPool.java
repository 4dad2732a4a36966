/*
 * Keeps reusable CornersWebView instances in a singleton pool. Each view is built on a
 * MutableContextWrapper, so obtain can rebind it to the caller's context and recycle can rebind it
 * to GlobalData2's context. prewarm adds a view when the current thread's queue goes idle, obtain
 * takes the head and creates a view when the pool is empty, and recycle resets a view and returns
 * it.
 */
package com.kwai.sdk.combus.web;

import android.content.Context;
import android.content.MutableContextWrapper;
import android.os.Looper;
import android.os.MessageQueue;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.kwai.sdk.InnerSdk;
import com.kwai.sdk.combus.GlobalData2;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class WebViewPool {

    private List<CornersWebView> pool = null;

    private static class SingletonHolder {
        private static final WebViewPool INSTANCE = new WebViewPool();
    }

    private WebViewPool() {
        pool = new CopyOnWriteArrayList<>();
    }

    public static WebViewPool getInstance() {
        return SingletonHolder.INSTANCE;
    }

    private CornersWebView createWebView(Context context) {
        InnerSdk.setWebviewSuffix();
        return new CornersWebView(new MutableContextWrapper(context));
    }

    /**
     * 预加载一个webview
     */
    public void prewarm(final Context context) {
        if (pool.isEmpty()) {
            // Returning false runs the idle handler once. Several prewarm calls made before the
            // queue goes idle each add one view.
            Looper.myQueue().addIdleHandler(new MessageQueue.IdleHandler() {
                @Override
                public boolean queueIdle() {
                    pool.add(createWebView(context));
                    return false;
                }
            });
        }
    }

    public CornersWebView obtain(Context context) {
        if (pool.isEmpty()) {
            pool.add(createWebView(context));
        }
        // obtain always returns a view, because an empty pool was refilled just above.
        CornersWebView view = pool.remove(0);
        ((MutableContextWrapper) view.getContext()).setBaseContext(context);
        view.clearHistory();
        return view;
    }

    public void recycle(CornersWebView webView) {
        // The contains check keeps one view from entering the pool twice.
        if (pool.contains(webView)) {
            return;
        }
        try {
            webView.stopLoading();
            if (webView.getParent() instanceof ViewGroup) {
                ((ViewGroup) webView.getParent()).removeView(webView);
            }
            webView.loadUrl("about:blank");
            webView.clearHistory();
            ((MutableContextWrapper) webView.getContext()).setBaseContext(GlobalData2.getContext());
            webView.setWebViewClient(null);
            webView.setWebChromeClient(null);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The view returns to the pool even when resetting it threw.
            pool.add(webView);
        }
    }
}
