package com.kwai.sdk.subbus.gamelive;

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
    };

    boolean isRecording();
}
