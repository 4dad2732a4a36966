/*
 * Yoda activity controller for the face recognition page. findWebView builds a YodaWebView inside
 * the activity's refresh layout. getPageActionManager hands that web view and the caller's
 * callback to one FaceRecognitionPageManager.
 */
package com.kwai.middleware.facerecognition.controller;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.kwai.middleware.facerecognition.FaceRecognitionCallback;
import com.kwai.middleware.facerecognition.FaceRecognitionPageManager;
import com.kwai.sdk.R;
import com.kwai.yoda.YodaWebView;
import com.kwai.yoda.bridge.YodaBaseWebView;
import com.kwai.yoda.controller.YodaWebViewActivityController;
import com.kwai.yoda.interfaces.PageActionManager;

public class FaceRecognitionController extends YodaWebViewActivityController {

    /**
     * Created lazily on the first request and then reused, so every caller sees the same manager
     * and its callback state.
     */
    private FaceRecognitionPageManager pageActionManager;
    private FaceRecognitionCallback    callback;

    public FaceRecognitionController(Activity activity, FaceRecognitionCallback callback) {
        super(activity);
        this.callback = callback;
    }

    private Context compatContext(Context context) {
        // On API 21 and 22 only, the web view gets a context built from a new empty Configuration;
        // other versions use the context unchanged.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return context.createConfigurationContext(new Configuration());
        } else {
            return context;
        }
    }

    @Override
    public PageActionManager getPageActionManager() {
        if (pageActionManager == null) {
            pageActionManager = new FaceRecognitionPageManager(getActivity(), mWebView, callback);
        }
        return pageActionManager;
    }

    @NonNull
    @Override
    protected YodaBaseWebView findWebView() {
        // The activity's layout must already contain yoda_refresh_layout; the web view is added to
        // it, matching the parent's width and height.
        SwipeRefreshLayout parent = getActivity().findViewById(R.id.yoda_refresh_layout);
        YodaBaseWebView webView = new YodaWebView(compatContext(getContext()));
        parent.addView(webView, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return webView;
    }
}
