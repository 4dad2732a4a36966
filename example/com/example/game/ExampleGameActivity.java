package com.example.game;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.kwai.sdk.KwaiSdk;
import com.kwai.sdk.KwaiSdkInitConfig;
import com.kwai.sdk.base.bean.KwaiAppInfo;

/**
 * The host game's part: starts the SDK from onCreate and forwards its Activity callbacks to it.
 * The SDK's server is the address in the launching Intent's "server_url" (the stand-in server).
 */
public class ExampleGameActivity extends Activity {
    public static final String EXTRA_SERVER_URL = "server_url";
    public static final String APP_ID = "ks_example_game";
    public static final String APP_NAME = "Example Game";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        KwaiAppInfo appInfo = new KwaiAppInfo();
        appInfo.setAppId(APP_ID);
        appInfo.setAppName(APP_NAME);
        appInfo.setGameMainActivity(this);
        // Started before super.onCreate, so the SDK's lifecycle tracking sees this Activity created.
        KwaiSdk.init(new KwaiSdkInitConfig(getApplication(), appInfo)
                .setServerUrl(getIntent().getStringExtra(EXTRA_SERVER_URL)));
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        KwaiSdk.onActivityResult(this, requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        KwaiSdk.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        KwaiSdk.onConfigurationChanged(this, newConfig);
    }
}
