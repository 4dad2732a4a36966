package com.webank.facelight.ui.selector;

import android.app.Activity;
import android.hardware.Camera;

import com.webank.mbank.wecamera.config.FeatureSelector;
import com.webank.mbank.wecamera.hardware.CameraV;

import java.util.List;

/**
 * Continuous-video focus while the activity is alive and the camera offers it; null otherwise, so the
 * next selector decides.
 */
public class ActivityFocusSelector implements FeatureSelector<String> {
    private final Activity activity;

    public ActivityFocusSelector(Activity activity) {
        this.activity = activity;
    }

    @Override
    public String select(List<String> modes, CameraV cameraV) {
        if (activity == null || activity.isFinishing() || modes == null) {
            return null;
        }
        return modes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO) ? Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO : null;
    }
}
