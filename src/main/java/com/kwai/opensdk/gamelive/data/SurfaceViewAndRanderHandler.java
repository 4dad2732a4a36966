package com.kwai.opensdk.gamelive.data;

import android.os.Handler;
import android.view.SurfaceView;

/**
 * A game's SurfaceView and the Handler of its render thread, so surface capture can copy frames
 * on that thread.
 */
public class SurfaceViewAndRanderHandler {

    public SurfaceView surfaceView;
    public Handler randerHandler;

    public SurfaceViewAndRanderHandler(SurfaceView surfaceView, Handler randerHandler) {
        this.surfaceView = surfaceView;
        this.randerHandler = randerHandler;
    }
}
