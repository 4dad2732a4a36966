/*
 * Waits for the next activity resume, then passes the wrapped runnable back to
 * AppUtils.runOnUiReady and removes itself from AppLifecycleManager.
 */
package com.kwai.sdk.combus.util;

import android.app.Activity;

import com.kwai.sdk.combus.AppLifecycleManager;
import com.kwai.sdk.combus.KwaiActivityLifecycleListener;

class ActivityResumeListener extends KwaiActivityLifecycleListener.ActivityLifecycleAdapter {
    final UiAttachRunnable uiAttachRunnable;

    ActivityResumeListener(UiAttachRunnable uiAttachRunnable) {
        this.uiAttachRunnable = uiAttachRunnable;
    }

    @Override
    public void onResume(Activity activity) {
        super.onResume(activity);
        // The inner runnable is passed rather than the wrapper, so runOnUiReady wraps it again and
        // the excluded-activity check repeats on this resume.
        AppUtils.runOnUiReady(uiAttachRunnable.runnable);
        AppLifecycleManager.getInstance().removeLifecycleListener(this);
    }
}
