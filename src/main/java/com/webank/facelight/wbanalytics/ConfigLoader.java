package com.webank.facelight.wbanalytics;

/**
 * Loads the analytics settings when the service starts. All of them are given through
 * WBAnalyticsConfig's switches before the start, so there is nothing more to read.
 */
public class ConfigLoader {

    private static final ConfigLoader INSTANCE = new ConfigLoader();

    public static ConfigLoader getInstance() {
        return INSTANCE;
    }

    public void load() {
    }
}
