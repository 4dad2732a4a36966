package com.kwai.sdk;

/**
 * The SDK's environment: production unless the host game switches it to the test backend.
 * UrlConfig picks its hosts by it, the heartbeat and upgrade checks their intervals.
 */
public class KwaiSdkEnvHelper {

    private static volatile boolean testEnv = false;

    public static void setTestEnv(boolean isTestEnv) {
        testEnv = isTestEnv;
    }

    public static boolean isProductionEnv() {
        return !testEnv;
    }

    public static boolean isProduction() {
        return isProductionEnv();
    }

    /** Debug features (web contents debugging) are on only against the test backend. */
    public static boolean isDebug() {
        return testEnv;
    }
}
