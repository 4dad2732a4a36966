/*
 * Receives a capturer's reports of size, frame-rate, format and running-state changes, and of its
 * stop.
 */
package com.kwai.video.arya.videocapture;

public interface CaptureCallback {
    void onSizeChanged(int width, int height, int previewFps);
    void onFormatChanged(int width, int height, int format);
    void onRunningChanged(boolean state);
    void onStopped();
}
