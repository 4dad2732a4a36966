package com.kuaishou.dfp.cloudid.stats;

import android.content.Context;

import com.kuaishou.dfp.cloudid.DidManager;
import com.kuaishou.dfp.utils.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Records the steps of the id fetch ("lite") and of the id correction, and hands each record
 * to the host through DidManager.report when flushed.
 */
public class CloudIdStats {
    public static long agreeTime;
    private static volatile CloudIdStats instance;
    private final Context context;
    private JSONArray lite = new JSONArray();
    private JSONArray correct = new JSONArray();

    private CloudIdStats(Context context) {
        this.context = context;
    }

    public static CloudIdStats getInstance(Context context) {
        if (instance == null) {
            synchronized (CloudIdStats.class) {
                if (instance == null) {
                    instance = new CloudIdStats(context);
                }
            }
        }
        return instance;
    }

    private static JSONObject event(String event, int code, String message) {
        JSONObject json = new JSONObject();
        try {
            json.put("event", event).put("code", code).put("time", System.currentTimeMillis());
            if (message != null) {
                json.put("msg", message);
            }
        } catch (Exception e) {
            Logger.printException(e);
        }
        return json;
    }

    /** A step of the id fetch. */
    public synchronized void recordEvent(String event, int code, String message) {
        lite.put(event(event, code, message));
    }

    /** A step of the id correction. */
    public synchronized void appendEvent(String event, int code, String message) {
        correct.put(event(event, code, message));
    }

    public synchronized void resetLite() {
        lite = new JSONArray();
    }

    public synchronized void resetCorrect() {
        correct = new JSONArray();
    }

    /** Reports the fetch record (lite) or the correction record, then starts it anew. */
    public void flush(boolean isLite) {
        JSONArray events;
        synchronized (this) {
            events = isLite ? lite : correct;
            if (isLite) {
                lite = new JSONArray();
            } else {
                correct = new JSONArray();
            }
        }
        if (events.length() > 0) {
            DidManager.getInstance(context).report(isLite ? "cloudid_lite" : "cloudid_correct", events.toString());
        }
    }
}
