package com.kwai.sdk.combus;

import android.app.Activity;

/**
 * The activity on top, as AppLifecycleManager tracks it.
 */
public class ActivityStack {
    private static final ActivityStack instance = new ActivityStack();

    public static ActivityStack getInstance() {
        return instance;
    }

    public Activity getTopActivity() {
        return AppLifecycleManager.getInstance().getCurrentActivity();
    }
}
