package com.example.game;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.kwai.common.ActivityLifeCycleManager;
import com.kwai.common.GlobalData;
import com.kwai.common.KwaiGameSDK;

/**
 * The host game's part: starts the SDK from onCreate and forwards its Activity callbacks to it.
 */
public class ExampleGameActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Started before super.onCreate, so the SDK's lifecycle tracking sees this Activity created.
        // The start the tree holds today; the facade issue replaces it with KwaiSdk.init(...).
        KwaiGameSDK.setApplicationContext(getApplication());
        GlobalData.setContext(getApplication());
        getApplication().registerActivityLifecycleCallbacks(ActivityLifeCycleManager.getInstance());
        KwaiGameSDK.initMain(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
