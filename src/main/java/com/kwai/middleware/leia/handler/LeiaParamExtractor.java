/*
 * Abstract source of the app, device, user and location values that LeiaParamProcessor reads
 * through its extractor field to build common request params. Every getter is abstract, so each
 * subclass decides where each value comes from and whether it is cached.
 */
package com.kwai.middleware.leia.handler;

import android.content.Context;

/**
 * The app and user values that go into every request's common params.
 */
public abstract class LeiaParamExtractor {
    public abstract Context getAppContext();

    public abstract String getUserId();

    public abstract String getSecurity();

    public abstract String getServiceToken();

    public abstract String getServiceId();

    public abstract String getDeviceId();

    public abstract String getGlobalId();

    public abstract String getProductName();

    public abstract String getPlatform();

    public abstract String getAppFullVersion();

    public abstract String getAppShortVersion();

    public abstract String getChannel();

    public abstract String getLanguage();

    public abstract String getCountryIso();

    public abstract String getPhoneModel();

    public abstract String getSystemVersion();

    /**
     * Latitude and longitude are plain doubles with no null case, so a subclass must return some
     * number even when it has no location.
     */
    public abstract double getLatitude();

    public abstract double getLongitude();
}
