/*
 * Holds process-wide static strings describing the host app, the user and the device, written
 * through static setters and read back through static getters. There is no instance state.
 * EventSender.RequestParam extends this class so its field initializers can call the getters
 * unqualified and copy the current values into each upload request. A setter therefore only
 * affects requests built after it runs, and a request already created keeps the values it copied.
 */
package com.webank.facelight.wbanalytics;

/**
 * Declared abstract yet holds only statics; the subclass EventSender.RequestParam is instantiated
 * to snapshot these values.
 */
public abstract class AnalyticsParams {

    private static String appId;
    private static String subAppId;
    private static String wbaDeviceId;
    private static String appBundleId;
    private static String appVersion;
    private static String waName;
    private static String waVersion;
    /**
     * Starts as an empty string rather than null; RequestParam copies it into its android_id
     * field.
     */
    private static String deviceId="";
    /**
     * Starts at an all-zero placeholder, the same string IdUtils.isValidImei rejects; RequestParam
     * copies it into android_imei.
     */
    private static String imei = "000000000000000";
    /**
     * openId, unionId and ecifNo are not read by RequestParam, so setting them does not change the
     * upload body.
     */
    private static String openId;
    private static String unionId;
    private static String ecifNo;

    /**
     * RequestParam does not read metricsOs and always sends the literal android as metrics_os; the
     * other metrics fields are copied into RequestParam fields of matching names.
     */
    private static String metricsOs;
    private static String metricsOsVersion;
    private static String metricsDevice;
    private static String metricsCarrier;
    private static String metricsResolution;
    private static String metricsDensity;
    private static String metricsLocale;
    /**
     * Copied into RequestParam's timezone field.
     */
    private static String currentTimeZone;

    public static String getCurrentTimeZone() {
        return currentTimeZone;
    }

    public static void setCurrentTimeZone(String currentTimeZone) {
        AnalyticsParams.currentTimeZone = currentTimeZone;
    }

    public static String getAppId() {
        return appId;
    }

    public static void setAppId(String appId) {
        AnalyticsParams.appId = appId;
    }

    public static String getSubAppId() {
        return subAppId;
    }

    public static void setSubAppId(String subAppId) {
        AnalyticsParams.subAppId = subAppId;
    }

    public static String getWaVersion() {
        return waVersion;
    }

    public static void setWaVersion(String waVersion) {
        AnalyticsParams.waVersion = waVersion;
    }

    public static String getWaName() {
        return waName;
    }

    public static void setWaName(String waName) {
        AnalyticsParams.waName = waName;
    }

    public static String getAppBundleId() {
        return appBundleId;
    }

    public static void setAppBundleId(String appBundleId) {
        AnalyticsParams.appBundleId = appBundleId;
    }

    /**
     * RequestParam sends a fixed literal as app_version instead of this value.
     */
    public static String getAppVersion() {
        return appVersion;
    }

    public static void setAppVersion(String appVersion) {
        AnalyticsParams.appVersion = appVersion;
    }

    public static String getDeviceId() {
        return deviceId;
    }

    public static void setDeviceId(String deviceId) {
        AnalyticsParams.deviceId = deviceId;
    }

    public static String getImei() {
        return imei;
    }

    public static void setImei(String imei) {
        AnalyticsParams.imei = imei;
    }

    public static String getOpenId() {
        return openId;
    }

    public static void setOpenId(String openId) {
        AnalyticsParams.openId = openId;
    }

    public static String getUnionId() {
        return unionId;
    }

    public static void setUnionId(String unionId) {
        AnalyticsParams.unionId = unionId;
    }

    public static String getEcifNo() {
        return ecifNo;
    }

    public static void setEcifNo(String ecifNo) {
        AnalyticsParams.ecifNo = ecifNo;
    }


    public static String getMetricsOs() {
        return metricsOs;
    }

    public static void setMetricsOs(String metricsOs) {
        AnalyticsParams.metricsOs = metricsOs;
    }

    public static String getMetricsOsVersion() {
        return metricsOsVersion;
    }

    public static void setMetricsOsVersion(String metricsOsVersion) {
        AnalyticsParams.metricsOsVersion = metricsOsVersion;
    }

    public static String getMetricsDevice() {
        return metricsDevice;
    }

    public static void setMetricsDevice(String metricsDevice) {
        AnalyticsParams.metricsDevice = metricsDevice;
    }

    public static String getMetricsCarrier() {
        return metricsCarrier;
    }

    public static void setMetricsCarrier(String metricsCarrier) {
        AnalyticsParams.metricsCarrier = metricsCarrier;
    }

    public static String getMetricsResolution() {
        return metricsResolution;
    }

    public static void setMetricsResolution(String metricsResolution) {
        AnalyticsParams.metricsResolution = metricsResolution;
    }

    public static String getMetricsDensity() {
        return metricsDensity;
    }

    public static void setMetricsDensity(String metricsDensity) {
        AnalyticsParams.metricsDensity = metricsDensity;
    }

    public static String getMetricsLocale() {
        return metricsLocale;
    }

    public static void setMetricsLocale(String metricsLocale) {
        AnalyticsParams.metricsLocale = metricsLocale;
    }



    /**
     * Copied into RequestParam's wba_device_id, separately from deviceId.
     */
    public static String getWbaDeviceId() {
        return wbaDeviceId;
    }

    public static void setWbaDeviceId(String wbaDeviceId) {
        AnalyticsParams.wbaDeviceId = wbaDeviceId;
    }


    /**
     * Public so subclasses can be constructed; it initializes nothing because all state is static.
     */
    public AnalyticsParams() {
    }

}
