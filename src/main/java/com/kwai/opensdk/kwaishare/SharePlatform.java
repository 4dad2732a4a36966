package com.kwai.opensdk.kwaishare;

/**
 * The only platform, and also the default platform of ShareAction.
 */
public enum SharePlatform {
    /**
     * Kwai App
     */
    KWAI,
}
