package com.kwai.sdk.combus.util;

import android.app.Activity;

import com.kwai.sdk.combus.AppLifecycleManager;
import com.kwai.sdk.combus.GlobalData;
import com.kwai.sdk.combus.filelog.Logger;

/**
 * Runs the wrapped runnable only when GlobalData does not exclude the current activity. Otherwise
 * it waits for the next resume and checks again, possibly more than once.
 */
final class UiAttachRunnable implements Runnable {
    final Runnable runnable;

    UiAttachRunnable(Runnable runnable) {
        this.runnable = runnable;
    }

    @Override
    public void run() {
        Activity currentForegroundActivity = AppLifecycleManager.getInstance().getCurrentActivity();
        Logger.warn("KwaiUtils", " executeUiAttachActivity currentForegroundActivity :" + currentForegroundActivity);

        if (GlobalData.isActivityExcluded(currentForegroundActivity)) {
            Logger.warn("KwaiUtils", " attachNotRightActivity");
            AppLifecycleManager.getInstance().addLifecycleListener(new ActivityResumeListener(this));
        } else {
            runnable.run();
        }
    }
}
