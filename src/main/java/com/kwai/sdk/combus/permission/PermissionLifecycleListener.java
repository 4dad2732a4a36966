/*
 * One-shot retry hook. On the first resume of a non-excluded activity, it unregisters itself and
 * asks PermissionRemindManager2 to show the privacy dialog, subject to the SDK privacy-dialog
 * setting.
 */
package com.kwai.sdk.combus.permission;

import android.app.Activity;

import com.kwai.sdk.combus.AppLifecycleManager;
import com.kwai.sdk.combus.GlobalData2;
import com.kwai.sdk.combus.KwaiActivityLifecycleListener;

public class PermissionLifecycleListener extends KwaiActivityLifecycleListener.ActivityLifecycleAdapter {
    @Override
    public void onResume(Activity activity) {
        if (GlobalData2.isActivityExcluded(activity)) {
            return;
        }
        AppLifecycleManager.getInstance().removeLifecycleListener(this);
        PermissionRemindManager2.showPrivacyDialogIfNeed(GlobalData2.isSdkPrivacyDialogUsed());
    }

}
