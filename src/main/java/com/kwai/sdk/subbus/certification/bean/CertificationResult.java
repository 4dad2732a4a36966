/*
 * Reply of the one-click authorization; isAuthorized requires result 1 and the authorized flag, so
 * result 1 with authorized false still reads as not authorized.
 */
package com.kwai.sdk.subbus.certification.bean;

/**
 * 一键实名授权接口的返回
 */
public class CertificationResult {
    private int result;
    private boolean authorized;

    public int getResult() {
        return result;
    }

    public boolean isAuthorized() {
        return result == 1 && authorized;
    }
}
