/*
 * Callbacks for a recording end or its error.
 */
package com.kwai.opensdk.kwaishare.record;

public interface StopRecordListener {
    void onRecordEnd();
    void onRecordEndError(int errorCode, String errorMsg);
}
