// Stand-in for the closed Arya live engine (com.kwai.video.arya): periodic QoS reports.
package com.kwai.video.arya.observers;

public interface AryaQosObserver {
    /** flag 1: a real-time QoS slice, qosEvent a JSON object. */
    void onQosEventUpdated(int flag, String qosEvent);
}
