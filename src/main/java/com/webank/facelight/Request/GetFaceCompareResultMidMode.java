/*
 * Sends the mid-mode face compare request. requestExec and requestSrcExec pick a parameter type
 * from their flags and fill in device info, the active type, a transSwitch of "1", and the photo
 * and optional video files. The request is then posted to the given url with the order number
 * appended as a Tag_orderNo query value. Each parameter type reads its token, version, order
 * number, rotation and, for the encrypted types, identity fields from inherited Param getters in
 * field initialisers, so those values are captured when the object is constructed. The reply
 * reaches the caller's callback as a GetResultMidModeResponse whose payload is a Result.
 */
package com.webank.facelight.Request;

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
 * 中间模式
 */
public class GetFaceCompareResultMidMode {

    /**
     * The callback of both request methods receives this type, with Result as its payload.
     */
    public static class GetResultMidModeResponse extends BaseResponse<Result> {
    }

    /**
     * All four fields are kept as strings; nothing in this file parses liveRate or similarity into
     * numbers.
     */
    public static class Result implements Serializable {
        public String sign;
        public String retry;
        public String liveRate;
        public String similarity;
    }

    /**
     * Parameters for an idCard compare with usePublicKey set. requestSrcExec also uses this type
     * when usePublicKey is true. It carries faceId but no identity or source-photo fields.
     */
    public static class RequestParam extends Param {
        /**
         * These initialisers call inherited Param getters once, when the object is built, so a
         * Param value changed afterwards is not picked up by this instance.
         */
        public String csrfToken = getCsrfToken();
        public String deviceInfo;
        public String version = getVersion();
        public String orderNo = getOrderNo();
        public String faceId = getFaceId();
        public String activeType;
        public String transSwitch;
        public String rotate = getRolateInfo();
        /**
         * The File fields are not written by toJson; only the string fields go into the JSON text.
         */
        public File photoFile;
        public File videoFile;

        /**
         * Builds the JSON body through a HashMap, so key order in the output follows the map's
         * hashing, not the order of the put calls.
         */
        @Override
        public String toJson() {
            Map<String, Object> map = new HashMap<>();
            map.put("csrfToken", csrfToken);
            map.put("deviceInfo", deviceInfo);
            map.put("version", version);
            map.put("orderNo", orderNo);
            map.put("faceId", faceId);
            map.put("activeType", activeType);
            map.put("transSwitch", transSwitch);
            map.put("rotate", rotate);
            JSONObject jsStr = new JSONObject(map);
            return jsStr.toString();
        }
    }

    /**
     * Parameters for compareType "none": the same as RequestParam but without faceId.
     */
    public static class NoneRequestParam extends Param {
        public String csrfToken = getCsrfToken();
        public String deviceInfo;
        public String version = getVersion();
        public String orderNo = getOrderNo();
        public String activeType;
        public String transSwitch;
        public String rotate = getRolateInfo();
        public File photoFile;
        public File videoFile;

        @Override
        public String toJson() {
            Map<String, Object> map = new HashMap<>();
            map.put("csrfToken", csrfToken);
            map.put("deviceInfo", deviceInfo);
            map.put("version", version);
            map.put("orderNo", orderNo);
            map.put("activeType", activeType);
            map.put("transSwitch", transSwitch);
            map.put("rotate", rotate);
            JSONObject jsStr = new JSONObject(map);
            return jsStr.toString();
        }
    }

    /**
     * Parameters for an idCard compare without the public key. It adds the encrypted name, id
     * type, encrypted id number and encrypted AES key read from Param.
     */
    public static class EncryptRequestParam extends Param {
        public String csrfToken = getCsrfToken();
        public String deviceInfo;
        public String version = getVersion();
        public String orderNo = getOrderNo();
        public String encryptedName = getName();
        public String idType = getIdType();
        public String encryptedIdNo = getIdNo();
        public String encryptedAESKey = getEncryptedAESKey();
        public String activeType;
        public String transSwitch;
        public String rotate = getRolateInfo();
        public File photoFile;
        public File videoFile;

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
            map.put("activeType", activeType);
            map.put("transSwitch", transSwitch);
            map.put("rotate", rotate);
            JSONObject jsStr = new JSONObject(map);
            return jsStr.toString();
        }
    }

    /**
     * Source-photo variant without identity fields, used by requestSrcExec when usePublicKey and
     * emptyData are both false. It adds sourcePhotoType and sourcePhotoStr to the body.
     */
    public static class SrcRequestParam extends Param {
        public String csrfToken = getCsrfToken();
        public String deviceInfo;
        public String version = getVersion();
        public String orderNo = getOrderNo();
        public String activeType;
        public String transSwitch;
        public String rotate = getRolateInfo();
        public File photoFile;
        public File videoFile;
        public String sourcePhotoType;
        public String sourcePhotoStr;

        @Override
        public String toJson() {
            Map<String, Object> map = new HashMap<>();
            map.put("csrfToken", csrfToken);
            map.put("deviceInfo", deviceInfo);
            map.put("version", version);
            map.put("orderNo", orderNo);
            map.put("activeType", activeType);
            map.put("transSwitch", transSwitch);
            map.put("rotate", rotate);
            map.put("sourcePhotoType", sourcePhotoType);
            map.put("sourcePhotoStr", sourcePhotoStr);
            JSONObject jsStr = new JSONObject(map);
            return jsStr.toString();
        }
    }

    /**
     * Source-photo variant with the encrypted identity fields, used by requestSrcExec when
     * usePublicKey is false and emptyData is true.
     */
    public static class EncryptSrcRequestParam extends Param {
        public String csrfToken = getCsrfToken();
        public String deviceInfo;
        public String version = getVersion();
        public String orderNo = getOrderNo();
        public String encryptedName = getName();
        public String idType = getIdType();
        public String encryptedIdNo = getIdNo();
        public String encryptedAESKey = getEncryptedAESKey();
        public String activeType;
        public String transSwitch;
        public String rotate = getRolateInfo();
        public File photoFile;
        public File videoFile;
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
            map.put("activeType", activeType);
            map.put("transSwitch", transSwitch);
            map.put("rotate", rotate);
            map.put("sourcePhotoType", sourcePhotoType);
            map.put("sourcePhotoStr", sourcePhotoStr);
            JSONObject jsStr = new JSONObject(map);
            return jsStr.toString();
        }
    }

    /**
     * For "idCard", usePublicKey chooses between RequestParam and EncryptRequestParam; "none" uses
     * NoneRequestParam. Any other compareType posts nothing and never calls the callback, and a
     * null compareType throws NullPointerException from equals. In this signature videoName comes
     * before imageName.
     */
    public static void requestExec(WeOkHttp httpRequest, String url, final String compareType,
                                   final boolean usePublicKey, final boolean isNoVideo, final String videoName,
                                   String imageName,
                                   String activeType, String transSwitch,
                                   final WeReq.Callback<GetResultMidModeResponse> callback) {

        if (compareType.equals("idCard")) {
            if (usePublicKey) {
                RequestParam param = new RequestParam();
                // The transSwitch argument only feeds updateDeviceInfo; the transSwitch field sent
                // in the body is fixed at "1" two lines below.
                param.deviceInfo = Param.updateDeviceInfo(transSwitch);
                param.activeType = activeType;
                param.transSwitch = "1";
                // With isNoVideo set, videoName is never read, so it may be null only in that
                // case; otherwise new File would throw on a null path.
                if (isNoVideo) {
                    WLogger.e("GetFaceCompareResultMidMode", "ID_CARD upload video is null");
                    param.videoFile = null;
                } else {
                    param.videoFile = new File(videoName);
                }
                // new File only wraps the path, so the file's existence is not checked here. A
                // null imageName throws NullPointerException.
                param.photoFile = new File(imageName);
                // Appends the order number as a query value: url "/face" with orderNo "A1" gives
                // "/face?Tag_orderNo=A1". The url must not already carry a query, or a second '?'
                // is added.
                String faceUrl = url + "?Tag_orderNo=" + param.orderNo;
                // This method returns nothing; the outcome is delivered only through callback.
                httpRequest.post(faceUrl)
                        .body(param).execute(callback);
            } else {
                EncryptRequestParam param = new EncryptRequestParam();
                param.deviceInfo = Param.updateDeviceInfo(transSwitch);
                param.activeType = activeType;
                param.transSwitch = "1";
                if (isNoVideo) {
                    WLogger.e("GetFaceCompareResultMidMode", "ID_CARD upload video is null");
                    param.videoFile = null;
                } else {
                    param.videoFile = new File(videoName);
                    // Logs the size in whole kilobytes by integer division, so 5000 bytes gives 4.
                    // File.length returns 0 for a missing file.
                    WLogger.d("livili", "requestExe VideoSize=" + param.videoFile.length() / 1024);
                }
                param.photoFile = new File(imageName);
                String faceUrl = url + "?Tag_orderNo=" + param.orderNo;
                httpRequest.post(faceUrl)
                        .body(param).execute(callback);
            }
        } else if (compareType.equals("none")) {
            NoneRequestParam param = new NoneRequestParam();
            param.deviceInfo = Param.updateDeviceInfo(transSwitch);
            param.activeType = activeType;
            param.transSwitch = "1";
            if (isNoVideo) {
                WLogger.e("GetFaceCompareResultMidMode", "NONE upload video is null");
                param.videoFile = null;
            } else {
                param.videoFile = new File(videoName);
            }
            param.photoFile = new File(imageName);
            String faceUrl = url + "?Tag_orderNo=" + param.orderNo;
            httpRequest.post(faceUrl)
                    .body(param).execute(callback);
        }
    }

    /**
     * With usePublicKey true, plain RequestParam is sent; it has no source-photo fields, so
     * sourcePhotoType and sourcePhotoStr are not sent on that path. Otherwise emptyData chooses
     * EncryptSrcRequestParam (true) or SrcRequestParam (false). There is no compareType check, so
     * each call posts exactly one request unless a constructor or File call throws first.
     */
    public static void requestSrcExec(WeOkHttp httpRequest, String url, final boolean usePublicKey,
                                      final String sourcePhotoType, final String sourcePhotoStr,
                                      final boolean isNoVideo, final boolean emptyData,
                                      final String videoName,
                                      String imageName,
                                      String activeType, String transSwitch,
                                      final WeReq.Callback<GetResultMidModeResponse> callback) {

        if (usePublicKey) {
            RequestParam param = new RequestParam();
            param.deviceInfo = Param.updateDeviceInfo(transSwitch);
            param.activeType = activeType;
            param.transSwitch = "1";
            if (isNoVideo) {
                WLogger.e("GetFaceCompareResultMidMode", "ID_CARD upload video is null");
                param.videoFile = null;
            } else {
                param.videoFile = new File(videoName);
            }
            param.photoFile = new File(imageName);
            String faceUrl = url + "?Tag_orderNo=" + param.orderNo;
            httpRequest.post(faceUrl)
                    .body(param).execute(callback);
        } else {
            if (emptyData) {
                EncryptSrcRequestParam param = new EncryptSrcRequestParam();
                // The source-photo values are set first; the device-info, active-type and file
                // steps that follow are the same as in requestExec.
                param.sourcePhotoType = sourcePhotoType;
                param.sourcePhotoStr = sourcePhotoStr;
                param.deviceInfo = Param.updateDeviceInfo(transSwitch);
                param.activeType = activeType;
                param.transSwitch = "1";
                if (isNoVideo) {
                    WLogger.e("GetFaceCompareResultMidMode", "SRC_IMG upload video is null");
                    param.videoFile = null;
                } else {
                    param.videoFile = new File(videoName);
                }
                param.photoFile = new File(imageName);
                String faceUrl = url + "?Tag_orderNo=" + param.orderNo;
                httpRequest.post(faceUrl)
                        .body(param).execute(callback);
            } else {
                SrcRequestParam param = new SrcRequestParam();
                param.sourcePhotoType = sourcePhotoType;
                param.sourcePhotoStr = sourcePhotoStr;
                param.deviceInfo = Param.updateDeviceInfo(transSwitch);
                param.activeType = activeType;
                param.transSwitch = "1";
                if (isNoVideo) {
                    WLogger.e("GetFaceCompareResultMidMode", "SRC_IMG upload video is null");
                    param.videoFile = null;
                } else {
                    param.videoFile = new File(videoName);
                }
                param.photoFile = new File(imageName);
                String faceUrl = url + "?Tag_orderNo=" + param.orderNo;
                httpRequest.post(faceUrl)
                        .body(param).execute(callback);
            }
        }
    }
}
