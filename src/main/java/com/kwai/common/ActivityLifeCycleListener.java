/*
 * Callback interface with one method per activity event, each given the activity.
 * ActivityLifeCycleManager forwards start, resume, pause, stop and destroy to the listeners that
 * KwaiGameSDK returns, and AppForegroundStatusTracker forwards create to its own registered
 * listeners.
 */
package com.kwai.common;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;

public interface ActivityLifeCycleListener {
    public void onCreate(Activity activity);
    public void onStart(Activity activity);
    public void onActivityResult(Activity activity,int requestCode, int resultCode, Intent data);
    public void onResume(Activity activity);
    public void onPause(Activity activity);
    public void onStop(Activity activity);
    public void onDestroy(Activity activity);
    public void onRestart(Activity activity);
    public void onNewIntent(Activity activity,Intent intent);
    public void onConfigurationChanged(Activity activity,Configuration newConfig);
    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions,int[] grantResults);
}
