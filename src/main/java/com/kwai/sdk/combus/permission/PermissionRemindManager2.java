/*
 * Central singleton for privacy consent and permission hints. The privacy path shows a consent
 * dialog on the main thread over the foreground activity, and falls back to a one-shot lifecycle
 * retry when there is none. While the dialog is up, it watches resumes and pauses to redisplay or
 * tear it down. Declining leads to a reconfirm dialog whose refusal ends the process; agreeing
 * persists a flag and posts a PrivacyAgreeEvent. The permission path queues a PermissionHintDialog
 * keyed by the concatenated permission names, and dismissHintDialogs removes it, so a result
 * arriving within 500 ms keeps it from appearing.
 */
package com.kwai.sdk.combus.permission;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.os.Process;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;

import com.kwai.sdk.InnerSdk;
import com.kwai.sdk.activity.KwaiWebViewActivity;
import com.kwai.sdk.combus.AppLifecycleManager;
import com.kwai.sdk.combus.GlobalData2;
import com.kwai.sdk.combus.KwaiActivityLifecycleListener;
import com.kwai.sdk.combus.SdkConfig;
import com.kwai.sdk.combus.bean.PermissionBean;
import com.kwai.sdk.combus.event.PrivacyAgreeEvent;
import com.kwai.sdk.combus.filelog.Logger;
import com.kwai.sdk.combus.net.UrlConfig;
import com.kwai.sdk.combus.report.EventReporter;
import com.kwai.sdk.combus.rx.RxBus;
import com.kwai.sdk.combus.util.AppUtils;
import com.kwai.sdk.combus.util.ResourceUtil;
import com.kwai.sdk.combus.util.SpUtils;
import com.kwai.sdk.combus.view.RemindDialog;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Iterator;

public class PermissionRemindManager2 {
    private static final String TAG = "PermissionRemindManager";

    /**
     * Registered by showPrivacyDialog when no usable foreground activity exists; it removes itself
     * on the next qualifying resume.
     */
    PermissionLifecycleListener permissionLifecycleListener = new PermissionLifecycleListener();
    /**
     * Keys are the requested permission names joined in order with no separator, e.g. {A, B} gives
     * "AB". Entries are added by showPermissionHintDialog and removed by dismissHintDialogs, and a
     * repeated key replaces the earlier entry.
     */
    final HashMap<String, PermissionHintDialog> pendingHintDialogs = new HashMap<>();
    /**
     * Watches resumes and pauses while the privacy dialog is up; it is nulled once consent is
     * recorded and the dialog is cancelled or dismissed.
     */
    KwaiActivityLifecycleListener.ActivityLifecycleAdapter activityLifecycleListener;
    /**
     * The activity the privacy dialog was last shown on; onPause compares the paused activity
     * against it to decide whether to tear the dialog down.
     */
    WeakReference<Activity> currentActivity;
    private RemindDialog reconfirmDialog;
    RemindDialog privacyDialog;

    /**
     * Holder idiom: the instance is created on the first getInstance call, and class
     * initialization makes that creation thread-safe.
     */
    private static class InstanceHolder {
        private static final PermissionRemindManager2 INSTANCE = new PermissionRemindManager2();
    }

    private PermissionRemindManager2() {
        activityLifecycleListener = new KwaiActivityLifecycleListener.ActivityLifecycleAdapter() {

            @Override
            public void onResume(Activity activity) {
                super.onResume(activity);
                // Resumes of KwaiWebViewActivity are ignored, so resuming that activity does not
                // put a privacy dialog over it.
                if (activity instanceof KwaiWebViewActivity) {
                    return;
                }
                Logger.verbose(TAG, " onResume : " + activity);
                // 判定为false时, 需执行展示隐私协议弹框逻辑
                if (!InnerSdk.isAgreePrivacy()) {
                    // Pairs with onPause, which dismisses the dialog on the paused activity, so
                    // each qualifying resume rebuilds it while consent is missing.
                    showPrivacyDialog();
                }
            }

            @Override
            public void onPause(Activity activity) {
                super.onPause(activity);
                Logger.verbose(TAG, " onPause : " + activity);
                if (currentActivity == null) {
                    return;
                }
                Activity prevActivity = currentActivity.get();
                if (currentActivity.get() == null) {
                    return;
                }
                // Only the activity holding the dialog matters. The privacy dialog takes
                // precedence, so when both exist only it is dismissed and reconfirmDialog keeps
                // its reference.
                if (prevActivity == activity && (privacyDialog != null || reconfirmDialog != null)) {
                    currentActivity = null;
                    if (privacyDialog != null) {
                        privacyDialog.dismiss();
                        privacyDialog = null;
                    } else {
                        reconfirmDialog.dismiss();
                        reconfirmDialog = null;
                    }
                }
            }
        };
    }

    public static PermissionRemindManager2 getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * Static entry point used by PermissionLifecycleListener; passing false makes the call do
     * nothing.
     */
    public static void showPrivacyDialogIfNeed(boolean showPrivacyDialog) {
        Logger.verbose(TAG, " showPrivacyDialogIfNeed:" + showPrivacyDialog);
        PermissionRemindManager2.getInstance().maybeShowPrivacyDialog(showPrivacyDialog);
    }

    /**
     * Both consent flags are stored as the strings "true" or "false" in the all_config_channel
     * preferences, and a missing value reads as "false".
     */
    private boolean isAllPrivacyAgreed() {
        return "true".equals(SpUtils.getString(GlobalData2.getContext(), "all_config_channel", "all_in_privacy_agree", "false"));
    }

    private boolean isGamePrivacyAgreed() {
        return "true".equals(SpUtils.getString(GlobalData2.getContext(), "all_config_channel", "game_in_privacy_agree", "false"));
    }

    private void setGamePrivacyAgreed(boolean agree) {
        Logger.verbose(TAG, "setGamePrivacyAgreeState: " + agree);
        SpUtils.putString(GlobalData2.getContext(), "all_config_channel", "game_in_privacy_agree", String.valueOf(agree));
    }

    /**
     * Shown when the privacy dialog is declined or closed. It cannot be cancelled, so the user
     * must choose: the positive button reports and reopens the privacy dialog, while the negative
     * and close buttons report and kill the app's own process.
     */
    private void showReconfirmDialog(final Activity activity) {
        reconfirmDialog = new RemindDialog(activity)
                .setTitleText("\u63d0\u793a")
                .setPositiveText("\u53bb\u540c\u610f")
                .setNegativeText("\u6682\u4e0d")
                .setDescText("\u60a8\u9700\u8981\u540c\u610f\u300a\u9690\u79c1\u6743\u9650\u653f\u7b56\u300b\u624d\u80fd\u7ee7\u7eed\u4f7f\u7528\u6211\u4eec\u7684\u670d\u52a1\u54e6")
                .setDescGravity(Gravity.CENTER_HORIZONTAL)
                .setTextScrollable(false)
                .dialogNotCancelable()
                .setPositiveListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        EventReporter.reportEvent("allin_sdk_privacy_policy_reconfirmation_agree");
                        PermissionRemindManager2.this.showPrivacyDialog();
                        // Cleared so a later onPause no longer targets this dialog.
                        reconfirmDialog = null;
                    }
                }).setNegativeListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        EventReporter.reportEvent("allin_sdk_privacy_policy_reconfirmation_disagree");
                        Process.killProcess(Process.myPid());
                    }
                })
                .setCloseBtnListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        EventReporter.reportEvent("allin_sdk_privacy_policy_reconfirmation_disagree");
                        Process.killProcess(Process.myPid());
                    }
                });

        reconfirmDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                EventReporter.reportEvent("allin_sdk_privacy_policy_reconfirmation");
            }
        });
        reconfirmDialog.show();
    }

    /**
     * Set by dismissHintDialogs the first time a result key contains WRITE_EXTERNAL_STORAGE; the
     * key is used as it is spelled.
     */
    private boolean isStoragePermissionRequested() {
        return "true".equals(SpUtils.getString(GlobalData2.getContext(), "all_config_channel", "all_in_request_stroage_permission", "false"));
    }

    private void markStoragePermissionRequested() {
        SpUtils.putString(GlobalData2.getContext(), "all_config_channel", "all_in_request_stroage_permission", "true");
    }

    /**
     * Nothing happens when the caller opts out or InnerSdk already reports consent; otherwise the
     * dialog is built later on the main thread.
     */
    public synchronized void maybeShowPrivacyDialog(boolean showPrivacyDialog) {
        if (!showPrivacyDialog) {
            return;
        }

        if (InnerSdk.isAgreePrivacy()) {
            return;
        }
        showPrivacyDialog();
    }

    /**
     * True if either the game-level flag or the all-in flag was stored as "true"; the game flag is
     * checked first.
     */
    public boolean isPrivacyAgreed() {
        if (isGamePrivacyAgreed()) {
            return true;
        }
        return isAllPrivacyAgreed();
    }

    /**
     * Returns false with no side effects when InnerSdk already reports consent. Otherwise it
     * persists the game flag and posts a PrivacyAgreeEvent carrying the report flag.
     */
    public boolean agreePrivacy(boolean reportAgreeEvent) {
        if (InnerSdk.isAgreePrivacy()) {
            return false;
        }
        setGamePrivacyAgreed(true);
        RxBus.instance.post(new PrivacyAgreeEvent(reportAgreeEvent));
        return true;
    }

    public void showPrivacyDialog() {
        // Posted to the main thread because it creates and shows dialogs.
        AppUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                Activity activity = GlobalData2.getForegroundActivity();
                Logger.verbose(TAG, "showPermissionRemindDialog: " + activity);
                if (activity == null || activity.isFinishing()) {
                    Logger.verbose(TAG, "activity is illegal...");
                    // With no usable activity, the one-shot listener retries on the next
                    // non-excluded resume instead of showing the dialog now.
                    AppLifecycleManager.getInstance().addLifecycleListener(permissionLifecycleListener);
                    return;
                }
                currentActivity = new WeakReference<>(activity);
                // The resource text is used as a format string. Blank-line paragraph breaks become
                // <br> because Html.fromHtml collapses plain newlines.
                String completePrivacyDesc = ResourceUtil.getString(GlobalData2.getContext(), "kwai_sdk_permission_remind").replaceAll("\n\n", "<br>");
                StringBuilder privacyClickableStrBuilder = new StringBuilder();
                privacyClickableStrBuilder.append("请您充分阅读并理解《").append("<a href=\"").append(UrlConfig.getPrivacyPolicyUrl()).append("\">").append("隐私权保护政策").append("</a>").append("》和《").append("<a href=\"").append(UrlConfig.getUserAgreementUrl()).append("\">").append("用户协议").append("</a>").append("》");
                // The link markup built above fills the format string's first specifier, so the
                // two policy URLs become anchors after Html.fromHtml.
                String formattedPrivacyDesc = String.format(completePrivacyDesc, privacyClickableStrBuilder.toString());
                privacyDialog = new RemindDialog(activity)
                        .setTitleText("\u6e29\u99a8\u63d0\u793a")
                        .setPositiveText("\u540c\u610f")
                        .setNegativeText("\u4e0d\u540c\u610f")
                        .dialogNotCancelable()
                        .setDescText(Html.fromHtml(formattedPrivacyDesc))
                        .setTextScrollable(true)
                        .setPositiveListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Persists consent and posts the event with its report flag set;
                                // the boolean result is not used.
                                PermissionRemindManager2.this.agreePrivacy(true);
                                EventReporter.reportEvent("allin_sdk_privacy_policy_agree");
                            }
                        }).setNegativeListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                EventReporter.reportEvent("allin_sdk_privacy_policy_disagree");
                                // Uses the activity captured when this dialog was built, so the
                                // reconfirm dialog appears on the same screen.
                                showReconfirmDialog(activity);
                            }
                        }).setCloseBtnListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                EventReporter.reportEvent("allin_sdk_privacy_policy_disagree");
                                showReconfirmDialog(activity);
                            }
                        });

                privacyDialog.setOnShowListener(new DialogInterface.OnShowListener() {
                    @Override
                    public void onShow(DialogInterface dialog) {
                        EventReporter.reportEvent("allin_sdk_privacy_policy_show");
                    }
                });
                privacyDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        Logger.verbose(TAG, "privacy onCancel");
                        // Cancel and dismiss both unregister the resume/pause watcher, but only
                        // once consent is recorded. A decline leaves it active, so the next resume
                        // shows the dialog again.
                        if (activityLifecycleListener != null && InnerSdk.isAgreePrivacy()) {
                            AppLifecycleManager.getInstance().removeLifecycleListener(activityLifecycleListener);
                            activityLifecycleListener = null;
                        }
                    }
                });
                privacyDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        Logger.verbose(TAG, "privacy dimission");
                        if (activityLifecycleListener != null && InnerSdk.isAgreePrivacy()) {
                            AppLifecycleManager.getInstance().removeLifecycleListener(activityLifecycleListener);
                            activityLifecycleListener = null;
                        }
                    }
                });
                privacyDialog.show();
                // Registered after each show; only the cancel or dismiss handlers unregister it,
                // and only once consent exists.
                AppLifecycleManager.getInstance().addLifecycleListener(activityLifecycleListener);
            }
        });
    }

    /**
     * Rebuilds the same concatenated key as showPermissionHintDialog from the given array, then
     * dismisses and forgets the matching pending dialog. An empty array clears every pending
     * dialog, and a null array does nothing. Exceptions are printed and swallowed.
     */
    public void dismissHintDialogs(String[] permissions) {
        if (permissions == null) {
            return;
        }
        try {
            StringBuilder key = new StringBuilder();
            for (String permission : permissions) {
                key.append(permission);
            }
            // This is a substring test on the joined key, so WRITE_EXTERNAL_STORAGE anywhere in
            // the set sets the storage flag.
            if (key.toString().contains(Manifest.permission.WRITE_EXTERNAL_STORAGE) && !isStoragePermissionRequested()) {
                markStoragePermissionRequested();
            }

            if (pendingHintDialogs.containsKey(key.toString())) {
                // remove returns the dialog, so one call both unregisters and dismisses it. A
                // dialog not yet shown then has its delayed task find no key, and it never
                // appears.
                pendingHintDialogs.remove(key.toString()).dismiss();
            }

            Logger.verbose(TAG, "onRequestPermissionsResult: " + key.toString());
            //权限为空时关闭全部提示框
            if (permissions.length == 0) {
                Iterator<String> iterator = pendingHintDialogs.keySet().iterator();
                while (iterator.hasNext()) {
                    String next = iterator.next();
                    // Removal goes through the iterator so the map can be emptied while it is
                    // being walked.
                    pendingHintDialogs.get(next).dismiss();
                    iterator.remove();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 显示权限提示框
     *
     * @param permission 权限集合
     */
    public void showPermissionHintDialog(final Activity activity, final String[] permission) {
        AppUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                String show;
                StringBuilder desc = new StringBuilder();
                StringBuilder keyBuilder = new StringBuilder();
                boolean hasFineLocation = false;
                boolean hasWriteStoragePermission = false;

                if (permission != null && permission.length > 0) {
                    // The first pass only records whether the broader storage and location
                    // permissions are present, which the second pass needs before it meets the
                    // narrower ones.
                    for (int i = 0; i < permission.length; i++) {
                        if (Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(permission[i])) {
                            hasWriteStoragePermission = true;
                        }
                        if (Manifest.permission.ACCESS_FINE_LOCATION.equals(permission[i])) {
                            hasFineLocation = true;
                        }
                    }
                    for (int i = 0; i < permission.length; i++) {
                        String permissionName = permission[i];
                        // Every name, including skipped ones, goes into the key so it matches the
                        // key dismissHintDialogs builds from the same array.
                        keyBuilder.append(permissionName);

                        // The read-storage and coarse-location descriptions are left out when the
                        // broader write-storage or fine-location permission is also in the array.
                        if (Manifest.permission.READ_EXTERNAL_STORAGE.equals(permissionName) && hasWriteStoragePermission) {
                            continue;
                        }
                        if (Manifest.permission.ACCESS_COARSE_LOCATION.equals(permissionName) && hasFineLocation) {
                            continue;
                        }
                        PermissionBean data = findPermissionBean(permissionName);
                        if (data != null) {
                            desc.append(data.getDesc());

                            // A newline follows each described entry except the one at the last
                            // index.
                            if (i != permission.length - 1) {
                                desc.append("\n");
                            }
                        }
                    }
                    show = desc.toString();
                    Logger.verbose(TAG, "showPermissionHintDialog: " + show + activity);
                    if (!TextUtils.isEmpty(show)) {
                        // Example: {WRITE_EXTERNAL_STORAGE, READ_EXTERNAL_STORAGE} describes only
                        // the write entry at index 0, which gets a newline because it is not last;
                        // this trims that trailing newline.
                        if (show.endsWith("\n")) {
                            show = show.substring(0, show.lastIndexOf("\n"));
                        }
                        // The dialog is built now on the given activity but shown only by the
                        // delayed task below.
                        final PermissionHintDialog dialog = new PermissionHintDialog(activity).setMessage(show);
                        //500毫秒后如果onRequestPermissionsResult回调没有调用，则自动显示dialog
                        AppUtils.runOnMainThreadDelayed(new Runnable() {
                            @Override
                            public void run() {
                                //延时期间权限回调可能已走完，此时直接返回
                                if (!pendingHintDialogs.containsKey(keyBuilder.toString())) {
                                    return;
                                }
                                if (activity == null || activity.isFinishing()) {
                                    return;
                                }
                                try {
                                    // Dialog.show can throw if the activity's window is already
                                    // gone, so failures are printed rather than propagated.
                                    dialog.show();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }, 500);
                        // Registered at once so the delayed task and dismissHintDialogs can find
                        // it by key; a request with the same key replaces the previous entry.
                        pendingHintDialogs.put(keyBuilder.toString(), dialog);
                    }
                }
            }
        });
    }

    /**
     * Scans SdkConfig's permission beans in order for an exact code match. It returns null when
     * the list is null, empty or has no match, and then the caller adds no description line.
     */
    public PermissionBean findPermissionBean(String code) {
        if (SdkConfig.getPermissionBeans() == null || SdkConfig.getPermissionBeans().size() == 0) {
            return null;
        }
        for (PermissionBean data : SdkConfig.getPermissionBeans()) {
            if (data.getCode().equals(code)) {
                return data;
            }
        }
        return null;
    }

}
