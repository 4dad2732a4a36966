// Stand-in for the web container library's StringUtil (com.kwai.yoda, closed, not on any registry):
// String.format with a fixed locale, so scripts built from it do not change with the device language.
package com.kwai.yoda.util;

import java.util.Locale;

public final class StringUtil {

    private StringUtil() {
    }

    public static String format(String format, Object... args) {
        return String.format(Locale.US, format, args);
    }
}
