// Stand-in for the web container library's YodaWebViewActivityController (com.kwai.yoda, closed,
// not on any registry): sets up the container activity's web view (given by the subclass's
// findWebView), adds the page functions webview.setPageData, webview.close and
// webview.backOrClose, and loads the url of the activity's LaunchModel; with no url the page
// closes.
package com.kwai.yoda.controller;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;

import com.kwai.yoda.bridge.YodaBaseWebView;
import com.kwai.yoda.bridge.YodaException;
import com.kwai.yoda.bridge.YodaJavascriptBridge;
import com.kwai.yoda.event.WebViewEventCommunication;
import com.kwai.yoda.function.IFunction;
import com.kwai.yoda.interfaces.PageActionManager;
import com.kwai.yoda.manager.DefaultPageActionManager;
import com.kwai.yoda.model.LaunchModel;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class YodaWebViewActivityController {

    private final Activity mActivity;
    protected YodaBaseWebView mWebView;
    private PageActionManager mPageActionManager;

    public YodaWebViewActivityController(Activity activity) {
        mActivity = activity;
    }

    public Activity getActivity() {
        return mActivity;
    }

    public Context getContext() {
        return mActivity;
    }

    public YodaBaseWebView getWebView() {
        return mWebView;
    }

    public PageActionManager getPageActionManager() {
        if (mPageActionManager == null) {
            mPageActionManager = new DefaultPageActionManager(mActivity, mWebView);
        }
        return mPageActionManager;
    }

    @NonNull
    protected abstract YodaBaseWebView findWebView();

    public void onCreate() {
        mWebView = findWebView();
        PageFunction function = new PageFunction();
        YodaJavascriptBridge bridge = mWebView.getJavascriptBridge();
        bridge.registerFunction("webview", "setPageData", function);
        bridge.registerFunction("webview", PageActionManager.CLOSE, function);
        bridge.registerFunction("webview", PageActionManager.BACK_OR_CLOSE, function);
        LaunchModel model = (LaunchModel) mActivity.getIntent().getSerializableExtra(LaunchModel.KEY);
        if (model == null || model.getUrl() == null) {
            getPageActionManager().perform(PageActionManager.CLOSE);
            return;
        }
        if (model.getWebViewBgColor() != 0) {
            mWebView.setBackgroundColor(model.getWebViewBgColor());
        }
        mWebView.loadUrl(model.getUrl());
    }

    /**
     * webview.setPageData {"type": key, ...} leaves the whole object under key for
     * WebViewEventCommunication; close and backOrClose go to the page action manager.
     */
    private final class PageFunction implements IFunction {

        @Override
        public void handler(String nameSpace, String command, String params, String callbackId)
                throws YodaException, JSONException {
            if ("setPageData".equals(command)) {
                JSONObject data = new JSONObject(params == null ? "" : params);
                WebViewEventCommunication.getInstance().putPageData(data.getString("type"), data);
            }
            mWebView.getJavascriptBridge().callback(callbackId, 1, null);
            if (!"setPageData".equals(command)) {
                getPageActionManager().perform(command);
            }
        }

        @Override
        public void setInvokeStartTimestamp(long timestamp) {
        }
    }
}
