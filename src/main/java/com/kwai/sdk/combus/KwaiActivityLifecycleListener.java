/*
 * Contract for per-activity lifecycle events and for finished child-activity results. The nested
 * adapter gives every method an empty body, so a listener can extend it instead of implementing
 * all seven methods.
 */
package com.kwai.sdk.combus;

import android.app.Activity;
import android.content.Intent;

/**
 * Activity callbacks that AppLifecycleManager hands on to its listeners.
 */
public interface KwaiActivityLifecycleListener {
    void onCreate(Activity activity);

    void onStart(Activity activity);

    void onResume(Activity activity);

    void onPause(Activity activity);

    void onStop(Activity activity);

    void onDestroy(Activity activity);

    /**
     * Unlike the lifecycle methods, this one also carries the request code, result code and data
     * returned by a finished child activity.
     */
    void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);

    /**
     * Does nothing on each callback; listeners override the ones they need.
     */
    class ActivityLifecycleAdapter implements KwaiActivityLifecycleListener {
        @Override
        public void onCreate(Activity activity) {
        }

        @Override
        public void onStart(Activity activity) {
        }

        @Override
        public void onResume(Activity activity) {
        }

        @Override
        public void onPause(Activity activity) {
        }

        @Override
        public void onStop(Activity activity) {
        }

        @Override
        public void onDestroy(Activity activity) {
        }

        @Override
        public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        }
    }
}
