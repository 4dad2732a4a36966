package com.kuaishou.dfp.envdetect.Proxy;

import android.content.Context;
import android.provider.Settings;

/**
 * Front of the fingerprint SDK's native detection engine. That engine is not part of this
 * build: its probes answer "" (nothing found), and the collectors fall back to their own
 * readings. The Android id is read from the system settings.
 */
public class EngineProxy {
    private static volatile EngineProxy instance;
    private final Context context;

    private EngineProxy(Context context) {
        this.context = context;
    }

    public static EngineProxy getInstance(Context context) {
        if (instance == null) {
            synchronized (EngineProxy.class) {
                if (instance == null) {
                    instance = new EngineProxy(context.getApplicationContext() != null ? context.getApplicationContext() : context);
                }
            }
        }
        return instance;
    }

    /** The Android id. */
    public String ksdgt() {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    /** The engine's cached device fields (JSON). */
    public String bqp() {
        return "";
    }

    public String crtt() {
        return "";
    }

    public String gRdi() {
        return "";
    }

    public String lpss() {
        return "";
    }

    public String getKeeperSeed() {
        return "";
    }

    public String getReSg() {
        return "";
    }

    public String pmsh() {
        return "";
    }

    public String kskz() {
        return "";
    }

    public String kxtmp() {
        return "";
    }

    public String ndxp() {
        return "";
    }

    public String qkdc() {
        return "";
    }

    public String nzz(String type) {
        return "";
    }
}
