/*
 * Fetches a remote threshold configuration with one HTTP GET and passes the reply to a callback
 * typed for GetLightScoreResponse. requestExec builds its own client, sets body-level logging only
 * when the SDK singleton reports logging enabled, and sends every log line to WLogger under a
 * fixed tag. The response carries limits for light, face area, face points, pose angles and
 * emulator score, plus device model lists. It also holds an array of specialSet entries that give
 * per-appId values for some of those limits.
 */
package com.webank.facelight.Request;

import com.webank.facelight.tools.WbCloudFaceVerifySdk;
import com.webank.mbank.wehttp2.WeConfig;
import com.webank.mbank.wehttp2.WeLog;
import com.webank.mbank.wehttp2.WeOkHttp;
import com.webank.mbank.wehttp2.WeReq;
import com.webank.normal.tools.WLogger;

import java.io.Serializable;
import java.util.List;

public class GetReflcetLightScore {

    /**
     * A new WeOkHttp is built on every call, so this logging setup applies to this request only
     * and nothing is shared between calls.
     */
    public static void requestExec(String url, WeReq.Callback<GetLightScoreResponse> callback){
        WeOkHttp weOkHttp = new WeOkHttp();
        WeConfig config = weOkHttp.config();
        // The log flag is read once here, so turning SDK logging on or off later does not change a
        // request that has already been set up.
        config.log(WbCloudFaceVerifySdk.getInstance().isEnableLog()? WeLog.Level.BODY: WeLog.Level.NONE, true, false, null,
                new WeLog.Logger() {
                    @Override
                    public void log(String msg) {
                        WLogger.d("GetReflcetLightScore", msg);
                    }
                });
        // The url is used exactly as passed, with no query parameters added, unlike the login
        // request.
        weOkHttp.get(url).execute(callback);
    }

    /**
     * Every numeric limit is a String, so consumers must parse it themselves. Any field the reply
     * leaves unset keeps its Java default: null for objects, false for androidUseHighPixel and 0
     * for the int.
     */
    public static class GetLightScoreResponse implements Serializable {
        public String androidLightScore;   //光线阈值
        public String androidFaceAreaMinNew;  //人脸框占屏幕的面积的最小值
        public String androidFaceAreaMaxNew;  //人脸框占屏幕的面积的最大值
        public String androidFacePointsVis;  //人脸点中可见比例
        public String androidFacePointsPercent;  //人脸点落入屏幕的点的比例
        public List<String> androidLightControlList; //支持屏幕控制的机型
        public List<String> androidLightRecordList;  //需要录制屏幕来验证反射光的机型
        public String androidFaceAreaMinAct;  //人脸框占屏幕的面积的最小值
        public String androidFaceAreaMaxAct;  //人脸框占屏幕的面积的最大值
        public String androidFacePointsVisAct;  //人脸点中可见比例
        public String androidFacePointsPercentAct;  //人脸点落入屏幕的点的比例
        public String androidFaceYawMin;  //活体阈值
        public String androidFaceYawMax;  //活体阈值
        public String androidFacePitchMin;  //活体阈值
        public String androidFacePitchMax;  //活体阈值
        public String androidFaceRollMin;   //活体阈值
        public String androidFaceRollMax;  //活体阈值
        public String androidFaceLux;   //活体阈值
        public String androidEmulatorScore;  //安卓模拟器阈值,低于阈值认为是模拟器
        public boolean androidUseHighPixel;  //是否使用高像素拍照
        /**
         * An int, unlike the other limits, so an unset value reads as 0 rather than null.
         */
        public int highPixelAndroidVersionThresgold; //使用高像素的安卓版本阈值
        /**
         * May be null when the reply carries no overrides, so check it before looping.
         */
        public specialSet[] specialAppIdSet;   //定制阈值
    }

    /**
     * Holds one appId and a smaller set of the same kinds of limits as the main response: face
     * area, yaw, pitch, roll and emulator score.
     */
    public static class specialSet{
        //定制阈值的参数设置
        public String appId;
        public String androidFaceAreaMin;  //人脸框占屏幕的面积的最小值
        public String androidFaceAreaMax;  //人脸框占屏幕的面积的最大值
        public String androidFaceYawMin;  //活体阈值
        public String androidFaceYawMax;  //活体阈值
        public String androidFacePitchMin;  //活体阈值
        public String androidFacePitchMax;  //活体阈值
        public String androidFaceRollMin;   //活体阈值
        public String androidFaceRollMax;  //活体阈值
        public String androidEmulatorScore;  //安卓模拟器阈值,低于阈值认为是模拟器

        /**
         * The empty constructor lets an instance be created blank and filled field by field.
         */
        public specialSet() {
        }

        /**
         * All ten parameters are Strings assigned in declaration order, so swapping two arguments
         * still compiles but stores values in the wrong fields.
         */
        public specialSet(String appId, String androidFaceAreaMin, String androidFaceAreaMax, String androidFaceYawMin, String androidFaceYawMax, String androidFacePitchMin, String androidFacePitchMax, String androidFaceRollMin, String androidFaceRollMax, String androidEmulatorScore) {
            this.appId = appId;
            this.androidFaceAreaMin = androidFaceAreaMin;
            this.androidFaceAreaMax = androidFaceAreaMax;
            this.androidFaceYawMin = androidFaceYawMin;
            this.androidFaceYawMax = androidFaceYawMax;
            this.androidFacePitchMin = androidFacePitchMin;
            this.androidFacePitchMax = androidFacePitchMax;
            this.androidFaceRollMin = androidFaceRollMin;
            this.androidFaceRollMax = androidFaceRollMax;
            this.androidEmulatorScore = androidEmulatorScore;
        }
    }
}
