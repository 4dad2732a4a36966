package com.kwai.common.utils;

import android.content.Context;

import java.io.File;

/**
 * Where the older stack keeps its file caches.
 */
public class FileCacheUtil {

    /**
     * The app's external cache dir when there is one, else its internal cache dir.
     */
    public static File getCacheDir(Context context) {
        File dir = context.getExternalCacheDir();
        return dir != null ? dir : context.getCacheDir();
    }
}
