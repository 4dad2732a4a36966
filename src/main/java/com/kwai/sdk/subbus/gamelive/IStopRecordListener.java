package com.kwai.sdk.subbus.gamelive;

/**
 * The outcome of stopping a screen recording: the video was saved, or the stop (or the save)
 * failed with a code and message.
 */
public interface IStopRecordListener {
    void onVideSave();

    void onRecordEndError(int errCode, String msg);
}
