/*
 * Collects camera settings through chained setters, each storing a value in a field and returning
 * the same builder, and build() turns them into a WeCamera. Most setters that take objects ignore
 * null, so the defaults from the field initializers and constructor stay in place; facing maps
 * null to the back camera and zoom resets out-of-range values to 0. build() packs the size, flash,
 * focus, fps, zoom, config-operation and orientation settings into one CameraConfigSelectors and
 * passes it with the remaining fields to the WeCamera constructor. The logger and errorCallback
 * setters act at once through static calls instead of being kept for build().
 */
package com.webank.mbank.wecamera;

import android.content.Context;

import com.webank.mbank.wecamera.config.CameraConfigSelectors;
import com.webank.mbank.wecamera.config.ConfigOperate;
import com.webank.mbank.wecamera.config.DisplayOrientationOperator;
import com.webank.mbank.wecamera.config.FeatureSelector;
import com.webank.mbank.wecamera.config.feature.CameraFacing;
import com.webank.mbank.wecamera.config.feature.Fps;
import com.webank.mbank.wecamera.config.feature.ScaleType;
import com.webank.mbank.wecamera.config.feature.Size;
import com.webank.mbank.wecamera.config.selector.FlashModeSelectors;
import com.webank.mbank.wecamera.config.selector.FocusModeSelectors;
import com.webank.mbank.wecamera.config.selector.SizeSelectors;
import com.webank.mbank.wecamera.error.CameraErrorCallback;
import com.webank.mbank.wecamera.error.CameraErrors;
import com.webank.mbank.wecamera.hardware.CameraProvider;
import com.webank.mbank.wecamera.hardware.CameraProviders;
import com.webank.mbank.wecamera.log.WeCameraLogger;
import com.webank.mbank.wecamera.preview.WePreviewCallback;
import com.webank.mbank.wecamera.video.config.RecordConfig;
import com.webank.mbank.wecamera.view.CameraView;

import java.util.ArrayList;
import java.util.List;

/**
 * 摄像头对外主要的接口配置层。
 * */
public class WeCameraBuilder {
    private Context mContext;
    /**
     * These defaults are used when the matching setter is never called or is given null: the v1
     * provider, crop-center scaling and the back camera.
     */
    private CameraProvider mCameraProvider = CameraProviders.v1();
    private ScaleType mScaleType = ScaleType.CROP_CENTER;
    private CameraFacing mCameraFacing = CameraFacing.BACK;
    /**
     * Stays null unless into() receives a non-null view, and is passed to WeCamera as it stands.
     */
    private CameraView mCameraView;

    private WePreviewCallback mWePreviewCallback = null;
    private FeatureSelector<String> mFlashModeSelector;
    private FeatureSelector<String> mFocusModeSelector;
    private FeatureSelector<Size> mPreviewSizeSelector;
    private FeatureSelector<Size> mPictureSizeSelector;
    private FeatureSelector<Size> mVideoSizeSelector;
    /**
     * Unlike the other selectors, this one gets no default in the constructor, so build() passes
     * null to fps() unless fps(...) was called with a non-null selector.
     */
    private FeatureSelector<Fps> mFpsFeatureSelector;

    private float mZoom;
    private CameraListener mCameraListener;
    /**
     * Config operations in the order they were added; addConfig keeps out nulls and entries equal
     * to one already present.
     */
    private List<ConfigOperate> mConfigOperateList = new ArrayList<>();
    private DisplayOrientationOperator mDisplayOrientationOperator;


    private RecordConfig mRecordConfig;

    public WeCameraBuilder(Context context) {
        mContext = context;
        // Default flash policy built from four candidate modes in the order listed here: red-eye,
        // auto, torch, off. flashMode(...) replaces it.
        mFlashModeSelector = FlashModeSelectors.firstAvailable(
                FlashModeSelectors.redEye(),
                FlashModeSelectors.autoFlash(),
                FlashModeSelectors.torch(),
                FlashModeSelectors.off()
        );

        // Default focus policy built from three candidates in this order: continuous-picture,
        // auto, fixed. focusMode(...) replaces it.
        mFocusModeSelector = FlashModeSelectors.firstAvailable(
                FocusModeSelectors.continuousPicture(),
                FocusModeSelectors.autoFocus(),
                FocusModeSelectors.fixed()
        );

        // All three size policies default to maxArea. previewSize and pictureSize can replace the
        // first two, but this builder has no setter for the video size.
        mPreviewSizeSelector = SizeSelectors.maxArea();
        mPictureSizeSelector = SizeSelectors.maxArea();
        mVideoSizeSelector = SizeSelectors.maxArea();

        mZoom = 0;


        mCameraListener = null;
    }

    public static WeCameraBuilder with(Context context) {
        return new WeCameraBuilder(context);
    }

    /**
     * 相机视频录制配置。
     * */
    public WeCameraBuilder recordConfig(RecordConfig recordConfig) {
        mRecordConfig = recordConfig;
        return this;
    }

    public RecordConfig recordConfig() {
        return mRecordConfig;
    }

    /**
     * Each call creates a fresh CameraConfigSelectors and a new WeCamera from the current field
     * values.
     */
    public WeCamera build() {
        WeCameraLogger.d("WeCamera", "wecamera version:v1.0.35", new Object[0]);

        CameraConfigSelectors cameraConfigSelectors = new CameraConfigSelectors()
                .previewSize(mPreviewSizeSelector)
                .pictureSize(mPictureSizeSelector)
                .videoSize(mVideoSizeSelector)
                .flashMode(mFlashModeSelector)
                .focusMode(mFocusModeSelector)
                .fps(mFpsFeatureSelector)
                .zoom(mZoom)
                .configOperates(mConfigOperateList)
                .displayOrientationOperator(mDisplayOrientationOperator);

        return new WeCamera(mContext, mCameraProvider, mCameraView, mCameraFacing, cameraConfigSelectors, mScaleType, mCameraListener, mWePreviewCallback, mRecordConfig);
    }

    /**
     * 增加相机配置项。在原有基础上面，进行相机设置。
     * */
    public WeCameraBuilder addConfig(ConfigOperate configOperate) {
        // Duplicates are found with contains(), which uses equals(). Adding the same operation
        // twice leaves one entry at its first position.
        if (configOperate != null && !mConfigOperateList.contains(configOperate)) {
            mConfigOperateList.add(configOperate);
        }

        return this;
    }

    /**
     * Null is accepted here and replaces any earlier callback, so WeCamera then receives null.
     */
    public WeCameraBuilder previewFrameProcessor(WePreviewCallback weBeautyPreviewCallback) {
        mWePreviewCallback = weBeautyPreviewCallback;
        return this;
    }

    public WeCameraBuilder displayOrientationOperator(DisplayOrientationOperator displayOrientationOperator) {
        this.mDisplayOrientationOperator = displayOrientationOperator;
        return this;
    }

    /**
     * 进行绑定相机预览view。
     * */
    public WeCameraBuilder into(CameraView cameraView) {
        // A null view is ignored, which keeps any view set by an earlier call.
        if (cameraView != null) {
            this.mCameraView = cameraView;
        }

        return this;
    }

    /**
     * 相机生命周期监听。
     * */
    public WeCameraBuilder cameraListener(CameraListener cameraListener) {
        this.mCameraListener = cameraListener;
        return this;
    }

    /**
     * 预览图像缩放模式。
     * @param scaleType {@link ScaleType}
     * */
    public WeCameraBuilder previewScale(ScaleType scaleType) {
        if (scaleType != null) {
            mScaleType = scaleType;
        }
        return this;
    }

    /**
     * 变焦，取值范围：0至1。
     * */
    public WeCameraBuilder zoom(float zoom) {
        // Values outside [0, 1] fall back to 0 rather than being clamped. For example, 1.5 becomes
        // 0, not 1, and -0.2 becomes 0, while 0 and 1 themselves pass unchanged.
        if (zoom > 1 || zoom < 0) {
            zoom = 0;
        }

        mZoom = zoom;

        return this;
    }

    /**
     * 设置闪光灯策略。
     * @param selector {@link FlashModeSelectors}
     * */
    public WeCameraBuilder flashMode(FeatureSelector<String> selector) {
        if (selector != null) {
            this.mFlashModeSelector = selector;
        }

        return this;
    }

    public WeCameraBuilder focusMode(FeatureSelector<String> selector) {
        if (selector != null) {
            this.mFocusModeSelector = selector;
        }

        return this;
    }

    /**
     * 设置预览尺寸策略，表示期望的尺寸。
     * @param selector {@link SizeSelectors}
     * */
    public WeCameraBuilder previewSize(FeatureSelector<Size> selector) {
        if (selector != null) {
            mPreviewSizeSelector = selector;
        }

        return this;
    }

    /**
     * 设置图像尺寸策略，表示期望的尺寸。
     * @param selector {@link SizeSelectors}
     * */
    public WeCameraBuilder pictureSize(FeatureSelector<Size> selector) {
        if (selector != null) {
            mPictureSizeSelector = selector;
        }

        return this;
    }

    /**
     * 设置FPS 策略，表示期望的FPS范围。
     * */
    public WeCameraBuilder fps(FeatureSelector<Fps> selector) {
        if (selector != null) {
            mFpsFeatureSelector = selector;
        }

        return this;
    }

    public WeCameraBuilder facing(CameraFacing cameraFacing) {
        // Null selects the back camera, which is the field's default.
        if (cameraFacing == null) {
            cameraFacing = CameraFacing.BACK;
        }

        mCameraFacing = cameraFacing;
        return this;
    }

    /**
     * 设置相机采用的实现方式。
     * */
    public WeCameraBuilder provider(CameraProvider cameraProvider) {
        if (cameraProvider != null) {
            mCameraProvider = cameraProvider;
        }

        return this;
    }

    /**
     * 设置SDK日志的输出接口。
     * */
    public WeCameraBuilder logger(WeCameraLogger.ILog log) {
        // The logger goes straight to a static setter and is not stored in the builder, so it is
        // set even if build() is never called.
        if (log != null) {
            WeCameraLogger.setLogger(log);
        }

        return this;
    }

    /**
     * 错误回调。
     * */
    public WeCameraBuilder errorCallback(CameraErrorCallback callback) {
        // Like logger(...), this calls a static setter right away instead of holding the callback
        // for build().
        if (callback != null) {
            CameraErrors.setErrorCallback(callback);
        }

        return this;
    }

}
