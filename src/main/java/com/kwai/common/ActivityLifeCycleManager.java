/*
 * Eagerly created singleton that, as an activity lifecycle callback, keeps a list of live
 * activities, the currently resumed one and a count of started ones, and forwards start, resume,
 * pause, stop and destroy to KwaiGameSDK's listeners. The lookups chain their fallbacks:
 * getCurrentShowActivity uses the resumed activity, then getLastActivity, which scans the list and
 * then falls back to KwaiGameSDK.internalGetMainActivity().
 */
package com.kwai.common;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.kwai.common.internal.log.Flog;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ActivityLifeCycleManager implements Application.ActivityLifecycleCallbacks {

    private static ActivityLifeCycleManager sInstance = new ActivityLifeCycleManager();
    /**
     * Insertion order makes the last entry the most recently added activity that is not yet
     * destroyed, which the newest-first scans rely on; the copy-on-write list tolerates removal
     * while another method iterates it.
     */
    private List<Activity> activityList = new CopyOnWriteArrayList<>();
    /**
     * Set on resume and cleared on stop only when the stopping activity is still the one stored,
     * so with A resumed, then B resumed, A's later stop leaves B in place.
     */
    private Activity mCurrentShowActivity;
    /**
     * Started-but-not-stopped activities; the step from 0 to 1 logs foreground and from 1 to 0
     * logs background.
     */
    private int mStartedCount;

    private ActivityLifeCycleManager() {
    }

    public static ActivityLifeCycleManager getInstance() {
        return sInstance;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        // Added on both create and start, and removed on destroy. The contains check
        // keeps at most one entry per activity.
        if (!activityList.contains(activity)) {
            activityList.add(activity);
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {
        // Post-increment compares the old value, so only the first start out of zero logs.
        if (mStartedCount++ == 0) {
            Flog.d("ActivityLifeCycleManager", "foreground");
        }
        if (!activityList.contains(activity)) {
            activityList.add(activity);
        }
        for (ActivityLifeCycleListener listener : KwaiGameSDK.getActivityLifeCycleListener()) {
            listener.onStart(activity);
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        this.mCurrentShowActivity = activity;
        for (ActivityLifeCycleListener listener : KwaiGameSDK.getActivityLifeCycleListener()) {
            listener.onResume(activity);
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        for (ActivityLifeCycleListener listener : KwaiGameSDK.getActivityLifeCycleListener()) {
            listener.onPause(activity);
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        if (activity == mCurrentShowActivity) {
            mCurrentShowActivity = null;
        }
        for (ActivityLifeCycleListener listener : KwaiGameSDK.getActivityLifeCycleListener()) {
            listener.onStop(activity);
        }
        // The positive check keeps the count from going below zero when a stop arrives with no
        // matching start.
        if (mStartedCount > 0 && --mStartedCount == 0) {
            Flog.d("ActivityLifeCycleManager", "background");
        }
    }


    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        activityList.remove(activity);
        for (ActivityLifeCycleListener listener : KwaiGameSDK.getActivityLifeCycleListener()) {
            listener.onDestroy(activity);
        }
    }

    /**
     * Walks newest to oldest and skips finishing activities, so for [Main, Pay] with Pay finishing
     * it returns Main; an empty or all-finishing list falls back to the SDK's main activity.
     */
    public Activity getLastActivity() {
        if (activityList != null && activityList.size() > 0) {
            for (int i = activityList.size() - 1; i >= 0; i--) {
                Activity activity = activityList.get(i);
                if (activity != null && !activity.isFinishing()) {
                    return activity;
                }
            }
        }
        return KwaiGameSDK.internalGetMainActivity();
    }

    public Activity getCurrentShowActivity() {
        if (mCurrentShowActivity == null) {
            return getLastActivity();
        } else {
            return mCurrentShowActivity;
        }
    }

    /**
     * 是否在前台
     */
    public boolean isAppForground() {
        // True only between a resume and the stop of that same activity; the started count is not
        // consulted.
        return mCurrentShowActivity != null;
    }

    /**
     * Finishes every activity not already finishing, newest first; the entries leave the list
     * later, when onActivityDestroyed runs for each.
     */
    public void exitApp() {
        if (activityList != null && activityList.size() > 0) {
            for (int i = activityList.size() - 1; i >= 0; i--) {
                Activity activity = activityList.get(i);
                if (activity != null && !activity.isFinishing()) {
                    activity.finish();
                }
            }
        }
    }


}
