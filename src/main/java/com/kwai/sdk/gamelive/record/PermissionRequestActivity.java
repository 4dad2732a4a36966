/*
 * Activity that hosts the screen-capture permission flow: on creation it hands itself to
 * SystemVideoRecord.sInstance to start recording, and it routes activity results back to that same
 * singleton. Transitions are disabled on entry and on finish so it appears without animation.
 */
package com.kwai.sdk.gamelive.record;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class PermissionRequestActivity extends Activity {

    private void startRecording() {
        SystemVideoRecord.sInstance.startRecordingFromPermissionRequestActivity(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        overridePendingTransition(0, 0);
        startRecording();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Relies on sInstance still being set when the permission answer arrives.
        SystemVideoRecord.sInstance.onActivityResultFromPermissionRequestActivity(this, requestCode, resultCode, data);
    }

    @Override
    public void finish() {
        overridePendingTransition(0, 0);
        super.finish();
    }
}
