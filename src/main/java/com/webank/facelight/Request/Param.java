/*
 * Keeps every value in a static field, so there is one set per process and every request body
 * reads whatever was set last. A field read before its setter has run is null. The setters
 * overwrite without any checks. updateDeviceInfo builds a per-request string from deviceInfo
 * without changing the stored value.
 */
package com.webank.facelight.Request;

import com.webank.normal.net.BaseParam;

/**
 * The values every face request sends, set once per verification (from the init bundle, the
 * device and the login) and read by the request bodies, which extend this class.
 */
public abstract class Param extends BaseParam {

    /**
     * Static, so a second verification overwrites the first one's values rather than getting its
     * own copy.
     */
    private static String appId;
    private static String version;
    private static String userId;
    private static String orderNo;
    private static String faceId;
    private static String name;
    private static String idType;
    private static String idNo;
    private static String encryptedAESKey;
    private static String csrfToken;
    private static String compareMode;
    private static String deviceInfo;
    /**
     * FrameAnalyzer parses this as whole degrees and normalises it into 0..359; empty or null
     * means 0, and text that is not an integer makes Integer.parseInt throw.
     */
    private static String rolateInfo;

    public static String getAppId() {
        return appId;
    }

    public static void setAppId(String appId) {
        Param.appId = appId;
    }

    public static String getVersion() {
        return version;
    }

    public static void setVersion(String version) {
        Param.version = version;
    }

    public static String getUserId() {
        return userId;
    }

    public static void setUserId(String userId) {
        Param.userId = userId;
    }

    public static String getOrderNo() {
        return orderNo;
    }

    public static void setOrderNo(String orderNo) {
        Param.orderNo = orderNo;
    }

    public static String getFaceId() {
        return faceId;
    }

    public static void setFaceId(String faceId) {
        Param.faceId = faceId;
    }

    public static String getName() {
        return name;
    }

    public static void setName(String name) {
        Param.name = name;
    }

    public static String getIdType() {
        return idType;
    }

    public static void setIdType(String idType) {
        Param.idType = idType;
    }

    public static String getIdNo() {
        return idNo;
    }

    public static void setIdNo(String idNo) {
        Param.idNo = idNo;
    }

    public static String getEncryptedAESKey() {
        return encryptedAESKey;
    }

    public static void setEncryptedAESKey(String encryptedAESKey) {
        Param.encryptedAESKey = encryptedAESKey;
    }

    public static String getCsrfToken() {
        return csrfToken;
    }

    public static void setCsrfToken(String csrfToken) {
        Param.csrfToken = csrfToken;
    }

    public static String getCompareMode() {
        return compareMode;
    }

    public static void setCompareMode(String compareMode) {
        Param.compareMode = compareMode;
    }

    public static String getDeviceInfo() {
        return deviceInfo;
    }

    public static void setDeviceInfo(String deviceInfo) {
        Param.deviceInfo = deviceInfo;
    }

    public static String getRolateInfo() {
        return rolateInfo;
    }

    public static void setRolateInfo(String rolateInfo) {
        Param.rolateInfo = rolateInfo;
    }

    /**
     * The device info with the video transfer switch of this request appended.
     */
    public static String updateDeviceInfo(String transSwitch) {
        // With deviceInfo "d" and switch "1" this returns "d;ts=1". If deviceInfo was never set,
        // string concatenation gives "null;ts=1".
        return deviceInfo + ";ts=" + transSwitch;
    }
}
