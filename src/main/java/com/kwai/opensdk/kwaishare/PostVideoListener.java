/*
 * Callback reporting whether the post screen could be launched.
 */
package com.kwai.opensdk.kwaishare;

public interface PostVideoListener {
    void onResult(boolean result);
}
