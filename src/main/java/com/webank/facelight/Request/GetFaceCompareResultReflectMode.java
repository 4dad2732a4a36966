/*
 * Sends the reflect-mode face compare request, which carries light readings along with the photo
 * and optional video. requestExec and requestSrcExec pick a parameter type from the compare type,
 * usePublicKey and EmptyData. They record whether the SDK singleton reports the grey list and
 * attach the files and the lightDiffStr, lightDiffLux and luxJudge strings. The request is then
 * posted to requestUrl with the order number as a Tag_orderNo query value. Each parameter type
 * fills its token, device info, version, order number, rotation and, for encrypted types, identity
 * fields from Param getters at construction. The reply reaches the callback as a
 * GetResultReflectModeResponse wrapping a Result.
 */
package com.webank.facelight.Request;

import com.webank.facelight.tools.WbCloudFaceVerifySdk;
import com.webank.mbank.wehttp2.WeOkHttp;
import com.webank.mbank.wehttp2.WeReq;
import com.webank.normal.net.BaseResponse;
import com.webank.normal.tools.WLogger;

import java.io.File;
import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 活体检测接口
 */
public class GetFaceCompareResultReflectMode {

    /**
     * The callback of both request methods receives this type, with Result as its payload.
     */
    public static class GetResultReflectModeResponse extends BaseResponse<Result> {
    }

    /**
     * Holds the same four string fields as the mid-mode result; none are parsed into numbers here.
     */
    public static class Result implements Serializable {
        public String sign;
        public String retry;
        public String liveRate;
        public String similarity;
    }

    /**
     * Parameters for an idCard compare with usePublicKey set, also used by requestSrcExec when
     * usePublicKey is true. Unlike the mid-mode types, deviceInfo comes from Param.getDeviceInfo
     * at construction, and there are no activeType or transSwitch fields.
     */
    public static class RequestParam extends Param {
        public String csrfToken = getCsrfToken();
        public String deviceInfo = Param.getDeviceInfo();
        public String version = getVersion();
        public String orderNo = getOrderNo();
        public String faceId = getFaceId();
        public String rotate = getRolateInfo();

        /**
         * photoFile, videoFile and the boolean lightDiffGrey are not written by toJson, so only
         * the string fields appear in the JSON text.
         */
        public File photoFile;
        public File videoFile;
        public String lightDiffStr;
        public String lightDiffLux;
        public boolean lightDiffGrey;
        /**
         * Serialised under the key luxJudge; the request methods take this value as the parameter
         * luxJudg.
         */
        public String luxJudge;

        /**
         * Key order in the output follows HashMap hashing, not the order of these put calls.
         */
        @Override
        public String toJson() {
            Map<String, Object> map = new HashMap<>();
            map.put("csrfToken", csrfToken);
            map.put("deviceInfo", deviceInfo);
            map.put("version", version);
            map.put("orderNo", orderNo);
            map.put("faceId", faceId);
            map.put("lightDiffStr", lightDiffStr);
            map.put("lightDiffLux", lightDiffLux);
            map.put("luxJudge", luxJudge);
            map.put("rotate", rotate);
            JSONObject jsStr = new JSONObject(map);
            return jsStr.toString();
        }
    }

    /**
     * Parameters for compareType "none": RequestParam without faceId.
     */
    public static class NoneRequestParam extends Param {
        public String csrfToken = getCsrfToken();
        public String deviceInfo = Param.getDeviceInfo();
        public String version = getVersion();
        public String orderNo = getOrderNo();
        public String rotate = getRolateInfo();

        public File photoFile;
        public File videoFile;
        public String lightDiffStr;
        public String lightDiffLux;
        public boolean lightDiffGrey;
        public String luxJudge;

        @Override
        public String toJson() {
            Map<String, Object> map = new HashMap<>();
            map.put("csrfToken", csrfToken);
            map.put("deviceInfo", deviceInfo);
            map.put("version", version);
            map.put("orderNo", orderNo);
            map.put("lightDiffStr", lightDiffStr);
            map.put("lightDiffLux", lightDiffLux);
            map.put("luxJudge", luxJudge);
            map.put("rotate", rotate);
            JSONObject jsStr = new JSONObject(map);
            return jsStr.toString();
        }
    }

    /**
     * Encrypted idCard variant. It adds the encrypted name, id type, encrypted id number and
     * encrypted AES key from Param.
     */
    public static class EncryRequestParam extends Param {
        public String csrfToken = getCsrfToken();
        public String deviceInfo = Param.getDeviceInfo();
        public String version = getVersion();
        public String orderNo = getOrderNo();
        public String encryptedName = getName();
        public String idType = getIdType();
        public String encryptedIdNo = getIdNo();
        public String encryptedAESKey = getEncryptedAESKey();
        public String rotate = getRolateInfo();

        public File photoFile;
        public File videoFile;
        public String lightDiffStr;
        public String lightDiffLux;
        public boolean lightDiffGrey;
        public String luxJudge;

        @Override
        public String toJson() {
            Map<String, Object> map = new HashMap<>();
            map.put("csrfToken", csrfToken);
            map.put("deviceInfo", deviceInfo);
            map.put("version", version);
            map.put("orderNo", orderNo);
            map.put("encryptedName", encryptedName);
            map.put("idType", idType);
            map.put("encryptedIdNo", encryptedIdNo);
            map.put("encryptedAESKey", encryptedAESKey);
            map.put("lightDiffStr", lightDiffStr);
            map.put("lightDiffLux", lightDiffLux);
            map.put("luxJudge", luxJudge);
            map.put("rotate", rotate);
            JSONObject jsStr = new JSONObject(map);
            return jsStr.toString();
        }
    }

    /**
     * Source-photo variant without identity fields, chosen by requestSrcExec when usePublicKey and
     * EmptyData are both false.
     */
    public static class SrcRequestParam extends Param {
        public String csrfToken = getCsrfToken();
        public String deviceInfo = Param.getDeviceInfo();
        public String version = getVersion();
        public String orderNo = getOrderNo();
        public String rotate = getRolateInfo();

        public File photoFile;
        public File videoFile;
        public String lightDiffStr;
        public String lightDiffLux;
        public boolean lightDiffGrey;
        public String luxJudge;
        public String sourcePhotoType;
        public String sourcePhotoStr;

        @Override
        public String toJson() {
            Map<String, Object> map = new HashMap<>();
            map.put("csrfToken", csrfToken);
            map.put("deviceInfo", deviceInfo);
            map.put("version", version);
            map.put("orderNo", orderNo);
            map.put("sourcePhotoType", sourcePhotoType);
            map.put("sourcePhotoStr", sourcePhotoStr);
            map.put("lightDiffStr", lightDiffStr);
            map.put("lightDiffLux", lightDiffLux);
            map.put("luxJudge", luxJudge);
            map.put("rotate", rotate);
            JSONObject jsStr = new JSONObject(map);
            return jsStr.toString();
        }
    }

    /**
     * Source-photo variant with encrypted identity fields, chosen when usePublicKey is false and
     * EmptyData is true. Its toJson puts rotate earlier than the other types do, which has no
     * effect on the output because the map is a HashMap.
     */
    public static class EncrySrcRequestParam extends Param {
        public String csrfToken = getCsrfToken();
        public String deviceInfo = Param.getDeviceInfo();
        public String version = getVersion();
        public String orderNo = getOrderNo();
        public String encryptedName = getName();
        public String idType = getIdType();
        public String encryptedIdNo = getIdNo();
        public String encryptedAESKey = getEncryptedAESKey();
        public String rotate = getRolateInfo();

        public File photoFile;
        public File videoFile;
        public String lightDiffStr;
        public String lightDiffLux;
        public boolean lightDiffGrey;
        public String luxJudge;
        public String sourcePhotoType;
        public String sourcePhotoStr;

        @Override
        public String toJson() {
            Map<String, Object> map = new HashMap<>();
            map.put("csrfToken", csrfToken);
            map.put("deviceInfo", deviceInfo);
            map.put("version", version);
            map.put("orderNo", orderNo);
            map.put("encryptedName", encryptedName);
            map.put("idType", idType);
            map.put("encryptedIdNo", encryptedIdNo);
            map.put("encryptedAESKey", encryptedAESKey);
            map.put("rotate", rotate);
            map.put("sourcePhotoType", sourcePhotoType);
            map.put("sourcePhotoStr", sourcePhotoStr);
            map.put("lightDiffStr", lightDiffStr);
            map.put("lightDiffLux", lightDiffLux);
            map.put("luxJudge", luxJudge);
            JSONObject jsStr = new JSONObject(map);
            return jsStr.toString();
        }
    }

    /**
     * For "idCard", usePublicKey chooses between RequestParam and EncryRequestParam; "none" uses
     * NoneRequestParam. Any other value posts nothing and never calls the callback, and a null
     * compareType throws from equals. Here imageName comes before videoName, the reverse of the
     * mid-mode signature, so callers switching between the two must swap these arguments.
     */
    public static void requestExec(WeOkHttp httpRequest, final String requestUrl, final String compareType,
                                   final boolean usePublicKey, final boolean isNoVideo, final String imageName,
                                   final String videoName,
                                   final String lightDiffStr, final String lightDiffLux, final String luxJudg,
                                   final WeReq.Callback<GetResultReflectModeResponse> callback) {

        if (compareType.equals("idCard")) {
            if (usePublicKey) {
                RequestParam param = new RequestParam();
                // The grey-list flag is queried from the singleton on every call, so a change in
                // its state is seen by the next request.
                param.lightDiffGrey = WbCloudFaceVerifySdk.getInstance().isInGreyList(); // 命中灰度实验
                // With isNoVideo set, videoName is never read and may be null. Both branches log
                // at error level under the same tag.
                if (isNoVideo) {
                    param.videoFile = null;
                    WLogger.e("livili", "null video");
                } else {
                    param.videoFile = new File(videoName);
                    WLogger.e("livili", "has video");
                }
                // new File only wraps the path, so the file's existence is not checked here. A
                // null imageName throws NullPointerException.
                param.photoFile = new File(imageName);
                // The three light strings are passed through unchanged; nothing here validates or
                // converts them.
                param.lightDiffStr = lightDiffStr;
                param.lightDiffLux = lightDiffLux;
                param.luxJudge = luxJudg;//活检判断的亮度值
                // Appends the order number as a query value: requestUrl "/live" with orderNo "A1"
                // gives "/live?Tag_orderNo=A1". requestUrl must carry no query already, or a
                // second '?' is added.
                String faceUrl = requestUrl + "?Tag_orderNo=" + param.orderNo;
                httpRequest.post(faceUrl)
                        .body(param).execute(callback);
            } else {
                // Follows the same steps as the public-key branch, but with the encrypted
                // parameter type, so the identity fields are sent as well.
                EncryRequestParam param = new EncryRequestParam();
                param.lightDiffGrey = WbCloudFaceVerifySdk.getInstance().isInGreyList(); // 命中灰度实验
                //如果需要上传空的视频
                if (isNoVideo) {
                    param.videoFile = null;
                    WLogger.e("livili", "null video");
                } else {
                    param.videoFile = new File(videoName);
                    WLogger.e("livili", "has video");
                }
                param.photoFile = new File(imageName);
                param.lightDiffStr = lightDiffStr;
                param.lightDiffLux = lightDiffLux;
                param.luxJudge = luxJudg;
                String faceUrl = requestUrl + "?Tag_orderNo=" + param.orderNo;
                httpRequest.post(faceUrl)
                        .body(param).execute(callback);

            }
        } else if (compareType.equals("none")) {
            // NoneRequestParam has no faceId, so compareType "none" sends neither faceId nor
            // identity fields.
            NoneRequestParam param = new NoneRequestParam();
            param.lightDiffGrey = WbCloudFaceVerifySdk.getInstance().isInGreyList(); // 命中灰度实验
            if (isNoVideo) {
                param.videoFile = null;
                WLogger.e("livili", "null video");
            } else {
                param.videoFile = new File(videoName);
                WLogger.e("livili", "has video");
            }
            param.photoFile = new File(imageName);
            param.lightDiffStr = lightDiffStr;
            param.lightDiffLux = lightDiffLux;
            param.luxJudge = luxJudg;
            String faceUrl = requestUrl + "?Tag_orderNo=" + param.orderNo;
            httpRequest.post(faceUrl)
                    .body(param).execute(callback);
        }
    }

    /**
     * With usePublicKey true, RequestParam is sent; it has no source-photo fields, so
     * sourcePhotoType and sourcePhotoStr are dropped on that path. Otherwise EmptyData chooses
     * EncrySrcRequestParam (true) or SrcRequestParam (false). There is no compareType argument, so
     * each call makes exactly one post unless an exception is thrown first.
     */
    public static void requestSrcExec(WeOkHttp httpRequest, final String requestUrl, final boolean usePublicKey,
                                      final String sourcePhotoType, final String sourcePhotoStr,
                                      final boolean isNoVideo, final boolean EmptyData, final String imageName,
                                      final String videoName,
                                      final String lightDiffStr, final String lightDiffLux, final String luxJudg,
                                      final WeReq.Callback<GetResultReflectModeResponse> callback) {

        if (usePublicKey) {
            RequestParam param = new RequestParam();
            param.lightDiffGrey = WbCloudFaceVerifySdk.getInstance().isInGreyList(); // 命中灰度实验
            if (isNoVideo) {
                param.videoFile = null;
                WLogger.e("livili", "null video");
            } else {
                param.videoFile = new File(videoName);
                WLogger.e("livili", "has video");
            }
            param.photoFile = new File(imageName);
            param.lightDiffStr = lightDiffStr;
            param.lightDiffLux = lightDiffLux;
            param.luxJudge = luxJudg;//活检判断的亮度值
            String faceUrl = requestUrl + "?Tag_orderNo=" + param.orderNo;
            httpRequest.post(faceUrl)
                    .body(param).execute(callback);
        } else {
            if (EmptyData) {
                EncrySrcRequestParam param = new EncrySrcRequestParam();
                param.lightDiffGrey = WbCloudFaceVerifySdk.getInstance().isInGreyList(); // 命中灰度实验
                // The source-photo values are set first; the video, photo and light steps that
                // follow are the same as in requestExec.
                param.sourcePhotoType = sourcePhotoType;
                param.sourcePhotoStr = sourcePhotoStr;
                //如果需要上传空的视频
                if (isNoVideo) {
                    param.videoFile = null;
                    WLogger.e("livili", "null video");
                } else {
                    param.videoFile = new File(videoName);
                    WLogger.e("livili", "has video");
                }
                param.photoFile = new File(imageName);
                param.lightDiffStr = lightDiffStr;
                param.lightDiffLux = lightDiffLux;
                param.luxJudge = luxJudg;
                String faceUrl = requestUrl + "?Tag_orderNo=" + param.orderNo;
                httpRequest.post(faceUrl)
                        .body(param).execute(callback);
            } else {
                // Follows the same steps as the EmptyData branch, but without identity fields in
                // the body.
                SrcRequestParam param = new SrcRequestParam();
                param.lightDiffGrey = WbCloudFaceVerifySdk.getInstance().isInGreyList(); // 命中灰度实验
                param.sourcePhotoType = sourcePhotoType;
                param.sourcePhotoStr = sourcePhotoStr;
                //如果需要上传空的视频
                if (isNoVideo) {
                    param.videoFile = null;
                    WLogger.e("livili", "null video");
                } else {
                    param.videoFile = new File(videoName);
                    WLogger.e("livili", "has video");
                }
                param.photoFile = new File(imageName);
                param.lightDiffStr = lightDiffStr;
                param.lightDiffLux = lightDiffLux;
                param.luxJudge = luxJudg;
                // This method returns nothing; the outcome is delivered only through callback.
                String faceUrl = requestUrl + "?Tag_orderNo=" + param.orderNo;
                httpRequest.post(faceUrl)
                        .body(param).execute(callback);
            }
        }
    }
}
