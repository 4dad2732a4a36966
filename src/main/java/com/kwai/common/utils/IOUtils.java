package com.kwai.common.utils;

import java.io.Closeable;

/**
 * Stream helpers.
 */
public class IOUtils {

    /**
     * Closes a stream, ignoring null and any error on close.
     */
    public static void closeQuietly(Closeable closeable) {
        com.kwai.sdk.combus.util.IOUtils.closeQuietly(closeable);
    }
}
