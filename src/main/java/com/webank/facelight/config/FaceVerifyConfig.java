/*
 * Holds process-wide camera and detection settings in one lazily created instance, with some
 * defaults chosen from the running API level. The holder class is loaded on the first getInstance
 * call, and class initialization builds the instance exactly once even across threads. The camera
 * facing and orientation setters feed getTag, which turns the three values into a small integer
 * tag.
 */
package com.webank.facelight.config;

import android.os.Build;

public class FaceVerifyConfig {
    private int cameraFacing;
    private int curCameraFacing;
    private int cameraOrientation;
    private boolean useMediaCodec = false;
    private boolean needDetectFaceInReflect = false;
    /**
     * No method in this class writes faceLive, so useFaceLive always returns true.
     */
    private boolean faceLive = true; // 是否进行活体检测
    private boolean savePreviewData = true;
    private boolean displayInfoInUI = false;    // 界面上显示更多信息
    private boolean use720P = false;

    private boolean faceBeautyEnabled;

    private static class InstanceHolder {
        private static final FaceVerifyConfig INSTANCE = new FaceVerifyConfig();
    }

    /**
     * Defaults depend on the running API level: MediaCodec is on from API 16 and face beauty is on
     * from API 22. Below those levels both keep their false defaults until a setter changes them.
     */
    private FaceVerifyConfig() {
        int mVersion = Build.VERSION.SDK_INT;
        if (mVersion >= 16) {
            useMediaCodec = true;
        }
        if (mVersion >= 22) {
            faceBeautyEnabled = true;
        }
    }

    public static FaceVerifyConfig getInstance() {
        return FaceVerifyConfig.InstanceHolder.INSTANCE;
    }

    public boolean isUse720P(){
        return use720P;
    }
    /**
     * There is no matching way to switch use720P back off, so once enabled it stays on for the
     * life of the process.
     */
    public void enableUse720P(){
        use720P = true;
    }

    public void setSavePreviewData(boolean save){
        this.savePreviewData = save;
    }
    public boolean getSavePreviewData(){
        return savePreviewData;
    }

    /**
     * Like use720P, this flag can only be switched on.
     */
    public void enableDisplayInfoInUI(){
        this.displayInfoInUI = true;
    }
    public boolean displayInfoInUI(){
        return displayInfoInUI;
    }

    public void setUseMediaCodec(boolean useMediaCodec) {
        this.useMediaCodec = useMediaCodec;
    }

    public boolean useMediaCodec() {
        return this.useMediaCodec;
    }

    public boolean useFaceLive() {
        return this.faceLive;
    }

    public boolean needDetectFaceInReflect() {
        return this.needDetectFaceInReflect;
    }

    public void setNeedDetectFaceInReflect(boolean needDetectFaceInReflect) {
        this.needDetectFaceInReflect = needDetectFaceInReflect;
    }

    public boolean isEnableFaceBeauty() {
        return this.faceBeautyEnabled;
    }

    /**
     * LOLLIPOP_MR1 is API 22, the same limit the constructor uses, so beauty can never be turned
     * on below it. Turning it off is always applied.
     */
    public void enableFaceBeauty(boolean enableBeauty) {
        // 美颜需要 API 22 及以上，低版本上忽略开启请求
        if (enableBeauty && Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP_MR1) {
            return;
        }

        this.faceBeautyEnabled = enableBeauty;
    }

    public void setCameraFacing(int cameraFacing) {
        this.cameraFacing = cameraFacing;
    }

    public void setCurCameraFacing(int cameraFacing) {
        this.curCameraFacing = cameraFacing;
    }

    public void setCameraOrientation(int cameraOrientation) {
        this.cameraOrientation = cameraOrientation;
    }

    /**
     * The result starts at 1. With cameraFacing 1 and curCameraFacing 1, orientation 90 gives 5
     * and 270 gives 7. With curCameraFacing 0, orientation 90 gives 6. Every other combination
     * returns 1. Fields default to 0, so before setCameraFacing(1) is called the tag is always 1.
     */
    public int getTag() {
        int result = 1;
        if (this.cameraFacing == 1) {  //根据摄像头朝向和角度确定方向标记
            if (this.curCameraFacing == 1) {
                if (this.cameraOrientation == 90) {
                    result = 5;
                } else if (this.cameraOrientation == 270) {
                    result = 7;
                }
            } else if (this.curCameraFacing == 0) {
                if (this.cameraOrientation == 90) {
                    result = 6;
                }
            }
        }

        return result;
    }
}
