/*
 * Resolves layouts, ids, drawables, styles, animations and strings by resource name at run time.
 * Each lookup goes to ResourceUtil with the matching resource type. The view finders chain the id
 * lookup into findViewById on an Activity or on a parent view.
 */
package com.kwai.common.internal.manager;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.kwai.sdk.combus.util.ResourceUtil;

/**
 * Finds the older stack's resources by name; the lookup itself is the newer stack's ResourceUtil.
 * An unknown name gives id 0 (and an empty string for getString).
 */
public class ResourceManager {

    public static int findLayoutByName(Context context, String name) {
        return ResourceUtil.getLayoutId(context, name);
    }

    public static int findIdByName(Context context, String name) {
        return ResourceUtil.getId(context, name);
    }

    public static View findViewByName(Activity activity, String name) {
        return activity.findViewById(findIdByName(activity, name));
    }

    /**
     * Searches only the parent's subtree; the context serves only to turn the name into an id.
     */
    public static View findViewByName(Context context, View parent, String name) {
        return parent.findViewById(findIdByName(context, name));
    }

    public static int findDrawableByName(Context context, String name) {
        return ResourceUtil.getResourceId(context, name, "drawable");
    }

    public static int findStyleId(Context context, String name) {
        return ResourceUtil.getStyleId(context, name);
    }

    public static int findAnimByName(Context context, String name) {
        return ResourceUtil.getResourceId(context, name, "anim");
    }

    public static String getString(Context context, String name) {
        int id = ResourceUtil.getResourceId(context, name, "string");
        // Checking for 0 first keeps context.getString from throwing Resources.NotFoundException
        // when the name is unknown.
        return id == 0 ? "" : context.getString(id);
    }
}
