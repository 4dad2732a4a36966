/*
 * Turns a catalog path into what the router opens. getView instantiates the path's target class as
 * a FrameView by reflection, and getIntent builds an explicit Intent for the target activity. Each
 * returns null when the path's authority does not match or its target name is empty, and the
 * router treats null as nothing to open.
 */
package com.kwai.common.internal.router;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.kwai.common.internal.log.Flog;
import com.kwai.opensdk.view.FrameView;

import java.lang.reflect.Constructor;

public class KwaiRouterLibrarian {

    private static final String TAG = "KwaiRouterDictionary";

    private KwaiRouterLibrarian() {

    }

    public static KwaiRouterLibrarian getInstance() {
        return KwaiRouterDictionaryHolder.INSTANCE;
    }

    public FrameView getView(KwaiRouterCatalog catalogRoot, Activity currentActivity, Bundle params) {
        if (catalogRoot.authority() != KwaiRouterCatalog.Authority.VIEW) {
            return null;
        }

        String targetViewClassName = catalogRoot.target();
        if (TextUtils.isEmpty(targetViewClassName)) {
            return null;
        }
        // First attempt uses a public constructor taking (Activity, Bundle), given the params
        // Bundle itself. Any failure, such as a missing class, a missing constructor or a target
        // that is not a FrameView, is logged and the second form is tried.
        try {
            Class<?> frameViewClass = Class.forName(targetViewClassName);
            Constructor<?> targetViewConstructor = frameViewClass.getConstructor(Activity.class, Bundle.class);
            return (FrameView) targetViewConstructor.newInstance(currentActivity, params);
        } catch (Exception e) {
            Log.e(TAG, Log.getStackTraceString(e));
        }

        // Second attempt uses a public (Activity, Intent) constructor; null is returned only when
        // both forms fail.
        try {

            Class<?> frameViewClass = Class.forName(targetViewClassName);
            Constructor<?> targetViewConstructor = frameViewClass.getConstructor(Activity.class, Intent.class);

            Intent intent = new Intent();
            // All params are copied as extras, whatever their type.
            intent.putExtras(params);

            return (FrameView) targetViewConstructor.newInstance(currentActivity, intent);

        } catch (Exception e) {
            Flog.e(TAG, Log.getStackTraceString(e));
        }

        return null;
    }

    public Intent getIntent(KwaiRouterCatalog catalogRoot, Activity currentActivity, Bundle params) {
        if (catalogRoot.authority() != KwaiRouterCatalog.Authority.ACTIVITY) {
            return null;
        }

        String targetActivityClassName = catalogRoot.target();
        if (TextUtils.isEmpty(targetActivityClassName)) {
            return null;
        }

        Intent intent = new Intent();
        // setClassName with a Context uses that context's package name, so the target is looked up
        // as an activity of this app.
        intent.setClassName(currentActivity, targetActivityClassName);
        intent.putExtras(params);
        return intent;
    }

    private static class KwaiRouterDictionaryHolder {
        private static KwaiRouterLibrarian INSTANCE = new KwaiRouterLibrarian();
    }
}
