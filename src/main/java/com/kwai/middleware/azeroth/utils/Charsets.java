/*
 * Holds a shared UTF-8 Charset constant for callers that need one.
 */
package com.kwai.middleware.azeroth.utils;

import java.nio.charset.Charset;

public final class Charsets {
    public static final Charset UTF_8 = Charset.forName("UTF-8");

    private Charsets() {}
}
