/*
 * Checks and requests Android runtime permissions for the SDK, and passes results through
 * GameListenerManager permission listeners. When the class loads, a static listener records the
 * current time for each denied permission in shared preferences and dismisses hint dialogs for
 * granted ones. requestPermission reads those timestamps through isAllowPermissionRequest and
 * permissionTimeLimit, so a recently denied permission is not asked again until the limit has
 * passed. A manifest meta-data value can switch requests off, and a registered permission delegate
 * replaces the built-in request activity.
 */
package com.kwai.sdk.combus.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import com.kwai.sdk.combus.GameListenerManager;
import com.kwai.sdk.combus.GlobalData2;
import com.kwai.sdk.combus.AppLifecycleManager;
import com.kwai.sdk.combus.filelog.Logger;
import com.kwai.sdk.combus.permission.KwaiPermissionRequestActivity;
import com.kwai.sdk.combus.permission.PermissionRemindManager2;

import java.util.ArrayList;
import java.util.List;

/**
 * 权限调用接口
 */
public class PermissionUtil {

    private static final String FLAVOR_WITH_OUT_PERMISSION = "WithOutPermission";
    private static final String SDK_VERSION_NAME = "KWAISDK_VERSION_NAME";
    /**
     * Milliseconds that must pass after a denial before the permission may be requested again.
     * With the default 0, any denial stored strictly before now is allowed.
     */
    private static long permissionTimeLimit = 0;

    static {
        // 保存权限申请时间
        GameListenerManager.getInstance().addPermissionResultListener(new GameListenerManager.PermissionsResultListener() {
            @Override
            public void onRequestPermissionsResult(Activity activity, int requestCode, String[] grantedPermissions, String[] deniedPermissions) {
                // Stores the denial time in milliseconds, keyed by permission name, for
                // isAllowPermissionRequest to compare against.
                for (String permission : deniedPermissions) {
                    SpUtils.put(GlobalData2.getContext(), "ks_permission", "ks", permission, System.currentTimeMillis());
                }
                PermissionRemindManager2.getInstance().dismissHintDialogs(grantedPermissions);
            }
        });
    }

    /**
     * 查看是否有指定权限
     *
     * @param permissionName 申请的权限
     * @return 是否已有该权限
     */
    public static boolean checkPermission(String permissionName) {
        // Before Android 6.0 permissions are granted at install time, so there is nothing to check
        // at runtime.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }
        try {
            return GlobalData2.getApplication().getApplicationContext().checkSelfPermission(permissionName) ==
                    PackageManager.PERMISSION_GRANTED;
        } catch (Exception e) {
            // Any exception during the check is logged and reported as not granted.
            Logger.error("checkPermission", e.getMessage(), e);
            return false;
        }
    }

    /**
     * Same check against the given context, but exceptions are not caught here.
     */
    public static boolean checkPermission(Context context, String permissionName) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }
        return context.checkSelfPermission(permissionName) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * The empty listener only meets requestPermission's non-null requirement, so the results reach
     * only other registered listeners, such as the static one.
     */
    public static void requestPermissions(int requestCode, String[] permissionNames) {
        requestPermission(requestCode, permissionNames, new GameListenerManager.PermissionsResultListener() {
            @Override
            public void onRequestPermissionsResult(Activity activity, int requestCode, String[] grantedPermissions, String[] deniedPermissions) {
            }
        });
    }

    /**
     * 申请权限
     */
    public static void requestPermission(int requestCode, final String[] permissionNames, final GameListenerManager.PermissionsResultListener listener) {
        if (listener == null) {
            return;
        }

        Activity activity = AppLifecycleManager.getInstance().getCurrentActivity();
        // With no usable activity, or nothing to ask for, every requested permission is reported
        // as denied right away.
        if (activity == null || activity.isFinishing() || permissionNames.length == 0) {
            listener.onRequestPermissionsResult(activity, requestCode, new String[]{}, permissionNames);
        } else {
            if (!enablePermission()) {
                listener.onRequestPermissionsResult(activity, requestCode, new String[]{}, permissionNames);
                return;
            }
            // The wrapper removes itself after its first callback, so the caller's listener is not
            // kept around for later results.
            final GameListenerManager.PermissionsResultListener wrapper = new GameListenerManager.PermissionsResultListener() {
                @Override
                public void onRequestPermissionsResult(Activity activity, int requestCode, String[] grantedPermissions, String[] deniedPermissions) {
                    listener.onRequestPermissionsResult(activity, requestCode, grantedPermissions, deniedPermissions);
                    GameListenerManager.getInstance().removePermissionResultListener(this);
                }
            };
            // It is registered before the request starts, so a result cannot arrive before
            // anything is listening.
            GameListenerManager.getInstance().addPermissionResultListener(wrapper);

            if (GlobalData2.getPermissionDelegate() != null) {
                // The delegate gets every requested permission, with no cooldown filtering.
                GlobalData2.getPermissionDelegate().requestPermission(requestCode, permissionNames);
            } else {
                // Drops permissions that were denied within permissionTimeLimit. For example, with
                // a limit of 60000 and a denial 30000 ms ago, that permission is excluded.
                List<String> allowList = new ArrayList<>();
                for (String permission : permissionNames) {
                    if (isAllowPermissionRequest(permission)) {
                        allowList.add(permission);
                    }
                }

                // 如果为空，走回调流程
                if (allowList.size() == 0) {
                    // Goes through the wrapper rather than the listener so the wrapper is also
                    // unregistered. All original names are reported as denied.
                    wrapper.onRequestPermissionsResult(activity, requestCode, new String[0], permissionNames);
                    return;
                }
                KwaiPermissionRequestActivity.start(activity, allowList.toArray(new String[0]), requestCode);
            }
        }
    }

    public static void setPermissionTimeLimit(long permissionTimeLimit) {
        PermissionUtil.permissionTimeLimit = permissionTimeLimit;
    }

    public static boolean isAllowPermissionRequest(String permission) {
        Long sp = SpUtils.get(GlobalData2.getContext(), "ks_permission", "ks", permission, 0L);
        // A missing entry defaults to 0, so a permission that was never denied passes. With a
        // limit of 86400000 and a denial 3600000 ms ago, 3600000 > 86400000 is false, so the
        // request is blocked.
        if (System.currentTimeMillis() - sp > permissionTimeLimit) {
            return true;
        }
        return false;
    }

    private static boolean enablePermission() {
        try {
            ApplicationInfo data = GlobalData2.getApplication().getPackageManager().getApplicationInfo(
                    GlobalData2.getApplication().getPackageName(),
                    PackageManager.GET_META_DATA
            );
            // Requests are disabled only when this meta-data value contains the no-permission
            // flavor marker. A missing key or a failed lookup leaves them enabled.
            if (data.metaData.containsKey(SDK_VERSION_NAME)) {
                String flavor = data.metaData.getString(SDK_VERSION_NAME);
                return !flavor.contains(FLAVOR_WITH_OUT_PERMISSION);
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }

        return true;
    }

}
