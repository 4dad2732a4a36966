// Stand-in for the closed youtu face-live library: mask state callback (0 start, 1 detect delay, 2 end).
package com.tencent.youtufacelive.listeners;

public interface IYTMaskStateListener {
    int STATE_START = 0;
    int STATE_DETECT_DELAY = 1;
    int STATE_END = 2;

    void onStateChanged(int state);
}
