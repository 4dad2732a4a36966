package com.kwai.common.internal.net;

import com.kwai.common.internal.config.CommonConfigManager;

/**
 * The hosts of the annotated requests (@GET/@POST host). Each picks its online or test host by
 * CommonConfigManager.isTestEnv(); setServerUrl points them all at another server, keeping each
 * host's path prefix.
 */
public enum KwaiHttpHost {
    /** The game user API (user_info, permissions). */
    USER("https://api.example", "http://staging-api.example", "/game"),
    /** The game cloud login API (black-tag sms login). */
    BLACK_TAG("https://gamecloud-api.example", "http://open-api.test.example", "");

    private static volatile String sServerUrl;

    private final String onlineHost;
    private final String testHost;
    private final String pathPrefix;

    KwaiHttpHost(String onlineHost, String testHost, String pathPrefix) {
        this.onlineHost = onlineHost;
        this.testHost = testHost;
        this.pathPrefix = pathPrefix;
    }

    public String value() {
        String host = sServerUrl != null ? sServerUrl
                : (CommonConfigManager.isTestEnv() ? testHost : onlineHost);
        return host + pathPrefix;
    }

    /**
     * Points every host at {@code serverUrl} (scheme and authority, no trailing slash); null
     * goes back to the built-in hosts.
     */
    public static void setServerUrl(String serverUrl) {
        sServerUrl = serverUrl;
    }

    /**
     * The server set by setServerUrl, or null; the older stack's other hosts follow it too.
     */
    public static String getServerUrl() {
        return sServerUrl;
    }
}
