// Stand-in for the closed Arya live engine (com.kwai.video.arya): the result of one request.
package com.kwai.video.arya.observers;

public abstract class AryaResultObserver {
    /** result 0 is success. */
    public abstract void onResult(int result, String message);
}
