/*
 * Tracks activity lifecycle for the whole app through one shared instance, which register hooks
 * into the Application's callbacks once. Started and stopped callbacks move a shared count of
 * visible activities. Only the step from 0 to 1 and the step down to 0 notify foreground
 * listeners, and the step down also reports how long the app was in front. Resumed and stopped
 * callbacks keep a weak reference to the current activity. Created, resumed and destroyed keep the
 * creation orientation of pay web view activities so that resume can restore it. Every callback
 * except save-instance-state then forwards to the lifecycle listeners in registration order.
 */
package com.kwai.sdk.combus;

import android.app.Activity;
import android.app.Application;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;

import androidx.annotation.NonNull;

import com.kwai.sdk.combus.cloudgame.CloudRunMode;
import com.kwai.sdk.combus.filelog.Logger;
import com.kwai.sdk.popup.TouchEventManager;

import java.lang.ref.WeakReference;
import java.util.WeakHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

public class AppLifecycleManager implements Application.ActivityLifecycleCallbacks {

    /**
     * Created eagerly, and register hands this same object to the Application, so callers of
     * getInstance read the state that the callbacks fill.
     */
    private static final AppLifecycleManager instance = new AppLifecycleManager();

    public static AppLifecycleManager getInstance(){
        return instance;
    }

    /**
     * Copy-on-write lists let a listener add or remove itself during dispatch, because iteration
     * walks a snapshot; a listener removed mid-dispatch can still receive that one call.
     */
    private final CopyOnWriteArrayList<AppForegroundChangeListener> foregroundListeners = new CopyOnWriteArrayList<>();
    private final CopyOnWriteArrayList<KwaiActivityLifecycleListener> lifecycleListeners = new CopyOnWriteArrayList<>();
    /**
     * Held weakly so the manager never keeps an activity alive. Null means the last tracked
     * activity has stopped, which makes getCurrentActivity fall back to the game main activity.
     */
    private WeakReference<Activity> currentActivity;

    /**
     * Maps each pay web view activity to its Configuration orientation at creation. Weak keys let
     * an entry disappear even if onActivityDestroyed never runs.
     */
    private final WeakHashMap<Activity, Integer> payActivityOrientations = new WeakHashMap<>();

    /**
     * compareAndSet makes register a one-shot, even under concurrent calls.
     */
    private final AtomicBoolean registered = new AtomicBoolean(false);

    /**
     * Number of activities between onStart and onStop; the app counts as foreground while this is
     * above 0.
     */
    private int foregroundCount = 0;
    //进入前台的时间
    private long foregroundSince;

    /**
     * Only the 0-to-1 step stamps foregroundSince and reports foreground with a duration of 0. For
     * example, when moving from activity A to B, B starts (count 2) before A stops (count 1), so
     * no event fires.
     */
    private void onActivityForeground(Activity activity){
        foregroundCount++;
        if (foregroundCount - 1 == 0){
            foregroundSince = System.currentTimeMillis();
            Logger.verbose("KwaiALCMgr", "app is foreground. ");
            for (AppForegroundChangeListener listener : foregroundListeners) {
                listener.onForegroundChanged(true, 0L);
            }
        }
    }

    /**
     * Clamps at 0, then fires the background event whenever the count is 0 after the step,
     * including a stop that arrives while the count is already 0. Example: foregroundSince 1000
     * and now 61000 give a duration of 60000 ms.
     */
    private void onActivityBackground(){
        if (foregroundCount > 0){
            foregroundCount--;
        }
        if (foregroundCount == 0){
            long foregroundDurationInMills = System.currentTimeMillis() - foregroundSince;
            Logger.verbose("KwaiALCMgr", "app is background. foregroundDurationInMills=" + foregroundDurationInMills);
            for (AppForegroundChangeListener listener : foregroundListeners) {
                listener.onForegroundChanged(false, foregroundDurationInMills);
            }
        }
    }

    /**
     * Only the first call registers; later calls, even with a different Application, do nothing,
     * so no callback is delivered twice.
     */
    public void register(Application application) {
        if(registered.compareAndSet(false,true)){
            application.registerActivityLifecycleCallbacks(AppLifecycleManager.getInstance());
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        Logger.verbose("KwaiALCMgr", " onActivityCreated  activity : " + activity);

        // The pay web view activity is recognised by its exact class name. After PayActivityUtils
        // has handled it, the orientation it was created in is recorded.
        if ("com.velbeno.gateway.pay.activity.PayWebViewActivity".equals(activity.getClass().getName())) {
            Logger.verbose("KwaiALCMgr", " onActivityCreated  activity : " + activity + " , ori :" +
                    activity.getResources().getConfiguration().orientation);
            com.kwai.sdk.combus.util.PayActivityUtils.onPayActivityCreated(activity);
            payActivityOrientations.put(activity, activity.getResources().getConfiguration().orientation);
            Logger.verbose("KwaiALCMgr", "onActivityCreated payActivityMap.size :  " + payActivityOrientations.size());
        }

        // Cloud-run handling and deep-link parsing of the launch intent both happen before
        // lifecycle listeners get onCreate.
        CloudRunMode.onActivityCreated(activity);

        TouchEventManager.getInstance().handleDeepLink(activity.getIntent());
        for (KwaiActivityLifecycleListener listener : lifecycleListeners) {
            listener.onCreate(activity);
        }

    }

    @Override
    public void onActivityStarted(Activity activity) {
        // Counting runs first, so foreground listeners hear about the change before lifecycle
        // listeners get onStart.
        onActivityForeground(activity);
        for (KwaiActivityLifecycleListener listener : lifecycleListeners) {
            listener.onStart(activity);
        }

    }

    @Override
    public void onActivityResumed(@NonNull Activity activity) {
        // Every resumed activity becomes current, whether or not it is a pay activity.
        currentActivity = new WeakReference<>(activity);

        //支付页恢复时，若屏幕方向与创建时不同，则恢复为创建时的方向
        if ("com.velbeno.gateway.pay.activity.PayWebViewActivity".equals(activity.getClass().getName())) {
            // Only pay activities recorded at creation are checked; a pay activity missing from
            // the map resumes untouched.
            if (payActivityOrientations.size() != 0 && payActivityOrientations.containsKey(activity)) {
                Integer payOrientation = payActivityOrientations.get(activity);
                if (payOrientation != null) {
                    int currentOrientation = activity.getResources().getConfiguration().orientation;
                    if (payOrientation == null) {
                        payOrientation = currentOrientation;
                    }

                    Logger.verbose("KwaiALCMgr", " onActivityResumed  activity : " + activity + " , ori :" +
                            activity.getResources().getConfiguration().orientation
                            + ", payOrientation : " + payOrientation);

                    // Example: created in landscape but resumed in portrait requests
                    // SCREEN_ORIENTATION_LANDSCAPE. Any recorded value other than landscape maps
                    // to SCREEN_ORIENTATION_PORTRAIT.
                    if (payOrientation != currentOrientation) {
                        int orientation = Configuration.ORIENTATION_LANDSCAPE == payOrientation ?
                                ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
                        activity.setRequestedOrientation(orientation);
                    }
                }
            }
        }

        for (KwaiActivityLifecycleListener listener : lifecycleListeners) {
            listener.onResume(activity);
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        for (KwaiActivityLifecycleListener listener : lifecycleListeners) {
            listener.onPause(activity);
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        onActivityBackground();
        // The reference is cleared only if the stopped activity is still the current one. When
        // moving from A to B, B resumes (current becomes B) before A stops, so A's stop leaves B
        // in place.
        if (activity == getCurrentActivity()) {
            Logger.verbose("KwaiALCMgr", " onActivityStopped remove mCurrentForegroundActivity: ");
            currentActivity = null;
        }
        for (KwaiActivityLifecycleListener listener : lifecycleListeners) {
            listener.onStop(activity);
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        if ("com.velbeno.gateway.pay.activity.PayWebViewActivity".equals(activity.getClass().getName())) {
            // Drops the recorded orientation so the map only holds live pay activities.
            payActivityOrientations.remove(activity);
            Logger.verbose("KwaiALCMgr", "onActivityDestroyed payActivityMap.size :  " + payActivityOrientations.size());
        }
        for (KwaiActivityLifecycleListener listener : lifecycleListeners) {
            listener.onDestroy(activity);
        }
    }

    /**
     * 获得当前 activity，没有记录时兜底返回游戏入口 activity
     */
    public Activity getCurrentActivity(){
        //先返回弱引用里的activity
        if(currentActivity != null) {
            // Returns whatever the reference holds, which is null once the activity is collected.
            // The game main activity fallback applies only when no reference is kept at all.
            return currentActivity.get();
        }

        return GlobalData2.getGameMainActivity();//游戏入口activity
    }

    public void addForegroundListener(AppForegroundChangeListener listener){
        // Duplicates are detected with equals, so adding the same listener twice registers it
        // once.
        if (foregroundListeners.contains(listener)){
            return;
        }
        foregroundListeners.add(listener);
    }

    public void removeForegroundListener(AppForegroundChangeListener listener){
        foregroundListeners.remove(listener);
    }

    /**
     * Same dedupe rule as foreground listeners; removal of an absent listener is a no-op.
     */
    public void addLifecycleListener(KwaiActivityLifecycleListener listener){
        if(!lifecycleListeners.contains(listener)){
            lifecycleListeners.add(listener);
        }
    }

    public void removeLifecycleListener(KwaiActivityLifecycleListener listener){
        lifecycleListeners.remove(listener);
    }
}
