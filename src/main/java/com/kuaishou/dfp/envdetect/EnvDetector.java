/*
 * Builds a small JSON report with "1" or "0" flags for an attached debugger, adb enabled in the
 * global settings, and an emulator-like build fingerprint. Any failure yields "KWE_PE" instead of
 * the report.
 */
package com.kuaishou.dfp.envdetect;

import android.content.Context;
import android.os.Build;
import android.os.Debug;
import android.provider.Settings;

import com.kuaishou.dfp.utils.Logger;

import org.json.JSONObject;

/** What the run environment shows: a debugger, adb, an emulator build. */
public class EnvDetector {
    public static String detect(Context context) {
        try {
            JSONObject json = new JSONObject();
            json.put("debugger", Debug.isDebuggerConnected() ? "1" : "0");
            json.put("adb", Settings.Global.getInt(context.getContentResolver(), Settings.Global.ADB_ENABLED, 0) == 1 ? "1" : "0");
            // String.valueOf turns a null fingerprint into "null". A fingerprint such as
            // "generic/sdk/..." sets the emulator flag to "1".
            String fp = String.valueOf(Build.FINGERPRINT);
            json.put("emulator", fp.startsWith("generic") || fp.contains("emulator") || fp.contains("robolectric") ? "1" : "0");
            return json.toString();
        } catch (Throwable e) {
            Logger.printException(e);
            return "KWE_PE";
        }
    }
}
