/*
 * Reports whether a Uri uses the content or file scheme; a null Uri, or one without a scheme,
 * counts as neither.
 */
package com.kwai.opensdk.sdk.utils;

import android.net.Uri;

import androidx.annotation.Nullable;

public class UriUtil {
    public static boolean isUriString(@Nullable Uri uri) {
        String scheme = getSchemeOrNull(uri);
        return "content".equals(scheme) || "file".equals(scheme);
    }

    @Nullable
    private static String getSchemeOrNull(@Nullable Uri uri) {
        return uri == null ? null : uri.getScheme();
    }
}
