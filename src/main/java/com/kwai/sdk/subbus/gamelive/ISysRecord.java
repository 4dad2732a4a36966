package com.kwai.sdk.subbus.gamelive;

import android.app.Activity;

import com.kwai.opensdk.kwaishare.record.CaptureOption;
import com.kwai.opensdk.kwaishare.record.StartRecordListener;

/**
 * The screen-record module (SystemVideoRecord).
 */
public interface ISysRecord {

    /**
     * Answers when the record module is not in the app: nothing is recording.
     */
    ISysRecord EMPTY = new ISysRecord() {
        @Override
        public boolean isRecording() {
            return false;
        }

        @Override
        public void startRecord(Activity activity, CaptureOption option, StartRecordListener listener) {
        }

        @Override
        public void stopRecordAndSave(IStopRecordListener listener) {
        }

        @Override
        public void stopRecordAndShare(IStopRecordListener listener) {
        }
    };

    boolean isRecording();

    /** Asks for screen-capture consent, then records the screen to a video file. */
    void startRecord(Activity activity, CaptureOption option, StartRecordListener listener);

    /** Stops the recording and saves its video to the album. */
    void stopRecordAndSave(IStopRecordListener listener);

    /** Stops the recording and shares its video to the vendor's app. */
    void stopRecordAndShare(IStopRecordListener listener);
}
