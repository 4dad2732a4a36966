/*
 * Singleton that coordinates permission hint dialogs and privacy-agreement callbacks.
 * showPermissionHintDialog builds one text from the hints PermissionModel returns for each
 * requested permission and shows a PermissionHintDialog, stored under the permission names joined
 * in order. onRequestPermissionsResult rebuilds that key to find and dismiss the dialog, or
 * dismisses every dialog for an empty result. Dialog creation and listener registration are posted
 * through ThreadUtil.executeUI. The constructor registers a lifecycle listener that re-shows the
 * agreement dialog when the main activity resumes.
 */
package com.kwai.common.permission;

import android.Manifest;
import android.app.Activity;
import android.text.TextUtils;

import com.kwai.common.ActivityLifeCycleListenerImpl;
import com.kwai.common.GlobalData;
import com.kwai.common.KwaiGameSDK;
import com.kwai.common.dialog.RemindDialog;
import com.kwai.common.internal.log.Flog;
import com.kwai.common.permission.bean.PermissionBean;
import com.kwai.common.permission.model.PermissionModel;
import com.kwai.common.utils.PermissionUtil;
import com.kwai.common.utils.ThreadUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;

/***
 * 权限提醒接管类
 */
public class PermissionRemindManager {

    private final static String REQUEST_PHONE_PERMISSION = "all_in_request_phone_permission";//用于是否重新请求phone state权限
    private final static String PRIVACY_AGREE = "all_in_privacy_agree";//用户是否同意协议

    public interface PermissionAgreeClickListener {
        void onAgree();
    }

    /**
     * Filled only by setPrivacyAgreeListener, inside runnables posted through executeUI; null and
     * duplicate listeners are stored as given.
     */
    private List<PermissionAgreeClickListener> listenerList = new ArrayList<>();

    private final static String TAG = "PermissionRemindManager";

    private boolean delayRequestPhoneStatePermission;

    private RemindDialog remindDialog;//协议弹窗

    /**
     * When true, setAllinPrivacyAgreeListener fires a newly set listener at once instead of only
     * storing it.
     */
    private boolean isConfigCallback;

    /**
     * 显示协议界面
     */
    private boolean privacyRemind;

    /**
     * Compared by identity with the resumed activity to decide whether the agreement dialog is
     * shown again.
     */
    private Activity mainActivity;

    private boolean sdkIsInit;

    /**
     * Keys are the permission names concatenated without a separator, e.g. {"a","b"} gives "ab"; a
     * result arriving with the same names in another order yields a different key and finds
     * nothing.
     */
    private HashMap<String, PermissionHintDialog> permissionDialogs = new HashMap<>();

    private ActivityLifeCycleListenerImpl activityLifeCycleListener = new ActivityLifeCycleListenerImpl() {
        @Override
        public void onResume(Activity activity) {
            super.onResume(mainActivity);
            // Dismissing and then showing brings the held agreement dialog back on top each time
            // the main activity resumes.
            if (mainActivity == activity && remindDialog != null) {
                remindDialog.dismiss();
                remindDialog.show();
            }
        }
    };

    private ConfigResultListener configResultListener;


    private PermissionAgreeClickListener allinPrivacyListener;//白名单listener
    private PermissionAgreeClickListener permissionAgreeClickListener;//permissionAgree listener

    /**
     * The JVM initialises this holder on the first getInstance call, so the instance, and with it
     * the lifecycle listener registration, is created once and lazily.
     */
    private static class PermissionRemindManagerHolder {
        private static PermissionRemindManager INSTANCE = new PermissionRemindManager();
    }

    private PermissionRemindManager() {
        KwaiGameSDK.addActivityLifeCycleListener(activityLifeCycleListener);
    }

    public static PermissionRemindManager getInstance() {
        return PermissionRemindManagerHolder.INSTANCE;
    }

    /**
     * Runs the listener on the UI thread unless the privacy reminder is on and not agreed; because
     * getPrivacyAgreeState returns true, a non-null listener is always called.
     */
    private void allinAgreeCallback(final PermissionAgreeClickListener listener){
        if(!privacyRemind || getPrivacyAgreeState()){
            if(listener != null){
                ThreadUtil.executeUI(new Runnable() {
                    @Override
                    public void run() {
                        Flog.d(TAG,"allinAgreeCallback");
                        listener.onAgree();
                    }
                });
            }
        }
    }

    /**
     * 延迟请求phone state 权限
     */
    public void setDelayRequestPhoneStatePermission(boolean delay) {
        delayRequestPhoneStatePermission = delay;
    }


    /**
     * 单款SDK 设置协议callback
     */
    public void setPrivacyAgreeListener(final PermissionAgreeClickListener listener) {
        ThreadUtil.executeUI(new Runnable() {
            @Override
            public void run() {
                listenerList.add(listener);
            }
        });
    }

    /**
     * 所有sdk 设置协议callback
     */
    public void setAllinPrivacyAgreeListener(final PermissionAgreeClickListener listener){
        // Fires immediately only once isConfigCallback is set; the listener is stored either way,
        // replacing any earlier one.
        if(isConfigCallback){
            allinAgreeCallback(listener);
        }
        allinPrivacyListener = listener;
    }

    public void setConfigResultCallBackListener(final ConfigResultListener listener){
        configResultListener = listener;
    }

    public interface ConfigResultListener{
        void onCallBack();
    }

    public boolean isPrivacyRemind(){
        return privacyRemind;
    }

    /**
     * 请求权限说明信息
     */
    public void requestPermissionsInfo(String appId, PermissionModel.PermissionInfoListener permissionInfoListener){
        PermissionModel.getInstance().requestPermissionsInfo(appId,permissionInfoListener);
    }

    public boolean getPrivacyAgreeState(){
        // Hard-wired to true, so the agreement check in allinAgreeCallback passes whatever
        // privacyRemind holds.
        return true;
    }


    //显示权限说明弹窗
    public void requestPermissions(Activity activity, String[] permissons, PermissionUtil.PermissionType requestCode) {
        // Only shows the hint dialog; requestCode is ignored and no system permission request is
        // made by this method.
        showPermissionHintDialog(activity, permissons);
    }


    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        try {
            if (permissions == null) {
                return;
            }
            // Same concatenation as showPermissionHintDialog, so a result for the same array in
            // the same order closes the matching dialog.
            StringBuilder permissionKeyBuilder = new StringBuilder();
            for (String permission : permissions) {
                permissionKeyBuilder.append(permission);
            }
            if (permissionDialogs.containsKey(permissionKeyBuilder.toString())) {
                PermissionHintDialog dialog = permissionDialogs.remove(permissionKeyBuilder.toString());
                dialog.dismiss();
            }
            Flog.e(TAG, "onRequestPermissionsResult: " + permissionKeyBuilder.toString());
            // An empty array, as Android delivers for an interrupted request, closes every open
            // hint; removing through the iterator avoids ConcurrentModificationException while
            // walking the key set.
            if (permissions.length == 0) {
                //dismiss 记录
                Iterator<String> it = permissionDialogs.keySet().iterator();
                while (it.hasNext()) {
                    String key = it.next();
                    permissionDialogs.get(key).dismiss();
                    it.remove();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void showPermissionHintDialog(final Activity activity, final String[] permissons) {
        ThreadUtil.executeUI(new Runnable() {
            @Override
            public void run() {
                // Null or empty input shows nothing and records nothing.
                if (permissons != null && permissons.length > 0) {
                    // First pass notes whether write-storage and fine-location are present, so the
                    // second pass can skip READ_EXTERNAL_STORAGE and ACCESS_COARSE_LOCATION hints
                    // when their broader counterpart is requested.
                    boolean storage = false;
                    boolean hasLocation = false;
                    for (int i = 0; i < permissons.length; i++) {
                        if (Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(permissons[i])) {
                            storage = true;
                            // The scan goes on to the next entry, so a fine-location entry
                            // listed after WRITE_EXTERNAL_STORAGE is still seen.
                            continue;
                        }
                        if (Manifest.permission.ACCESS_FINE_LOCATION.equals(permissons[i])) {
                            hasLocation = true;
                        }
                    }

                    StringBuilder permissionKeys = new StringBuilder();
                    StringBuilder builder = new StringBuilder();
                    for (int i = 0; i < permissons.length; i++) {
                        String permission = permissons[i];
                        // Every name goes into the key, skipped ones included, so the key matches
                        // the one rebuilt in onRequestPermissionsResult.
                        permissionKeys.append(permission);
                        if (Manifest.permission.READ_EXTERNAL_STORAGE.equals(permission)
                                && storage) {
                            continue;
                        }
                        if (Manifest.permission.ACCESS_COARSE_LOCATION.equals(permission)
                                && hasLocation) {
                            continue;
                        }
                        PermissionBean.PermissionsBean bean
                                = PermissionModel.getInstance().findPermissionHint(permission);
                        if (bean == null) {
                            continue;
                        }
                        builder.append(bean.getDesc());
                        // The separator is decided by array position, not by whether later hints
                        // exist; e.g. [WRITE_EXTERNAL_STORAGE, READ_EXTERNAL_STORAGE] appends
                        // "hintW\n" and then skips READ, leaving a trailing newline.
                        if (i != permissons.length - 1) {
                            builder.append("\n");
                        }
                    }
                    String desc = builder.toString();
                    Flog.e(TAG, "showPermissionHintDialog: " + desc + activity);
                    // When no permission has a hint the text is empty and no dialog is created or
                    // recorded.
                    if (!TextUtils.isEmpty(desc)) {
                        // Skipped entries append nothing, so at most one trailing newline can
                        // remain, and cutting at its last index removes exactly that character.
                        if (desc.endsWith("\n")) {
                            desc = desc.substring(0, desc.lastIndexOf("\n"));
                        }
                        PermissionHintDialog dialog = new PermissionHintDialog(activity).setDescText(desc);
                        dialog.show();
                        // Putting under an existing key replaces the map entry, so an earlier
                        // dialog with that key is no longer reachable from the map.
                        permissionDialogs.put(permissionKeys.toString(), dialog);
                    }
                }
            }
        });
    }

    public boolean isDelayAppCreate() {
        boolean isDelayAppCreate = false;
        Properties properties = GlobalData.getProperties();
        // Only a case-insensitive "true" enables the delay; a missing key yields null and so
        // false, while a null Properties object would throw here.
        if ("true".equalsIgnoreCase(properties.getProperty("delay_app_create"))) {
            isDelayAppCreate = true;
        }
        return isDelayAppCreate;
    }

}
