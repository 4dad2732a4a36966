/*
 * Sends a login POST whose JSON body is chosen from the compare type, the desensitization flag and
 * whether user info is present. requestExec picks one of three BaseParam subclasses and sends it
 * with bodyJson. Each subclass reads its values from Param's getters through field initializers
 * when it is constructed, and its toJson turns them into a flat JSON object. The same orderNo is
 * appended to the URL as a Tag_orderNo query parameter. The reply is typed as LoginResponse
 * wrapping Result.
 */
package com.webank.facelight.Request;

import com.webank.facelight.contants.WbCloudFaceContant;
import com.webank.mbank.wehttp2.WeOkHttp;
import com.webank.mbank.wehttp2.WeReq;
import com.webank.normal.net.BaseParam;
import com.webank.normal.net.BaseResponse;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class LoginRequest {

    /**
     * Branches: NONE gives SrcRequestParam. Otherwise, desensitization gives RequestParam.
     * Otherwise ID_CARD gives EncryRequestParam, and SRC_IMG gives EncryRequestParam with user
     * info or SrcRequestParam without it. Any other value sends nothing and the callback is never
     * called. A null compareType throws at equals. The url must already hold a query string:
     * "base?k=v" becomes "base?k=v&Tag_orderNo=" followed by the order number.
     */
    public static void requestExec(WeOkHttp weOkHttp, String url, String compareType, boolean isDesensitization, boolean hasUserInfo, WeReq.Callback<LoginResponse> callback){
        // NONE is checked before isDesensitization, so a NONE comparison always sends the minimal
        // body whatever the other flags are.
        if (compareType.equals(WbCloudFaceContant.NONE)){
            SrcRequestParam param = new SrcRequestParam();
            // The param is built before the URL so the Tag_orderNo in the URL is the same value
            // that goes into the JSON body.
            weOkHttp.post(url + "&Tag_orderNo=" + param.orderNo).bodyJson(param).execute(callback);
        }else {
            // With desensitization on, the body carries faceId instead of encrypted identity
            // fields.
            if (isDesensitization){
                RequestParam param = new RequestParam();
                weOkHttp.post(url + "&Tag_orderNo=" + param.orderNo).bodyJson(param).execute(callback);

            }else {
                if (compareType.equals(WbCloudFaceContant.ID_CARD)){
                    EncryRequestParam param = new EncryRequestParam();
                    weOkHttp.post(url + "&Tag_orderNo=" + param.orderNo).bodyJson(param).execute(callback);
                }else if (compareType.equals(WbCloudFaceContant.SRC_IMG)){
                    // Without user info, a source-image comparison falls back to the minimal body
                    // with no identity fields.
                    if (hasUserInfo){
                        EncryRequestParam param = new EncryRequestParam();
                        weOkHttp.post(url + "&Tag_orderNo=" + param.orderNo).bodyJson(param).execute(callback);
                    }else {
                        SrcRequestParam param = new SrcRequestParam();
                        weOkHttp.post(url + "&Tag_orderNo=" + param.orderNo).bodyJson(param).execute(callback);
                    }
                }
            }
        }
    }

    /**
     * Field initializers run at construction, so each instance captures Param's values at that
     * moment. Building it before Param is filled captures whatever those getters return then.
     */
    public static class RequestParam extends BaseParam {

        public String deviceInfo = Param.getDeviceInfo();  //用于放置设备信息
        public String version = Param.getVersion();        //用于放置版本号
        public String orderNo = Param.getOrderNo();
        public String faceId = Param.getFaceId();
        public String compareType = Param.getCompareMode();

        public RequestParam() {
        }

        @Override
        public String toJson() {
            Map<String, String> requestParams=new HashMap<>();
            requestParams.put("deviceInfo",deviceInfo);
            requestParams.put("version",version);
            requestParams.put("orderNo",orderNo);
            requestParams.put("faceId",faceId);
            requestParams.put("compareType",compareType);
            // The keys go into a HashMap, so their order in the JSON text is not fixed. Only key
            // names matter to a reader of the body.
            JSONObject jsonObject=new JSONObject(requestParams);
            return jsonObject.toString();
        }
    }

    /**
     * Adds the encrypted name and ID number, the ID type and the encrypted AES key to the fields
     * the minimal body sends.
     */
    public static class EncryRequestParam extends BaseParam{
        public String deviceInfo = Param.getDeviceInfo();  //用于放置设备信息
        public String version = Param.getVersion();        //用于放置版本号
        public String orderNo = Param.getOrderNo();
        public String encryptedName = Param.getName();
        public String idType = Param.getIdType();
        public String encryptedIdNo = Param.getIdNo();
        public String encryptedAESKey = Param.getEncryptedAESKey();
        public String compareType = Param.getCompareMode();

        public EncryRequestParam() {
        }

        @Override
        public String toJson() {
            Map<String, String> requestParams=new HashMap<>();
            requestParams.put("deviceInfo",deviceInfo);
            requestParams.put("version",version);
            requestParams.put("orderNo",orderNo);
            requestParams.put("encryptedName",encryptedName);
            requestParams.put("idType",idType);
            requestParams.put("encryptedIdNo",encryptedIdNo);
            requestParams.put("encryptedAESKey",encryptedAESKey);
            requestParams.put("compareType",compareType);
            JSONObject jsonObject=new JSONObject(requestParams);
            return jsonObject.toString();
        }
    }

    /**
     * The smallest body: device info, version, order number and compare type only.
     */
    public static class SrcRequestParam extends BaseParam {

        public String deviceInfo = Param.getDeviceInfo();  //用于放置设备信息
        public String version = Param.getVersion();        //用于放置版本号
        public String orderNo = Param.getOrderNo();
        public String compareType = Param.getCompareMode();

        public SrcRequestParam() {
        }

        @Override
        public String toJson() {
            Map<String, String> requestParams=new HashMap<>();
            requestParams.put("deviceInfo",deviceInfo);
            requestParams.put("version",version);
            requestParams.put("orderNo",orderNo);
            requestParams.put("compareType",compareType);
            JSONObject jsonObject=new JSONObject(requestParams);
            return jsonObject.toString();
        }
    }

    /**
     * Only fixes BaseResponse's generic type to Result so the callback receives that type.
     */
    public static class LoginResponse extends BaseResponse<Result> {
    }

    /**
     * Flag-like fields such as needAuth and needLogReport are Strings, so callers compare text
     * rather than booleans.
     */
    public static class Result implements Serializable {

        public String activeType;
        public String lips;
        public String needLogReport;
        public String needAuth;
        public String protocolName;
        public String protocolCorpName;
    }
}
