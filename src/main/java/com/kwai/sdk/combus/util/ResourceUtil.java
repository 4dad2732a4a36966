package com.kwai.sdk.combus.util;

import android.app.Activity;
import android.content.Context;
import android.view.View;

/**
 * Finds the SDK's resources by name (through getIdentifier in the app's package); 0 when a name
 * is unknown.
 */
public class ResourceUtil {

    public static int getResourceId(Context context, String name, String type) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    public static int getId(Context context, String name) {
        return getResourceId(context, name, "id");
    }

    public static int getLayoutId(Context context, String name) {
        return getResourceId(context, name, "layout");
    }

    public static int getStyleId(Context context, String name) {
        return getResourceId(context, name, "style");
    }

    public static int getViewId(Context context, String name) {
        return getResourceId(context, name, "id");
    }

    public static int getLayout(Context context, String name) {
        return getResourceId(context, name, "layout");
    }

    public static int getDrawableId(Context context, String name) {
        return getResourceId(context, name, "drawable");
    }

    /**
     * The id of a drawable (as getDrawableId).
     */
    public static int getDrawable(Context context, String name) {
        return getDrawableId(context, name);
    }

    public static int getAnimId(Context context, String name) {
        return getResourceId(context, name, "anim");
    }

    /**
     * The text of the string resource name; "" when there is none.
     */
    public static String getString(Context context, String name) {
        int id = getResourceId(context, name, "string");
        return id == 0 ? "" : context.getString(id);
    }

    public static String getStringByName(Context context, String name) {
        return getString(context, name);
    }

    public static int getResourceId(Context context, String name) {
        return getViewId(context, name);
    }

    public static int getLayoutResId(Context context, String name) {
        return getLayout(context, name);
    }

    public static int getDrawableResId(Context context, String name) {
        return getDrawableId(context, name);
    }

    public static int findLayoutId(Context context, String name) {
        return getLayout(context, name);
    }

    public static int findDrawableId(Context context, String name) {
        return getDrawableId(context, name);
    }

    /**
     * The view of id name in the Activity's content; null when there is none.
     */
    public static View findView(Activity activity, String name) {
        return activity.findViewById(getViewId(activity, name));
    }

    /**
     * The view of id name inside parent; null when there is none.
     */
    public static View findChildView(Context context, View parent, String name) {
        return parent.findViewById(getViewId(context, name));
    }
}
