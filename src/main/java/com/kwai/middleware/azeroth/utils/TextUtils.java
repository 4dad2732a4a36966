/*
 * Null-tolerant string helpers. A null text counts as empty, and equals compares the contents of
 * any two CharSequences. The take and default helpers return the input itself when nothing needs
 * changing.
 */
package com.kwai.middleware.azeroth.utils;

/**
 * Null-safe string helpers.
 */
public final class TextUtils {
    private TextUtils() {}

    public static boolean isEmpty(CharSequence text) {
        return text == null || text.length() == 0;
    }

    public static boolean equals(CharSequence a, CharSequence b) {
        if (a == b) return true;
        // Sequences of different lengths are ruled out before either one is turned into a String.
        if (a == null || b == null || a.length() != b.length()) return false;
        return a.toString().equals(b.toString());
    }

    public static String emptyIfNull(String text) {
        return text == null ? "" : text;
    }

    public static String defaultIfEmpty(String text, String defaultText) {
        return isEmpty(text) ? defaultText : text;
    }

    /**
     * At most the first maxLength characters.
     */
    public static String take(String text, int maxLength) {
        // A null or short-enough text is returned as it is; e.g. take("hello", 3) gives "hel". A
        // negative maxLength reaches substring, which throws.
        if (text == null || text.length() <= maxLength) return text;
        return text.substring(0, maxLength);
    }

    public static String toStringOrEmpty(Object value) {
        return value == null ? "" : value.toString();
    }
}
