package com.kwai.opensdk.gamelive.data;

/**
 * How a live captures the game: the whole screen (MediaProjection, in LiveStreamService) or the
 * frames the game's views hand over (CaptureViewController).
 */
public enum RecordMethod {
    CAPTURE_SCREEN,
    CAPTURE_SURFACE_VIEW
}
