/*
 * Callback a popup invokes when it closes, so the next queued popup can show.
 */
package com.kwai.sdk.popup;

public interface PopupCloseCallback {
    void close();
}
