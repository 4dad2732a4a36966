/*
 * Holds process-wide static state: the Application, a weak reference to the main activity, and a
 * list of lifecycle listeners. getMainActivity prefers the activity registered through initMain
 * and falls back to ActivityLifeCycleManager's last activity once that one is gone or finishing.
 * The host's onActivityResult and onRequestPermissionsResult callbacks are forwarded by the two
 * dispatch methods to each registered listener.
 */
package com.kwai.common;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import io.reactivex.annotations.Nullable;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class KwaiGameSDK {

    private static Application sApplicationContext;
    /**
     * Copy-on-write, so the dispatch loops iterate a snapshot and a listener may add or remove
     * listeners during a callback without breaking the loop.
     */
    private static List<ActivityLifeCycleListener> sActivityLifeCycleListener = new CopyOnWriteArrayList<>();
    /**
     * Weak, so holding the main activity here does not keep a destroyed activity in memory.
     */
    private static WeakReference<Activity> weakMainActivity;

    public static Application getApplicationContext() {
        return sApplicationContext;
    }

    public static void setApplicationContext(Application applicationContext) {
        sApplicationContext = applicationContext;
    }

    /**
     * A null argument is ignored and the earlier reference is kept.
     */
    public static void initMain(Activity mainActivity) {
        if (mainActivity != null) {
            weakMainActivity = new WeakReference<>(mainActivity);
        }
    }


    /**
     * A stale or finishing reference is cleared here, so later calls go straight to the
     * ActivityLifeCycleManager fallback until initMain is called again.
     */
    public static Activity getMainActivity() {
        Activity mainActivity = weakMainActivity == null ? null : weakMainActivity.get();
        if (mainActivity == null || mainActivity.isFinishing()) {
            weakMainActivity = null;
            mainActivity = ActivityLifeCycleManager.getInstance().getLastActivity();
        }
        return mainActivity;
    }

    @Nullable
    public static Activity internalGetMainActivity() {
        Activity mainActivity = weakMainActivity == null ? null : weakMainActivity.get();
        if (mainActivity == null || mainActivity.isFinishing()) {
            return null;
        }
        return mainActivity;
    }

    public static List<ActivityLifeCycleListener> getActivityLifeCycleListener() {
        return sActivityLifeCycleListener;
    }

    /**
     * The contains check skips duplicates, so each listener gets each dispatched callback once.
     */
    public static void addActivityLifeCycleListener(ActivityLifeCycleListener activityLifeCycleListener) {
        if (!sActivityLifeCycleListener.contains(activityLifeCycleListener)) {
            sActivityLifeCycleListener.add(activityLifeCycleListener);
        }
    }

    public static void removeActivityLifeCycleListener(ActivityLifeCycleListener activityLifeCycleListener) {
        if (sActivityLifeCycleListener.contains(activityLifeCycleListener)) {
            sActivityLifeCycleListener.remove(activityLifeCycleListener);
        }
    }

    /**
     * Calls listeners in registration order; a listener added during this loop is not called until
     * the next dispatch.
     */
    public static void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        for (ActivityLifeCycleListener l :
                KwaiGameSDK.getActivityLifeCycleListener()) {
            l.onActivityResult(activity, requestCode, resultCode, data);
        }
    }

    public static void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions,
                                                  int[] grantResults) {
        for (ActivityLifeCycleListener l :
                KwaiGameSDK.getActivityLifeCycleListener()) {
            l.onRequestPermissionsResult(activity, requestCode, permissions, grantResults);
        }
    }
}
