package com.kwai.sdk.combus.util;

import android.app.Activity;

import com.kwai.sdk.combus.AppLifecycleManager;
import com.kwai.sdk.combus.GlobalData2;
import com.kwai.sdk.combus.filelog.Logger;

/**
 * Runs the wrapped runnable only when GlobalData2 does not exclude the current activity. Otherwise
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

        if (GlobalData2.isActivityExcluded(currentForegroundActivity)) {
            Logger.warn("KwaiUtils", " attachNotRightActivity");
            AppLifecycleManager.getInstance().addLifecycleListener(new ActivityResumeListener(this));
        } else {
            runnable.run();
        }
    }
}
