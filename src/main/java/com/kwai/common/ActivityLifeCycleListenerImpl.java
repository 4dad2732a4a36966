/*
 * Gives every ActivityLifeCycleListener callback an empty body, so a subclass overrides only the
 * events it handles and the rest do nothing.
 */
package com.kwai.common;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;

/**
 * Empty ActivityLifeCycleListener: listeners extend it and override only the callbacks they use.
 */
public class ActivityLifeCycleListenerImpl implements ActivityLifeCycleListener {
    @Override
    public void onCreate(Activity activity) {
    }

    @Override
    public void onStart(Activity activity) {
    }

    /**
     * Like every method here it ignores its arguments, null ones included, so calling it has no
     * effect.
     */
    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void onResume(Activity activity) {
    }

    @Override
    public void onPause(Activity activity) {
    }

    @Override
    public void onStop(Activity activity) {
    }

    @Override
    public void onDestroy(Activity activity) {
    }

    @Override
    public void onRestart(Activity activity) {
    }

    @Override
    public void onNewIntent(Activity activity, Intent intent) {
    }

    @Override
    public void onConfigurationChanged(Activity activity, Configuration newConfig) {
    }

    /**
     * Empty; a subclass that requests permissions must override this to see grantResults.
     */
    @Override
    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
    }
}
