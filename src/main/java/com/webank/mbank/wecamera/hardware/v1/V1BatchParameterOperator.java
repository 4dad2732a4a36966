/*
 * Writes a CameraConfig into a Camera.Parameters object in one pass, then lets the selectors'
 * V1ParameterOperator entries adjust it further. A base value is applied only when it is non-null,
 * so unset config fields leave the parameters unchanged. Only the passed object is changed;
 * nothing here calls setParameters, so the changes take effect only once the caller hands the
 * object back to the camera.
 */
package com.webank.mbank.wecamera.hardware.v1;

import android.hardware.Camera;

import com.webank.mbank.wecamera.config.CameraConfig;
import com.webank.mbank.wecamera.config.CameraConfigSelectors;
import com.webank.mbank.wecamera.config.ConfigOperate;
import com.webank.mbank.wecamera.config.feature.Fps;
import com.webank.mbank.wecamera.config.feature.Size;
import com.webank.mbank.wecamera.log.WeCameraLogger;

import java.util.List;

public class V1BatchParameterOperator implements V1ParameterOperator {

    private static final String TAG = "V1BatchParaOperator";
    private CameraConfig config;
    private CameraConfigSelectors mCameraConfigSelectors;

    /**
     * Both arguments must be non-null, because operate dereferences config and the selectors
     * without checking.
     */
    public V1BatchParameterOperator(CameraConfig config, CameraConfigSelectors selectors) {
        this.config = config;
        this.mCameraConfigSelectors = selectors;
    }

    @Override
    public void operate(Camera.Parameters parameters, CameraV1 cameraV1) {
        WeCameraLogger.d(TAG, "start batch camera config.");

        String focusMode;
        if ((focusMode = config.focusMode()) != null) {
            parameters.setFocusMode(focusMode);
        }

        String flashMode;
        if ((flashMode = config.flashMode()) != null) {
            parameters.setFlashMode(flashMode);
        }

        Size previewSize;
        if ((previewSize = config.previewSize()) != null) { // previewSize
            parameters.setPreviewSize(previewSize.getWidth(), previewSize.getHeight());
        }

        Size pictureSize;
        if ((pictureSize = config.pictureSize()) != null) { // pictureSize
            parameters.setPictureSize(pictureSize.getWidth(), pictureSize.getHeight());
        }

        Fps fps;
        if ((fps = config.fps()) != null) {
            // Passes the Fps bounds straight through, so they must already be in the units and
            // range the camera accepts.
            parameters.setPreviewFpsRange(fps.min(), fps.max());
        }

        List<ConfigOperate> configOperates;
        // The operators run after the base values, so they can override them. The list is ordered
        // highest priority first and is walked from the end, so the highest priority runs last and
        // wins on conflict; with [A, B], B runs first and A then overwrites any shared setting. An
        // empty or null list is skipped.
        if ((configOperates = mCameraConfigSelectors.configOperates()) != null && configOperates.size() > 0) {
            //选择器保存的是优先级从高到低的列表，这里需要从后到前处理
            for (int i = configOperates.size() - 1; i >= 0; i--) {
                ConfigOperate configOperate;
                // Entries that are not V1ParameterOperator are skipped, not rejected.
                if ((configOperate = configOperates.get(i)) instanceof V1ParameterOperator) { // 当前仅支持V1Parameter
                    V1ParameterOperator parameterOperator = (V1ParameterOperator)configOperate;
                    parameterOperator.operate(parameters,cameraV1);
                }
            }
        }

    }

}
