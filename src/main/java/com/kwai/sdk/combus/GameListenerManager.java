/*
 * Keeps three listener lists, one for each kind of Activity callback, and passes each callback to
 * every listener registered for it, in the order they were added. Adding ignores null and a
 * listener already present, and removing one that is absent does nothing. Permission results
 * arrive as parallel arrays of names and result codes. They are split into granted and denied name
 * arrays before dispatch, so listeners never see the raw codes.
 */
package com.kwai.sdk.combus;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Hands the game Activity's callbacks (forwarded through KwaiSdk, or from the SDK's own
 * permission screen) to the SDK parts that registered for them.
 */
public class GameListenerManager {

    private static final GameListenerManager INSTANCE = new GameListenerManager();

    // Copy-on-write: a listener may remove itself while being called.
    private final List<PermissionsResultListener> permissionListeners = new CopyOnWriteArrayList<>();
    private final List<ActivityResultListener> activityResultListeners = new CopyOnWriteArrayList<>();
    private final List<ConfigurationChangeListener> configurationListeners = new CopyOnWriteArrayList<>();

    public static GameListenerManager getInstance() {
        return INSTANCE;
    }

    public void addPermissionResultListener(PermissionsResultListener listener) {
        // The contains check means a listener added twice is still called only once per event.
        if (listener != null && !permissionListeners.contains(listener)) {
            permissionListeners.add(listener);
        }
    }

    public void removePermissionResultListener(PermissionsResultListener listener) {
        permissionListeners.remove(listener);
    }

    public void addActivityResultListener(ActivityResultListener listener) {
        if (listener != null && !activityResultListeners.contains(listener)) {
            activityResultListeners.add(listener);
        }
    }

    public void removeActivityResultListener(ActivityResultListener listener) {
        activityResultListeners.remove(listener);
    }

    public void addConfigurationChangeListener(ConfigurationChangeListener listener) {
        if (listener != null && !configurationListeners.contains(listener)) {
            configurationListeners.add(listener);
        }
    }

    public void removeConfigurationChangeListener(ConfigurationChangeListener listener) {
        configurationListeners.remove(listener);
    }

    /**
     * Splits the names by their results: a name without a result counts as denied.
     */
    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        // Names are walked by index. When grantResults is null or shorter than permissions, for
        // example three names with two results, each name without a result goes to the denied
        // list.
        List<String> granted = new ArrayList<>();
        List<String> denied = new ArrayList<>();
        // A null permissions array still dispatches, with both arrays empty.
        if (permissions != null) {
            for (int i = 0; i < permissions.length; i++) {
                if (grantResults != null && i < grantResults.length
                        && grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                    granted.add(permissions[i]);
                } else {
                    denied.add(permissions[i]);
                }
            }
        }
        // Both arrays are built once, and the same instances are handed to every listener.
        String[] grantedPermissions = granted.toArray(new String[0]);
        String[] deniedPermissions = denied.toArray(new String[0]);
        // Iterating a copy-on-write list walks a snapshot, so a listener added during dispatch is
        // first called on the next event.
        for (PermissionsResultListener listener : permissionListeners) {
            listener.onRequestPermissionsResult(activity, requestCode, grantedPermissions, deniedPermissions);
        }
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        for (ActivityResultListener listener : activityResultListeners) {
            listener.onActivityResult(activity, requestCode, resultCode, data);
        }
    }

    public void onConfigurationChanged(Activity activity, Configuration newConfig) {
        for (ConfigurationChangeListener listener : configurationListeners) {
            listener.onConfigurationChanged(activity, newConfig);
        }
    }

    /**
     * Called with names split by outcome; coming from this manager, either array may be empty but
     * is never null.
     */
    public interface PermissionsResultListener {
        void onRequestPermissionsResult(Activity activity, int requestCode, String[] grantedPermissions, String[] deniedPermissions);
    }

    public interface ActivityResultListener {
        void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);
    }

    public interface ConfigurationChangeListener {
        void onConfigurationChanged(Activity activity, Configuration newConfig);
    }
}
