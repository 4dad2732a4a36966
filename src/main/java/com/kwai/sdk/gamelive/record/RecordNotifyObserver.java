/*
 * Engine call observer created by AryaInitTask; on the engine notification it stops the shared
 * recorder, passing a null stop listener.
 */
package com.kwai.sdk.gamelive.record;

import com.kwai.video.arya.observers.AryaCallObserver;

class RecordNotifyObserver extends AryaCallObserver {

    final AryaInitTask task;

    RecordNotifyObserver(AryaInitTask initTask) {
        this.task = initTask;
    }

    @Override
    public void onNotify(String callId, int notifyType) {
        // notification 27 from the engine ends the recording
        if (notifyType == 27) {
            task.record.stopRecord(null);
        }
    }


}
