/*
 * Gives compatibility checks small static assertion helpers that log or throw unchecked
 * RuntimeExceptions, so callers need no test framework.
 */
package com.kwai.common.internal.compatibility;

import android.util.Log;

class CompatibilityTestBase {


    //
    // General "something went wrong" representation
    //

    static void fail(String msg) {
        // Logs under a fixed tag before throwing, so the message also appears in logcat.
        Log.e("EncodeDecodeTest", msg);
        throw new RuntimeException(msg);
    }

    //
    // Assert-ish statements that throw RuntimeExceptions instead of
    // AssertionExceptions.
    //
    static void assertTrue(boolean condition) {
        if (!condition) {
            // The message does not say which condition failed.
            throw new RuntimeException("assertTrue failed");
        }
    }

    static void assertFalse(boolean condition) {
        if (condition) {
            throw new RuntimeException("assertFalse failed");
        }
    }

    static void assertEquals(long expected, long actual) {
        if (expected != actual) {
            throw new RuntimeException("assertEquals failed");
        }
    }

    static void assertEquals(String message, long expected, long actual) {
        if (expected != actual) {
            // Makes the same check as the two-argument form but appends the caller's message,
            // which tells failures apart.
            throw new RuntimeException("assertEquals failed: " + message);
        }
    }
}
