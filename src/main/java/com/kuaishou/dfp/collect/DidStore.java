/*
 * Keeps the device id and its bookkeeping in the private preferences file "dfp_did": the id and
 * when it was saved, its tag, the repair flag, time, count and day, the decision, the request
 * JSON, the correction delay and the check timing. Every instance opens the same file, so a value
 * written through one instance is seen by all. Writes use apply, which updates memory at once and
 * writes to disk in the background. Getters fall back to defaults for keys never written.
 */
package com.kuaishou.dfp.collect;

import android.content.Context;
import android.content.SharedPreferences;

/** The device id's state in preferences: the id, its tag, and the repair and check bookkeeping. */
public class DidStore {
    public static final String PREFS = "dfp_did";
    private final SharedPreferences prefs;

    public DidStore(Context context) {
        prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public String getDid() {
        return prefs.getString("did", "");
    }

    public void saveDid(String did) {
        // The save time is stamped in the same edit, so the id and its time change together.
        prefs.edit().putString("did", did).putLong("saveTime", System.currentTimeMillis()).apply();
    }

    public long getSaveTime() {
        return prefs.getLong("saveTime", 0L);
    }

    public String getDidTag() {
        // "" when no tag was ever saved.
        return prefs.getString("didTag", "");
    }

    public void saveDidTag(String tag) {
        prefs.edit().putString("didTag", tag).apply();
    }

    public boolean isRepaired() {
        return prefs.getBoolean("repaired", false);
    }

    public void setRepaired(boolean repaired) {
        prefs.edit().putBoolean("repaired", repaired).apply();
    }

    public void setRepairedTime(long time) {
        prefs.edit().putLong("repairedTime", time).apply();
    }

    public void saveDecision(String decision) {
        prefs.edit().putString("decision", decision).apply();
    }

    public void saveRequestJson(String json) {
        prefs.edit().putString("requestJson", json).apply();
    }

    public long getCorrectDelayTime() {
        return prefs.getLong("correctDelayTime", 0L);
    }

    public void setCorrectDelayTime(long time) {
        prefs.edit().putLong("correctDelayTime", time).apply();
    }

    public int getRepairCount() {
        return prefs.getInt("repairCount", 0);
    }

    public void setRepairCount(int count) {
        prefs.edit().putInt("repairCount", count).apply();
    }

    public String getRepairDay() {
        return prefs.getString("repairDay", "");
    }

    public void setRepairDay(String day) {
        prefs.edit().putString("repairDay", day).apply();
    }

    public boolean isCheckEnabled() {
        // Defaults to true when the key was never written.
        return prefs.getBoolean("checkEnabled", true);
    }

    public long getLastCheckTime() {
        return prefs.getLong("lastCheckTime", 0L);
    }

    public void setLastCheckTime(long time) {
        prefs.edit().putLong("lastCheckTime", time).apply();
    }

    public long getCheckIntervalHours() {
        // Defaults to 24 hours when never written.
        return prefs.getLong("checkIntervalHours", 24L);
    }
}
