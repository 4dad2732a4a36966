// Stand-in for the closed youtu face-live library: one tick per mask colour shown.
package com.tencent.youtufacelive.listeners;

public interface TickCallback {
    void onTick(int total, int current, int elapse);
}
