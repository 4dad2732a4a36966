/*
 * A full-screen activity that hosts one BaseWebView. onCreate reads from the launch extras which
 * container to build, whether to clear the cache, and the URL, whose kwai_orientation query
 * parameter sets the screen orientation. It then sets the container as the content view and
 * forwards keyboard visibility changes to it. Back presses, destruction, activity results,
 * permission results and configuration changes are passed on to the same container.
 */
package com.kwai.common.internal.web;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.widget.LinearLayout;

/**
 * 类说明：
 * 容器Activity
 */
public class AllInWebViewActivity extends Activity {
    private static final String TAG = "AllInWebViewActivity";
    public static final String EXTRA_URL = "webview_url";
    public static final String KEY_ORIENTATION = "kwai_orientation";

    /**
     * web容器
     */
    private BaseWebView rootView;

    private String originUrl;
    private int mOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;

    @SuppressLint("WrongConstant")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView adds content, which is why these
        // calls come first.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE); // 去掉标题栏（应用名）
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN); // 全屏

        int method = 0;
        boolean shouldCleanCookie = true;
        if (getIntent() != null && getIntent().getExtras() != null) {
            // A game_webview_id of 0, or none, selects AllInDefaultWebView, and any other value
            // selects GameStyleWebView; cache clearing defaults to true.
            method = getIntent().getExtras().getInt("game_webview_id", 0);
            shouldCleanCookie = getIntent().getExtras().getBoolean("game_webview_CLEAR_CACHE", true);
            originUrl = getIntent().getExtras().getString(EXTRA_URL);
            if (!TextUtils.isEmpty(originUrl)) {
                Uri uri = Uri.parse(originUrl);
                // Example: a URL ending ?kwai_orientation=0 gives landscape and =1 gives portrait,
                // while an absent parameter or another number leaves portrait.
                String orientation = uri.getQueryParameter(KEY_ORIENTATION);
                if (!TextUtils.isEmpty(orientation)) {
                    if (Integer.parseInt(orientation) == 1) {
                        mOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
                    } else if (Integer.parseInt(orientation) == 0) {
                        mOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
                    }
                } else {
                    mOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
                }
            }
        }
        // An exception from setRequestedOrientation is printed, and creation goes on.
        try {
            setRequestedOrientation(mOrientation);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (method == 0) {
            // The whole launch Intent is passed on, so the container sees the same extras read
            // above.
            rootView = new AllInDefaultWebView(this, getIntent());
        } else {
            rootView = new GameStyleWebView(this, getIntent());
        }
        rootView.setClearCache(shouldCleanCookie);
        setContentView(rootView, new ViewGroup.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));

        // The listener reads rootView, which is already set at this point, so each keyboard change
        // reaches the container created above.
        AndroidBug5497Workaround.assistActivity(this, new AndroidBug5497Workaround.KeyBoardVisibleListener() {
            @Override
            public void onChange(boolean visible) {
                rootView.onKeyBoardStatusChange(visible);
            }
        });

    }

    public BaseWebView getBaseWebView() {
        return rootView;
    }

    public void addWebSettings(WebSettings webSettings) {

    }

    @Override
    public void onBackPressed() {
        rootView.onBackPressed();
    }

    @Override
    public void onDestroy() {
        // The activity's own teardown runs first, then the container's.
        super.onDestroy();
        rootView.onDestroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        rootView.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        rootView.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        rootView.onConfigurationChanged(newConfig);
    }

}
