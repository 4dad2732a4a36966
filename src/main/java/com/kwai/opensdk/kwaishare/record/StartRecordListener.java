/*
 * Callbacks for a recording start, error or cancel.
 */
package com.kwai.opensdk.kwaishare.record;

public interface StartRecordListener {
    void onRecordStart();
    void onRecordError(int errorCode, String errorMsg);
    void onRecordCancel();
}
