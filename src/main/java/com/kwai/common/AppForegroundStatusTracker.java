/*
 * Lazily created singleton lifecycle callback that counts started activities to detect entering
 * and leaving the foreground. Each entry is classified as a cold start, cold restore or hot
 * return, and AppForegroundChangeListeners receive the mode, or on leaving the time spent in the
 * foreground. It also records created activities for getCurrentForegroundActivity and passes
 * onCreate to registered ActivityLifeCycleListeners. Both listener lists are copy-on-write, so
 * listeners may register or unregister during a dispatch.
 */
package com.kwai.common;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class AppForegroundStatusTracker implements Application.ActivityLifecycleCallbacks{
    private static final String TAG = "AppForegroundStatus";

    /**
     * Starts minus stops, floored at zero.
     */
    private int mForegroundCount = 0;
    private long mForegroundStartTime;
    /**
     * False until the first foreground entry and true afterwards, so every later entry is reported
     * as a hot return.
     */
    private boolean mIsInited = false;

    private CopyOnWriteArrayList<AppForegroundChangeListener> mListener = new CopyOnWriteArrayList<>();

    /**
     * Start modes passed to onForegroundChanged on entry; leaving always passes 0.
     */
    static final int START_MODE_COLD = 1;
    static final int START_MODE_HOT_ALIVE = 2;
    static final int START_MODE_COLD_RESTORE = 3;

    private CopyOnWriteArrayList<ActivityLifeCycleListener> mActivityListener = new CopyOnWriteArrayList<>();

    private static volatile AppForegroundStatusTracker sInstance = null;

    /**
     * Set when any activity is created from saved state and cleared on the next foreground entry.
     */
    private boolean mIsKilled = false;
    /**
     * Activities in creation order, removed on destroy; unlike the listener lists this is a plain
     * list.
     */
    private List<Activity> activityList = new ArrayList();

    /**
     * Double-checked locking; the volatile field makes the constructed instance visible to other
     * threads.
     */
    public static AppForegroundStatusTracker getInstance() {
        if (sInstance == null) {
            synchronized (AppForegroundStatusTracker.class) {
                if (sInstance == null) {
                    sInstance = new AppForegroundStatusTracker();
                }
            }
        }
        return sInstance;
    }

    private AppForegroundStatusTracker() {
    }

    private void increaseForegroundCount(Activity activity) {
        // Mode starts as cold, becomes cold restore only before the first entry when saved state
        // was seen, and hot return overrides both once initialised. Example: first start after the
        // process was recreated from saved state gives mIsInited false and mIsKilled true, so mode
        // 3; any later entry gives 2.
        if (mForegroundCount++ == 0) {
            int startMode = START_MODE_COLD;
            if (!mIsInited && mIsKilled) {
                startMode = START_MODE_COLD_RESTORE;
            }
            if (mIsInited) {
                startMode = START_MODE_HOT_ALIVE;
            }
            mIsInited = true;
            mIsKilled = false;
            // Start of the interval reported as the foreground duration when the count next
            // reaches zero.
            mForegroundStartTime = System.currentTimeMillis();
            Log.v(TAG, "app is foreground. start mode=" + startMode);
            for (AppForegroundChangeListener listener : mListener) {
                listener.onForegroundChanged(true, startMode, 0, activity);
            }
        }
        // Logged on every start, not only on the transition into the foreground.
        Log.v(TAG, "app is foreground.");
    }

    private void decreaseForegroundCount() {
        if (mForegroundCount > 0) {
            mForegroundCount--;
        }
        // This check also runs when the count was already zero, so an unmatched stop notifies
        // background again, with the duration measured from the last recorded start time.
        if (mForegroundCount == 0) {
            long foregroundDuration = System.currentTimeMillis() - mForegroundStartTime;
            Log.v(TAG, "app is background. foregroundDurationInMills=" + foregroundDuration);
            for (AppForegroundChangeListener listener : mListener) {
                listener.onForegroundChanged(false, 0, foregroundDuration, null);
            }
        }
    }

    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        Log.v(TAG, "onActivityCreated" + " activity=" + activity.getClass().getSimpleName());
        // A non-null bundle means the activity is being recreated from saved state.
        if (savedInstanceState != null) {
            mIsKilled = true;
        }
        activityList.add(activity);
        for (ActivityLifeCycleListener listener : mActivityListener) {
            listener.onCreate(activity);
        }
    }

    public void onActivityStarted(Activity activity) {
        increaseForegroundCount(activity);
        Log.v(TAG, "onActivityStarted" + " activity=" + activity.getClass().getSimpleName());
    }

    public void onActivityResumed(Activity activity) {
        Log.v(TAG, "onActivityResumed" + " activity=" + activity.getClass().getSimpleName());
    }

    public void onActivityPaused(Activity activity) {
        Log.v(TAG, "onActivityPaused" + " activity=" + activity.getClass().getSimpleName());
    }

    public void onActivityStopped(Activity activity) {
        decreaseForegroundCount();
        Log.v(TAG, "onActivityStopped" + " activity=" + activity.getClass().getSimpleName());
    }

    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        Log.v(TAG, "onActivitySaveInstanceState" + " activity=" + activity.getClass().getSimpleName());
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        Log.v(TAG, "onActivityDestroyed" + " activity=" + activity.getClass().getSimpleName());
        // Removes the first matching entry.
        if(activityList.contains(activity)){
            activityList.remove(activity);
        }
    }


    /**
     * Returns the most recently created activity that is neither destroyed nor finishing, whether
     * or not it is started, or null when there is none.
     */
    public Activity getCurrentForegroundActivity(){
        Log.d("ACTIVITY_get","size:"+activityList.size());
        if(activityList!=null&&activityList.size()>0){
            Log.d("ACTIVITY_get","name:"+activityList.get(activityList.size()-1));
            for(int i = activityList.size()-1;i>=0;i--){
                Activity activity = activityList.get(i);
                Log.d("ACTIVITY_get",activity+" "+(activity==null? " null" : " isFinish>"+activity.isFinishing()));
                if(activity != null  && !activity.isFinishing()){
                    return activity;
                }
            }
        }
        return null;
    }

    /**
     * Entry calls pass true, the start mode, 0 and the starting activity; leaving passes false, 0,
     * the duration in milliseconds and null.
     */
    public interface AppForegroundChangeListener {

        void onForegroundChanged(boolean isForeground, int startMode, long foregroundDurationInMills,
                                 Activity currentForegroundActivity);

    }

    /**
     * Registering the same listener twice has no effect.
     */
    public void registerForegroundChangeListener(AppForegroundChangeListener l) {
        if (mListener.contains(l)) {
            return;
        }
        mListener.add(l);
    }

    public void unregisterForegroundChangeListener(AppForegroundChangeListener l) {
        if (mListener.contains(l)) {
            mListener.remove(l);
        }
    }

    /**
     * Overload chosen by argument type; these listeners receive only onCreate from this class, and
     * duplicates are ignored.
     */
    public void registerForegroundChangeListener(ActivityLifeCycleListener l){
        if(mActivityListener.contains(l)){
            return;
        }
        mActivityListener.add(l);
    }

    public void unregisterForegroundChangeListener(ActivityLifeCycleListener l) {
        if (mActivityListener.contains(l)) {
            mActivityListener.remove(l);
        }
    }


}
