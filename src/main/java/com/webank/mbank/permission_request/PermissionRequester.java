/*
 * Runs Android runtime-permission requests for an activity and reports the outcome through a
 * PermissionCallback. A call to request validates and stores the request code, permissions and
 * callback, checks the current grant state, and either reports success at once or starts a
 * request. Ordinary permissions go through the system permission dialog, with an optional
 * rationale dialog first. A single special permission (overlay, write settings, install packages)
 * opens its settings page instead. The host activity must forward onRequestPermissionsResult and
 * onActivityResult here; both are matched against the stored request code, so one instance tracks
 * one request at a time and a new request overwrites the stored state.
 */
package com.webank.mbank.permission_request;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.RequiresApi;

import java.util.Arrays;

public class PermissionRequester {

    private static final String TAG = "PermissionUtils";

    /**
     * 请求和接收结果共用一个
     */
    private int requestCode;

    /**
     * 需要申请的权限
     */
    private String[] permissions;

    /**
     * 权限申请结果回调
     */
    private PermissionCallback callback;

    /**
     * 权限请求结果
     */
    private int[] grantResults;

    /**
     * Dialog texts for the built-in dialogs: title heads the rationale dialog shown before a
     * request, and settingsMessage heads the dialog that offers the app settings page after a
     * permanent denial.
     */
    private PermissionDialogConfig dialogConfig = new PermissionDialogConfig();

    public PermissionDialogConfig getDialogConfig() {
        return dialogConfig;
    }

    /**
     * Validation runs before any field is assigned, so an invalid call throws and leaves the state
     * of the previous request untouched.
     */
    @SuppressLint("NewApi")
    public void request(Activity activity, final int requestCode, PermissionCallback callback, String... permissions) {
        Log.d(TAG, "请求权限:" + TextUtils.join(",", permissions));
        validatePermissions(activity, callback, permissions);
        this.requestCode = requestCode;
        this.callback = callback;
        this.permissions = permissions;
        checkAndRequest(activity, callback);
    }

    /**
     * 判断是特殊权限还是普通权限
     *
     * @param permission 权限
     * @return true为特殊权限
     */
    public boolean isSpecialPermission(String permission) {
        // These three permissions are granted on system settings pages rather than through the
        // runtime permission dialog, so they take a separate request path.
        return isOverlayPermission(permission)
                || isWriteSettingsPermission(permission)
                || isInstallPackagesPermission(permission);
    }

    /**
     * Returns one PackageManager grant value per permission, in the same order. For example,
     * {CAMERA, WRITE_SETTINGS} with only the camera granted gives {PERMISSION_GRANTED,
     * PERMISSION_DENIED}. Throws on a null or empty array.
     */
    public int[] checkPermissions(Activity activity, String[] permissions) {
        if (permissions == null || permissions.length == 0) {
            throw new IllegalArgumentException("请至少申请一个权限");
        }
        int[] grantResults = new int[permissions.length];
        // Runtime permissions only exist from M on, so on older releases every permission is
        // reported as granted.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            for (int i = 0; i < permissions.length; i++) {
                grantResults[i] = PackageManager.PERMISSION_GRANTED;
            }
            return grantResults;
        }
        for (int i = 0; i < permissions.length; i++) {
            String permission = permissions[i];
            // Special permissions are not reported by checkPermission, so each is asked through
            // its own settings query.
            if (isWriteSettingsPermission(permission)) {
                grantResults[i] = hasWriteSettingsPermission(activity) ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED;
            } else if (isOverlayPermission(permission)) {
                grantResults[i] = hasOverlayPermission(activity) ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED;
            } else if (isInstallPackagesPermission(permission)) {
                grantResults[i] = hasInstallPackagesPermission(activity) ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED;
            } else {
                grantResults[i] = checkPermissionState(activity, permission);
            }
        }
        return grantResults;
    }


    /**
     * 请求特殊权限，未授权时打开对应的设置页面
     *
     * @return true为已有权限
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    public boolean requestSpecialPermission(Activity activity, String permission) {
        // Returns false whenever a settings page is opened; the answer then arrives in
        // onActivityResult under the stored requestCode.
        if (isWriteSettingsPermission(permission)) { // 可写系统设置权限
            if (!hasWriteSettingsPermission(activity)) {
                Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
                // The package URI points the settings screen at this app's own entry.
                intent.setData(Uri.parse("package:" + activity.getPackageName()));
                activity.startActivityForResult(intent, requestCode);
                return false;
            }
            return true;
        } else if (isOverlayPermission(permission)) { // 浮窗权限
            if (!hasOverlayPermission(activity)) {
                // This intent has no package URI set.
                Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION);
                activity.startActivityForResult(intent, requestCode);
                return false;
            }
            return true;
        } else if (isInstallPackagesPermission(permission)) {
            // Below O there is no per-app setting for installing unknown apps, so the method
            // reports true without opening anything.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                if (!hasInstallPackagesPermission(activity)) {
                    // 请求安装未知应用来源的权限
                    Uri uri = Uri.parse("package:" + activity.getPackageName());
                    Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, uri);
                    activity.startActivityForResult(intent, requestCode);
                    return false;
                }
            }
            return true;
        } else {
            // Reached for any ordinary permission; callers only pass permissions for which
            // isSpecialPermission is true.
            throw new IllegalArgumentException("unsupported special permission.");
        }
    }

    /**
     * 特殊权限在ActivityResult进行授权结果的判断
     */
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        // Results for other request codes belong to other callers and are ignored. This method
        // reads the stored permissions and callback, so request must have run first.
        if (this.requestCode != requestCode) return;

        // Ordinary permissions reach this point after openAppSettings returns, so the whole set is
        // checked again and reported as granted or denied.
        if (!isSingleSpecialPermission(permissions)) {
            grantResults = checkPermissions(activity, permissions);
            if (isAllGranted(permissions, grantResults)) {
                callback.onPermissionsGranted(permissions);
            } else {
                handleResult(activity, permissions, grantResults);
            }
            return;
        }

        // Special permission pages only exist from M on, so older releases produce no callback
        // here.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M)
            return;
        if (permissions.length == 0) {
            Log.e(TAG, "permissions.length is illegal");
            return;
        }
        // validatePermissions guarantees that a special permission is requested alone, so index 0
        // is the only entry.
        String permission = permissions[0];
        if (isWriteSettingsPermission(permission)) {
            // grantResults is refreshed first so that a denial reports the current state, not the
            // state from before the settings page.
            grantResults = checkPermissions(activity, permissions);
            if (hasWriteSettingsPermission(activity)) {
                callback.onPermissionsGranted(permissions);
            } else {
                handleResult(activity, permissions, grantResults);
            }
        } else if (isOverlayPermission(permission)) {
            grantResults = checkPermissions(activity, permissions);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (hasOverlayPermission(activity)) {
                    callback.onPermissionsGranted(permissions);
                } else {
                    handleResult(activity, permissions, grantResults);
                }
            }
        } else if (isInstallPackagesPermission(permission)) {
            grantResults = checkPermissions(activity, permissions);
            if (hasInstallPackagesPermission(activity)) {
                callback.onPermissionsGranted(permissions);
            } else {
                handleResult(activity, permissions, grantResults);
            }
        } else {
            // Unreachable with the current isSpecialPermission check, but it leaves the callback
            // uncalled if a new special permission is added without a branch here.
            Log.w(TAG, "unknown permission request:" + permission);
        }
    }

    @SuppressLint("NewApi")
    public void onRequestPermissionsResult(
            final Activity activity, final int requestCode, final String[] permissions, final int[] grantResults) {
        // The permissions array here is the one the system returns, which can differ from the
        // stored one; for example it is empty when the request was interrupted.
        Log.d(TAG, "onRequestPermissionsResult:" + TextUtils.join(",", permissions) + ",result=" + Arrays.toString(grantResults));
        if (requestCode != this.requestCode)
            return;

        // areAllGranted returns false for an empty array, so an interrupted request falls through
        // to the empty-array branch below and is not taken as a success.
        if (areAllGranted(grantResults)) {
            Log.d(TAG, "all permission granted:" + TextUtils.join(",", permissions));
            callback.onPermissionsGranted(permissions);
            return;
        }

        // Empty arrays mean the request was interrupted, which is handled as a cancellation.
        if (permissions.length == 0) {
            // The stored permissions and the results of the last check are passed, since the
            // system arrays are empty and carry no information.
            handleResult(activity, this.permissions, this.grantResults);
            return;
        }

        // A permission is flagged when the system no longer offers a rationale and the permission
        // was denied, which marks a denial with "don't ask again".
        boolean[] flags = noTipAgainFlags(activity, permissions, grantResults);
        final int state = computePermissionState(flags);
        Log.d(TAG, "user tell no tip again");
        // Both -1 (all flagged) and -2 (some flagged) land here: the system dialog can no longer
        // be shown for those permissions, so the only way forward is the app settings page.
        if (state < 0) {
            // On proceed, the settings page is opened with the same request code; the recheck then
            // happens in onActivityResult.
            boolean isIntercepted = callback.showDeniedRationale(permissions, grantResults, new UserChoiceListener() {
                @Override
                public void onProceed() {
                    openAppSettings(activity, requestCode);
                }

                @Override
                public void onCancel() {
                    handleResult(activity, permissions, grantResults);
                }
            });
            // The callback returns true when it shows its own UI. It must then call onProceed or
            // onCancel itself, otherwise the request never completes.
            if (!isIntercepted) {
                // Both the negative button and a back-press or outside-tap cancel report the
                // denial through handleResult, so the request always ends in a callback.
                new AlertDialog.Builder(activity).
                        setTitle(getDialogConfig().settingsMessage)
                        .setPositiveButton("去授权", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                openAppSettings(activity, requestCode);
                            }
                        })
                        .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Log.i(TAG, "cancel: 用户不同意去授权");
                                handleResult(activity, permissions, grantResults);
                            }
                        })
                        .setOnCancelListener(new DialogInterface.OnCancelListener() {
                            @Override
                            public void onCancel(DialogInterface dialog) {
                                Log.i(TAG, "cancel: 用户不同意去授权");
                                handleResult(activity, permissions, grantResults);
                            }
                        }).create().show();
            }
        } else {
            // State 0: nothing was marked "don't ask again", so the denial is reported directly
            // and a later request can show the system dialog again.
            handleResult(activity, permissions, grantResults);
        }
    }

    public void openAppSettings(Activity activity, int requestCode) {
        // Opens this app's details page in system settings. Its result comes back through
        // onActivityResult with the given request code, where the permissions are rechecked.
        Uri uri = Uri.fromParts("package", activity.getPackageName(), null);
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, uri);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * A null or empty array counts as not granted; otherwise every entry must be
     * PERMISSION_GRANTED. For example {0, -1} returns false.
     */
    public boolean areAllGranted(int... grantResults) {
        if (grantResults == null || grantResults.length == 0)
            return false;
        for (int i = 0; i < grantResults.length; i++) {
            if (PackageManager.PERMISSION_GRANTED != grantResults[i]) {
                return false;
            }
        }
        return true;
    }

    /**
     * The results are stored in the field because onRequestPermissionsResult falls back to them
     * for an interrupted request. Below M, checkPermissions reports everything granted, so the
     * first branch is taken there.
     */
    private void checkAndRequest(Activity activity, final PermissionCallback callback) {
        grantResults = checkPermissions(activity, permissions);
        if (isAllGranted(permissions, grantResults)) {
            callback.onPermissionsGranted(permissions);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            handlePermissionRequest(activity, permissions, grantResults);
        }
    }

    /**
     * 验证申请的权限是否合法
     *
     * @param activity    活动
     * @param callback    回调
     * @param permissions 权限
     */
    private void validatePermissions(Activity activity, PermissionCallback callback, String[] permissions) {
        // All arguments are checked before any state changes, and each failure throws
        // IllegalArgumentException.
        if (activity == null) {
            throw new IllegalArgumentException("ctx cannot be null");
        }
        if (callback == null) {
            throw new IllegalArgumentException("callback cannot be null.");
        }
        if (permissions == null || permissions.length == 0) {
            throw new IllegalArgumentException("you must apply one permission at least");
        }
        // Each special permission needs its own settings page, and its result is matched in
        // onActivityResult by looking at a single entry, so mixing it with others is rejected. A
        // lone special permission passes.
        if (permissions.length > 1) { // 特殊权限只能单独申请
            for (String permission : permissions) {
                if (isSpecialPermission(permission)) {
                    throw new IllegalArgumentException("特殊权限只能单独申请(如悬浮窗,修改系统设置等)");
                }
            }
        }
    }

    /**
     * 是否为悬浮窗权限
     */
    private boolean isOverlayPermission(String permission) {
        return Manifest.permission.SYSTEM_ALERT_WINDOW.equals(permission);
    }

    /**
     * 是否为修改系统设置权限
     */
    private boolean isWriteSettingsPermission(String permission) {
        return Manifest.permission.WRITE_SETTINGS.equals(permission);
    }

    /**
     * 是否为安装未知应用权限
     */
    private boolean isInstallPackagesPermission(String permission) {
        return Manifest.permission.REQUEST_INSTALL_PACKAGES.equals(permission);
    }

    /**
     * Only grantResults is read, and an empty array counts as granted; checkPermissions never
     * returns an empty array, so this does not occur on the paths that call it.
     */
    private boolean isAllGranted(String[] permissions, int[] grantResults) {
        boolean isAllGranted = true;
        for (int i = 0; i < grantResults.length; i++) {
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) { // 只有全部权限都同意
                isAllGranted = false;
                break;
            }
        }
        return isAllGranted;
    }

    /**
     * 是否允许应用安装
     */
    private boolean hasInstallPackagesPermission(Activity activity) {
        // canRequestPackageInstalls exists from O on; earlier releases have no per-app switch, so
        // install is reported as allowed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            return activity.getPackageManager().canRequestPackageInstalls();
        } else {
            return true;
        }
    }

    private int checkPermissionState(Activity activity, String permission) {
        // Checks against this process's own pid and uid, giving PERMISSION_GRANTED or
        // PERMISSION_DENIED.
        return activity.checkPermission(permission, android.os.Process.myPid(), android.os.Process.myUid());
    }

    /**
     * 根据当前申请的权限是否为特殊权限，选择不同的请求手段
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    private void handlePermissionRequest(Activity activity, String[] permissions, int[] grantResults) {
        // The return value of requestSpecialPermission is ignored here, because checkAndRequest
        // only calls this after finding a denied entry.
        if (isSingleSpecialPermission(permissions)) { // 如果只有一个权限且这个权限是特殊权限
            requestSpecialPermission(activity, permissions[0]);
        } else {
            requestPermissionsWithTip(activity, permissions, grantResults);
        }
    }

    /**
     * 仅申请一个权限且这个权限是特殊权限
     */
    private boolean isSingleSpecialPermission(String[] permissions) {
        // True only for exactly one entry that is special; a single ordinary permission returns
        // false.
        return permissions.length == 1 && isSpecialPermission(permissions[0]);
    }

    /**
     * 向系统请求普通权限。需要显示权限说明时，先回调
     * {@link PermissionCallback#showRationale(String[], int[], UserChoiceListener)}，未被拦截则显示默认的提示对话框。
     *
     * @param activity     ctx
     * @param permissions  权限集
     * @param grantResults 权限检查的结果集
     * @see PermissionCallback#showRationale(String[], int[], UserChoiceListener)
     */
    @TargetApi(Build.VERSION_CODES.M)
    private void requestPermissionsWithTip(final Activity activity, final String[] permissions, final int[] grantResults) {
        // The system asks for a rationale when a permission was denied before but not with "don't
        // ask again"; one such permission is enough to show the tip for the whole set.
        if (shouldShowRationale(activity, permissions)) {
            Log.d(TAG, "need show permission tip");
            // When the callback returns true it shows its own UI and must call onProceed or
            // onCancel itself; otherwise the request never completes.
            boolean isIntercepted = callback.showRationale(permissions, grantResults, new UserChoiceListener() {
                @Override
                public void onProceed() {
                    Log.i(TAG, "proceed:用户同意去授权");
                    requestPermissions(activity, requestCode, permissions);
                }

                @Override
                public void onCancel() {
                    Log.i(TAG, "cancel: 用户不同意去授权");
                    handleResult(activity, permissions, grantResults);
                }
            });
            if (!isIntercepted) {
                // Default rationale dialog with the configured title. Confirming sends the system
                // request, and both kinds of cancel report a denial with the pre-request results.
                new AlertDialog.Builder(activity).
                        setTitle(getDialogConfig().title)
                        .setPositiveButton("去授权", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                requestPermissions(activity, requestCode, permissions);
                            }
                        })
                        .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Log.i(TAG, "cancel: 用户不同意去授权");
                                handleResult(activity, permissions, grantResults);
                            }
                        })
                        .setOnCancelListener(new DialogInterface.OnCancelListener() {
                            @Override
                            public void onCancel(DialogInterface dialog) {
                                Log.i(TAG, "cancel: 用户不同意去授权");
                                handleResult(activity, permissions, grantResults);
                            }
                        }).create().show();
            }
        } else {
            Log.d(TAG, "don't need show permission tip");
            // No rationale is needed, either because this is a first request or because the
            // permission was permanently denied, so the system is asked directly.
            requestPermissions(activity, requestCode, permissions);
        }
    }

    private void handleResult(Activity activity, String[] permissions, int[] grantResults) {
        // The callback's return value decides the outcome: false means the denial is accepted, and
        // the flow finishes as if it were granted by calling onPermissionsGranted with the same
        // permissions.
        if (!callback.onPermissionsDenied(permissions, grantResults)) {
            callback.onPermissionsGranted(permissions);
        }
    }

    /**
     * 是否有可写系统设置权限
     *
     * @param activity ctx
     * @return true为有权限
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    private boolean hasWriteSettingsPermission(Activity activity) {
        // Settings.System.canWrite reports whether the app may modify system settings; the
        // application context is used for the query.
        return android.provider.Settings.System.canWrite(activity.getApplicationContext());
    }

    /**
     * 是否有浮窗权限
     *
     * @param activity ctx
     * @return true为有权限
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    private boolean hasOverlayPermission(Activity activity) {
        // Settings.canDrawOverlays reports whether the app may draw over other apps.
        return android.provider.Settings.canDrawOverlays(activity.getApplicationContext());
    }

    /**
     * 检查在请求权限的时候是否需要显示一些提醒对话框说明。
     *
     * @param activity    ctx
     * @param permissions 权限
     * @return 是否需要显示
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    private boolean shouldShowRationale(Activity activity, String[] permissions) {
        // Null or empty input needs no rationale.
        if (permissions == null || permissions.length == 0)
            return false;
        for (int i = 0; i < permissions.length; i++) {
            if (activity.shouldShowRequestPermissionRationale(permissions[i])) {
                return true;
            }
        }
        return false;
    }

    /**
     * 检查当前被拒绝的权限集的状态
     *
     * @param noTipAgainFlags 是否表示不再提示的bool集合。
     * @return -2：既有不再提示的权限也有普通被拒绝的权限。-1: 全是不再提示的权限。0: 没有要不再提示的权限。
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    private int computePermissionState(boolean[] noTipAgainFlags) {
        // Example: flags {true, false} set both booleans and give -2; {true, true} gives -1;
        // {false, false} gives 0. An empty array leaves both false and gives 0.
        boolean hasBanPermissions = false; // 是否有表示再也不提示的权限
        boolean hasCommonPermissions = false;   //是否有普通被拒绝的权限。
        for (int i = 0; i < noTipAgainFlags.length; i++) {
            if (noTipAgainFlags[i]) {
                hasBanPermissions = true;
            } else {
                hasCommonPermissions = true;
            }
        }

        int state = 0;
        if (hasBanPermissions) {
            state = -1;
        }

        if (hasCommonPermissions && hasBanPermissions) {
            state = -2;
        }
        return state;
    }

    /**
     * 权限集中是否有表示不再提示的权限
     *
     * @param activity     activity
     * @param permissions  被拒绝的权限集
     * @param grantResults 权限请求的结果
     * @return 每个权限是否被设置为不再提示。
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    private boolean[] noTipAgainFlags(Activity activity, String[] permissions, int[] grantResults) {
        // Only reached with a non-empty system result, because onRequestPermissionsResult handles
        // the empty case first.
        if (permissions == null || permissions.length == 0) {
            throw new IllegalArgumentException("permission list is empty");
        }
        boolean[] hasNoTipAgains = new boolean[permissions.length];
        for (int i = 0; i < permissions.length; i++) {
            // A null grantResults treats every permission as denied, so only the rationale check
            // decides. For example, a permission denied with "don't ask again" shows no rationale
            // and is denied, so it is flagged true.
            if (!activity.shouldShowRequestPermissionRationale(permissions[i])
                    && (grantResults == null || grantResults[i] == PackageManager.PERMISSION_DENIED)) {
                hasNoTipAgains[i] = true;
                Log.d(TAG, "this permission is set no tip again:" + permissions[i]);
            } else {
                hasNoTipAgains[i] = false;
            }
        }
        return hasNoTipAgains;
    }

    /**
     * 普通权限请求
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    private void requestPermissions(Activity activity, int requestCode, String... permissions) {
        // The system delivers the answer to the activity's onRequestPermissionsResult with this
        // request code, which onRequestPermissionsResult here compares against the stored one.
        activity.requestPermissions(permissions, requestCode);
    }

    /**
     * 授权交互回调
     */
    public static interface UserChoiceListener {
        /**
         * 继续授权
         */
        void onProceed();

        /**
         * 取消授权
         */
        void onCancel();
    }

    /**
     * 权限请求结果
     */
    public static interface PermissionCallback {
        /**
         * 权限未全部授予时回调
         *
         * @param permissions  权限
         * @param grantResults 权限授权结果
         * @return 返回false时会继续回调{@link #onPermissionsGranted(String[])}
         */
        boolean onPermissionsDenied(String[] permissions, int[] grantResults);


        /**
         * 回调申请的权限组
         *
         * @param noPermissions 申请的权限组
         */
        void onPermissionsGranted(String[] noPermissions);

        /**
         * 显示请求权限的提示对话框
         * <p>注意:仅仅是提示对话框,你可以在这里自定显示弹窗，之后再进行进一步的权限申请
         *
         * @param permissions  权限组
         * @param grantResults 权限申请结果
         * @param listener     授权交互回调
         * @return 是否拦截权限申请的提示显示
         */
        boolean showRationale(String[] permissions, int[] grantResults, UserChoiceListener listener);

        /**
         * 是否拦截权限被拒绝后的通知提示
         */
        boolean showDeniedRationale(String[] permissions, int[] grantResults, UserChoiceListener listener);
    }

    /**
     * Holds the texts for the built-in dialogs. Each setter returns this so calls can be chained.
     */
    public static class PermissionDialogConfig {
        private String title = "您需要申请权限以继续";
        private String settingsMessage = "需要打开设置页面去申请授权";
        private String rationale;

        public PermissionDialogConfig setTitle(String title) {
            // Null, empty or whitespace-only input is ignored and the current value is kept, so a
            // blank title can never replace the default.
            if (title != null && !title.trim().equals("")) {
                this.title = title;
            }
            return this;
        }

        public PermissionDialogConfig setRationale(String rationale) {
            if (rationale != null && !rationale.trim().equals("")) {
                this.rationale = rationale;
            }
            return this;
        }

        public PermissionDialogConfig setSettingsMessage(String settingsMessage) {
            if (settingsMessage != null && !settingsMessage.trim().equals("")) {
                this.settingsMessage = settingsMessage;
            }
            return this;
        }
    }
}
