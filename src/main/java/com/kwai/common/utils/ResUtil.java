/*
 * Forwards each by-name lookup to ResourceManager, so it has the same results there. getString is
 * the exception: it asks ResourceUtil directly for a string id.
 */
package com.kwai.common.utils;

import android.content.Context;

import com.kwai.common.internal.manager.ResourceManager;
import com.kwai.sdk.combus.util.ResourceUtil;

/**
 * Resource lookup by name for the web and live screens; hands on to ResourceManager/ResourceUtil.
 */
public class ResUtil {

    public static int getId(Context context, String name) {
        return ResourceManager.findIdByName(context, name);
    }

    public static int getLayout(Context context, String name) {
        return ResourceManager.findLayoutByName(context, name);
    }

    public static int getDrawable(Context context, String name) {
        return ResourceManager.findDrawableByName(context, name);
    }

    public static int getAnim(Context context, String name) {
        return ResourceManager.findAnimByName(context, name);
    }

    /**
     * Returns the string's id, not its text, so an unknown name gives 0; getStringFromID returns
     * the text, or an empty string.
     */
    public static int getString(Context context, String name) {
        return ResourceUtil.getResourceId(context, name, "string");
    }

    public static String getStringFromID(Context context, String name) {
        return ResourceManager.getString(context, name);
    }
}
