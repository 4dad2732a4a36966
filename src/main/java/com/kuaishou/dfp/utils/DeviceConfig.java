/*
 * Wraps one private preferences file that holds two kinds of entries: the server's config, copied
 * in by update under a "cfg_" prefix and read back as text with a per-getter default, and run
 * state (last run time, run times, run count, per-key states, OAID, seed) that setters write
 * directly. Since update stores every value as text, the getters parse or compare strings. Writes
 * use apply, so they reach disk later but later reads through the same preferences already see
 * them.
 */
package com.kuaishou.dfp.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;

import org.json.JSONObject;

import java.util.Iterator;

/**
 * The device-fingerprint settings and run state, kept in preferences. The switches and
 * collection policies ("plcNN") come from the server's "config" answer (update); until then the
 * defaults hold.
 */
public class DeviceConfig {
    public static final String PREFS = "dfp_config";
    private final Context context;
    private final SharedPreferences prefs;

    public DeviceConfig(Context context) {
        this.context = context;
        this.prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /** Stores each key of the server's config answer (switches, limits and policies). */
    public void update(JSONObject config) {
        SharedPreferences.Editor editor = prefs.edit();
        for (Iterator<String> it = config.keys(); it.hasNext(); ) {
            String key = it.next();
            // String.valueOf turns nested objects and arrays into their JSON text and a JSON null
            // into "null"; e.g. {"envMaxCount":5} is stored as cfg_envMaxCount = "5".
            editor.putString("cfg_" + key, String.valueOf(config.opt(key)));
        }
        // One apply saves all keys together, and keys missing from this answer keep whatever value
        // was stored before.
        editor.apply();
    }

    private String cfg(String key, String defaultValue) {
        return prefs.getString("cfg_" + key, defaultValue);
    }

    public boolean isEnabled() {
        // Only an exact "0" turns this off; a missing key or any other text leaves it on.
        // isDfpSwitchOn follows the same rule.
        return !"0".equals(cfg("env", "1"));
    }

    public boolean isDfpSwitchOn() {
        return !"0".equals(cfg("dfp", "1"));
    }

    public int getMaxRunCount() {
        // Throws NumberFormatException when the stored text is not a plain integer, e.g. "3.0" or
        // "null".
        return Integer.parseInt(cfg("envMaxCount", "3"));
    }

    public long getRunIntervalHours() {
        return Long.parseLong(cfg("envIntervalHours", "24"));
    }

    public boolean shouldDropLastRun() {
        return "1".equals(cfg("envDropLast", "0"));
    }

    /** The policy's value, "" when the server sent none. */
    public String getPolicy(String name) {
        return cfg(name, "");
    }

    public long getLastRunTime() {
        return prefs.getLong("lastRunTime", 0L);
    }

    public void setLastRunTime(long time) {
        prefs.edit().putLong("lastRunTime", time).apply();
    }

    public String getRunTimes() {
        return prefs.getString("runTimes", "");
    }

    public void saveRunTimes(String times) {
        prefs.edit().putString("runTimes", times).apply();
    }

    public void setRunCount(int count) {
        prefs.edit().putInt("runCount", count).apply();
    }

    public String getState(String key) {
        // A key that was never set reads as "1".
        return prefs.getString("state_" + key, "1");
    }

    public void setState(String key, String state, String libModified) {
        // The state and libModified go in one edit, so they are saved together.
        prefs.edit().putString("state_" + key, state).putString("libModified", libModified).apply();
    }

    public String getLibModified() {
        return prefs.getString("libModified", "");
    }

    public String getOaid() {
        return prefs.getString("oaid", "");
    }

    public void setOaid(String oaid) {
        prefs.edit().putString("oaid", oaid).apply();
    }

    public long getSeedNumber() {
        return prefs.getLong("seedNumber", 0L);
    }

    public void setSeedNumber(long seed) {
        prefs.edit().putLong("seedNumber", seed).apply();
    }

    public boolean isVpnEnabled() {
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            for (Network network : cm.getAllNetworks()) {
                NetworkCapabilities caps = cm.getNetworkCapabilities(network);
                // Every network counts, not just the active one, and a network that has gone away
                // can return null capabilities.
                if (caps != null && caps.hasTransport(NetworkCapabilities.TRANSPORT_VPN)) {
                    return true;
                }
            }
        } catch (Throwable e) {
            // A missing permission or a service failure is logged and treated as no VPN.
            Logger.printException(e);
        }
        return false;
    }
}
