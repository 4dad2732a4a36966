package com.kuaishou.dfp.collect;

/** Whether the host still waits for the user's privacy consent before ids are collected. */
public class PrivacyManager {
    private static final PrivacyManager INSTANCE = new PrivacyManager();
    private volatile boolean agreed;

    public static PrivacyManager getInstance() {
        return INSTANCE;
    }

    public void setAgreed() {
        agreed = true;
    }

    public boolean isPrivacyRequired() {
        return !agreed;
    }
}
