/*
 * Maps a certification JSON object to and from this bean with Gson, which fills the private fields
 * by reflection. Each field's exact name is its key, such as "reportType" or "certificateMessage".
 * Keys absent from the JSON leave fields at false, 0 or null.
 */
package com.kwai.common.antiaddict;

import com.google.gson.Gson;

import org.json.JSONObject;

public class CertificationInfo {

    private boolean certificate;
    private boolean canClose;
    private String message;
    private boolean remind;
    private int reportType;
    private boolean certificated;
    private String certificateMessage;

    /**
     * jsonObj must be non-null because toString is called on it. The object is written out as text
     * and then parsed again by a new Gson.
     */
    public static CertificationInfo toCertificationInfo(JSONObject jsonObj) {
        Gson gson = new Gson();
        return gson.fromJson(jsonObj.toString(), CertificationInfo.class);
    }

    /**
     * Under Gson's default settings, null fields such as an unset message are left out of the
     * output.
     */
    public static String toJson(CertificationInfo certificationInfo) {
        Gson gson = new Gson();
        return gson.toJson(certificationInfo);
    }

    public boolean isCertificate() {
        return certificate;
    }

    public void setCertificate(boolean certificate) {
        this.certificate = certificate;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public boolean isCanClose() {
        return canClose;
    }

    public void setCanClose(boolean canClose) {
        this.canClose = canClose;
    }

    public boolean isRemind() {
        return remind;
    }

    public void setRemind(boolean remind) {
        this.remind = remind;
    }

    public boolean isCertificated() {
        return certificated;
    }

    public void setCertificated(boolean certificated) {
        this.certificated = certificated;
    }

    public String getCertificateMessage() {
        return certificateMessage;
    }

    public void setCertificateMessage(String certificateMessage) {
        this.certificateMessage = certificateMessage;
    }

    public int getReportType() {
        return reportType;
    }

    public void setReportType(int reportType) {
        this.reportType = reportType;
    }

}
