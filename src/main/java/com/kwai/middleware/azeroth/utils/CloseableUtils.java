/*
 * Closes a Closeable, does nothing for null, and swallows any IOException that close() throws.
 */
package com.kwai.middleware.azeroth.utils;

import java.io.Closeable;
import java.io.IOException;

public final class CloseableUtils {
    private CloseableUtils() {}

    public static void closeQuietly(Closeable closeable) {
        if (closeable == null) return;
        try {
            closeable.close();
        } catch (IOException ignored) {
            // nothing left to do with it
        }
    }
}
