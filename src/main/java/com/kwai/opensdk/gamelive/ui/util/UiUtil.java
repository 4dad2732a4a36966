/*
 * Static helpers for the game live UI: one reused toast that can be shown from any thread, string
 * lookup by resource name, a short click lock, and finding the foreground activity. isFullScreen
 * picks between two checks. With overlay permission it asks WindowHelper's anchor window.
 * Otherwise it reads the on-screen position of the current activity's decor view.
 * getCurrentActivity supplies that activity from ActivityLifeCycleManager or, failing that, by
 * reflection over the framework's activity records.
 */
package com.kwai.opensdk.gamelive.ui.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.kwai.common.ActivityLifeCycleManager;
import com.kwai.common.utils.ResUtil;
import com.kwai.opensdk.gamelive.GameLive;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.util.Map;

public class UiUtil {
    private static final UiUtil instance = new UiUtil();
    /**
     * Created on the first show and then kept, so each new message replaces the text of the same
     * toast instead of stacking new ones.
     */
    private Toast mToast;

    public static UiUtil getInstance() {
        return instance;
    }

    @SuppressLint("ShowToast")
    private void showToastImpl(String msg) {
        if (mToast == null) {
            mToast = Toast.makeText(GameLive.getInstance().getContext(), "", Toast.LENGTH_LONG);
        }
        mToast.setText(msg);
        mToast.setDuration(Toast.LENGTH_SHORT);
        mToast.show();
    }

    public static void showToast(final String msg) {
        // Toasts are shown from the main thread. From any other thread the call re-posts itself to
        // the main looper, where this check then passes and the toast is shown.
        if (Looper.getMainLooper() != Looper.myLooper()) {
            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(new Runnable() {
                @Override
                public void run() {
                    showToast(msg);
                }
            });
        } else {
            getInstance().showToastImpl(msg);
        }
    }

    public static String getString(Context context, String name) {
        try {
            // ResUtil maps the name to a resource id. Any failure, such as an unknown name, is
            // logged and yields an empty string instead of an exception.
            return context.getResources().getString(ResUtil.getString(context, name));
        } catch (Exception e) {
            Log.e("getString", "name:" + name);
            return "";
        }
    }

    public static void d(String msg) {
        Log.d("All_VIDEO", msg);
    }


    public static void clickDelay(final View v) {
        // Clicks are off until the view's own message queue runs the re-enable task 500 ms later,
        // so a second tap within that span is ignored.
        v.setClickable(false);
        v.postDelayed(new Runnable() {
            public void run() {
                v.setClickable(true);
            }
        }, 500);
    }

    public static boolean isFullScreen() {
        if (canDrawOverlays(GameLive.getInstance().getContext())) {
            return WindowHelper.getInstance().isFullScreen();
        } else {
            Activity activity = getCurrentActivity();
            if (activity != null) {
                int[] locations = new int[2];
                activity.getWindow().getDecorView().getLocationOnScreen(locations);
                // A decor view at y = 0 means nothing pushes it down. With a status bar of, say,
                // 72 px, the y is 72 and the result is false.
                return locations[1] <= 0;
            } else {
                return false;
            }
        }
    }

    public static boolean canDrawOverlays(Context context) {
        return OverlayCompat.canDrawOverlays(context);
    }

    public static boolean requestOverlays(Context context) {
        return OverlayCompat.manageDrawOverlays(context);
    }

    public static Activity getCurrentActivity() {
        // The lifecycle manager's last activity is preferred, and reflection is only the fallback
        // when it has none.
        Activity currentActivity = ActivityLifeCycleManager.getInstance().getLastActivity();
        if (currentActivity != null) {
            return currentActivity;
        }
        try {
            Class activityThreadClass = Class.forName("android.app.ActivityThread");
            Object activityThread = activityThreadClass.getMethod("currentActivityThread").invoke(null);
            Field activitiesField = activityThreadClass.getDeclaredField("mActivities");
            activitiesField.setAccessible(true);
            Map activities = (Map) activitiesField.get(activityThread);
            // The first record whose paused flag is false is returned, in the map's iteration
            // order. If every record is paused, or any reflective step throws, the result is null.
            for (Object activityRecord : activities.values()) {
                Class activityRecordClass = activityRecord.getClass();
                Field pausedField = activityRecordClass.getDeclaredField("paused");
                pausedField.setAccessible(true);
                if (!pausedField.getBoolean(activityRecord)) {
                    Field activityField = activityRecordClass.getDeclaredField("activity");
                    activityField.setAccessible(true);
                    Activity activity = (Activity) activityField.get(activityRecord);
                    return activity;
                }
            }
            return null;
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        return null;
    }
}
