package com.kwai.sdk;

import android.os.Build;
import android.webkit.WebView;

import com.kwai.sdk.combus.GlobalData2;
import com.kwai.sdk.combus.event.PrivacyAgreeEvent;
import com.kwai.sdk.combus.rx.RxBus;
import com.kwai.sdk.combus.util.AppUtils;
import com.kwai.sdk.combus.util.SpUtils;

/**
 * The SDK's inner calls: the privacy flag (stored where PermissionRemindManager2 keeps it), the
 * background executor and the WebView data directory of a secondary process.
 */
public class InnerSdk {
    private static boolean webviewSuffixSet;

    public static boolean isAgreePrivacy() {
        return "true".equals(SpUtils.getString(GlobalData2.getContext(), "all_config_channel", "game_in_privacy_agree", "false"))
                || "true".equals(SpUtils.getString(GlobalData2.getContext(), "all_config_channel", "all_in_privacy_agree", "false"));
    }

    public static void setPrivacyAgree() {
        if (isAgreePrivacy()) {
            return;
        }
        SpUtils.putString(GlobalData2.getContext(), "all_config_channel", "game_in_privacy_agree", "true");
        RxBus.INSTANCE.post(new PrivacyAgreeEvent(true));
    }

    public static void execute(Runnable runnable) {
        GlobalData2.runInBackground(runnable);
    }

    /**
     * Android 9+ needs a WebView data directory per process: a process other than the main one
     * takes its process name as the suffix, once, before its first WebView.
     */
    public static synchronized void setWebviewSuffix() {
        if (webviewSuffixSet || Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            return;
        }
        webviewSuffixSet = true;
        if (!AppUtils.isMainProcess(GlobalData2.getContext())) {
            try {
                WebView.setDataDirectorySuffix(AppUtils.getProcessName(GlobalData2.getContext()));
            } catch (IllegalStateException ignored) {
                // A WebView already ran in this process: it keeps the directory it has.
            }
        }
    }
}
