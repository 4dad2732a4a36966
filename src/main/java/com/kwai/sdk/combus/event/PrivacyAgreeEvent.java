package com.kwai.sdk.combus.event;

/**
 * Posted on RxBus when the player agrees to the privacy terms.
 */
public class PrivacyAgreeEvent {
    public final boolean reportAgreeEvent;

    public PrivacyAgreeEvent(boolean reportAgreeEvent) {
        this.reportAgreeEvent = reportAgreeEvent;
    }
}
