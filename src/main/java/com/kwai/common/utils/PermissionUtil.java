/*
 * Runs Android runtime permission requests one at a time per activity. The request in flight is
 * recorded in sIsCheckPermissions, and any request that arrives while one is pending is queued in
 * sWaitCheckPermissions. The lifecycle listener registered in the static block clears the
 * in-flight entry when a result with the same request code arrives, then starts the next queued
 * request. Destroying the activity drops both entries. Below API 23 checks report granted and
 * requests do nothing.
 */
package com.kwai.common.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;
import android.util.Pair;

import com.kwai.common.ActivityLifeCycleListenerImpl;
import com.kwai.common.GlobalData;
import com.kwai.common.KwaiGameSDK;
import com.kwai.common.permission.PermissionRemindManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PermissionUtil {
    /**
     * Per-activity FIFO of request runnables waiting for the current request to finish.
     * requestPermissions creates the list lazily, and checkNextPermission consumes it from index
     * 0.
     */
    private static Map<Activity, List<Runnable>> sWaitCheckPermissions = new HashMap<>();
    /**
     * The request in flight for each activity, stored as its request code and permission array.
     * While an entry exists, new requests for that activity are queued or dropped instead of run.
     */
    private static Map<Activity, Pair<Integer, String[]>> sIsCheckPermissions = new HashMap<>();

    /**
     * Returns true below API 23, since permissions are granted at install there. Also returns true
     * if checkSelfPermission throws.
     */
    public static boolean checkPermission(Context context, String permission) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            try {
                int checkPermission = context.checkSelfPermission(permission);
                return checkPermission == PackageManager.PERMISSION_GRANTED;
            } catch (Exception ignore) {
            }
        }
        return true;
    }

    static {
        KwaiGameSDK.addActivityLifeCycleListener(new ActivityLifeCycleListenerImpl() {
            @Override
            public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {

                // Only a result whose code matches the in-flight pair advances the queue; other
                // codes leave it waiting. PermissionRemindManager is told about every result
                // regardless.
                if (sIsCheckPermissions.get(activity) != null && sIsCheckPermissions.get(activity).first == requestCode) {
                    sIsCheckPermissions.remove(activity);
                    PermissionUtil.checkNextPermission(activity);
                }
                PermissionRemindManager.getInstance().onRequestPermissionsResult(activity, requestCode, permissions, grantResults);
            }

            @Override
            public void onDestroy(Activity activity) {
                // A destroyed activity gets no more results, so its pending state is dropped.
                sWaitCheckPermissions.remove(activity);
                sIsCheckPermissions.remove(activity);
            }
        });
    }

    /**
     * Pops the head of the activity's queue and runs it; that runnable then records itself as in
     * flight. With an empty queue nothing runs, and the next requestPermissions call will run
     * immediately.
     */
    private static void checkNextPermission(final Activity activity) {
        if (sWaitCheckPermissions.get(activity) != null) {
            List<Runnable> requests = sWaitCheckPermissions.get(activity);
            if (requests.size() > 0) {
                Runnable runnable = requests.get(0);
                requests.remove(0);
                runnable.run();
            }
        }
    }

    public static void requestPermissions(final Activity activity, final String[] permissions, final PermissionType requestCode) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || activity.isFinishing()) {
            return;
        }
        final Runnable runnable = new Runnable() {
            @Override
            public void run() {
                // A queued runnable can run long after it was enqueued. If the activity is
                // finishing by then, all of its state is discarded, including the rest of its
                // queue.
                if (activity.isFinishing()) {
                    sWaitCheckPermissions.remove(activity);
                    sIsCheckPermissions.remove(activity);
                    return;
                }
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    // The in-flight entry must be set before asking, so that later calls queue
                    // behind this one and the result callback can match the code.
                    sIsCheckPermissions.put(activity, Pair.create(requestCode.getRequestCode(), permissions));
                    activity.requestPermissions(permissions, requestCode.getRequestCode());
                    PermissionRemindManager.getInstance().requestPermissions(activity, permissions, requestCode);
                }
            }
        };

        ThreadUtil.executeUI(new Runnable() {
            @Override
            public void run() {
                // If a request is in flight, an identical one (same code and same permissions in
                // the same order) is dropped. Example: in flight (10003, [A]); READ_PHONE_STATE
                // with [A] returns, but with [A, B] it is queued. Requests already waiting in the
                // queue are not checked for duplicates.
                if (sIsCheckPermissions.get(activity) != null) {
                    Pair<Integer, String[]> pair = sIsCheckPermissions.get(activity);
                    boolean checked = pair.first == requestCode.getRequestCode() && pair.second.length == permissions.length;
                    if (checked) {
                        for (int i = 0; i < pair.second.length; i++) {
                            if (!TextUtils.equals(pair.second[i], permissions[i])) {
                                checked = false;
                                break;
                            }
                        }
                        if (checked) {
                            return;
                        }
                    }
                    List<Runnable> requests = sWaitCheckPermissions.get(activity);
                    if (requests == null) {
                        requests = new ArrayList<>();
                    }
                    requests.add(runnable);
                    sWaitCheckPermissions.put(activity, requests);
                } else {
                    runnable.run();
                }
            }
        });
    }

    /**
     * Uses the global context instead of a passed one, and does not catch exceptions from
     * checkSelfPermission.
     */
    public static boolean checkPermission(final String permission) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
            return GlobalData.getContext().checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
        else
            return true;
    }

    /**
     * Each constant carries the distinct code passed to requestPermissions and compared against in
     * the result callback.
     */
    public enum PermissionType {
        READ_WRITE_EXTERNAL_STORAGE(10002),
        READ_PHONE_STATE(10003),
        INIT_PERMISSION(10004),
        RECORD_AUDIO(10005),
        CAMERA_PERMISSION(10006),
        LOCATION_REQUEST(100123);

        private int requestCode;

        PermissionType(int code) {
            requestCode = code;
        }

        public int getRequestCode() {
            return requestCode;
        }
    }

}
