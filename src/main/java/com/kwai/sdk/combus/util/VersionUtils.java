package com.kwai.sdk.combus.util;

/**
 * Compares dotted version names part by part as numbers: negative when v1 is older than v2, 0
 * when equal, positive when newer ("9.8.30" is newer than "9.8.4"). A missing or non-numeric part
 * counts as 0.
 */
public class VersionUtils {

    public static int compareVersion(String v1, String v2) {
        String[] a = v1 == null ? new String[0] : v1.split("\\.");
        String[] b = v2 == null ? new String[0] : v2.split("\\.");
        for (int i = 0; i < Math.max(a.length, b.length); i++) {
            int x = i < a.length ? parse(a[i]) : 0;
            int y = i < b.length ? parse(b[i]) : 0;
            if (x != y) {
                return x < y ? -1 : 1;
            }
        }
        return 0;
    }

    private static int parse(String part) {
        try {
            return Integer.parseInt(part.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
