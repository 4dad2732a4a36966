/*
 * Holds the numeric error codes that the password-free login listeners report, plus a helper that
 * packs a code and a message into a JSON string. All codes are negative and run consecutively from
 * -10010 to -10017.
 */
package com.kwai.opensdk.phonelogin.pwfree;

import android.util.Log;

import org.json.JSONObject;

/**
 * 定义一些错误号码
 */
public class PWFreeCode {
    private static final String TAG = "PWFreeCode";

    /**
     * Builds a JSON object with the keys errorCode and errorMsg. For example, toErrorMsg(-10010,
     * "bad") gives {"errorCode":-10010,"errorMsg":"bad"}. If a put throws, the error is logged and
     * whatever was already added is serialized. With org.json, putting a null msg removes the
     * errorMsg key, leaving only errorCode.
     */
    public static String toErrorMsg(int code,String msg) {
        String errorMsg = "";
        JSONObject ret = new JSONObject();
        try {
            ret.put("errorCode", code);
            ret.put("errorMsg", msg);
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
        }
        errorMsg = ret.toString();
        return errorMsg;
    }

    /**
     * 参数无效
     */
    public static final int ERROR_CODE_PARAM_INVALID = -10010;

    /**
     * 已经release后调用
     */
    public static final int ERROR_CODE_HAS_RELEASE = -10011;

    /**
     * 和第三方接口交互失败,返回为空
     */
    public static final int ERROR_CODE_RESPONSE_IS_NULL = -10012;

    /**
     * 和第三方接口交互失败,返回有错误
     */
    public static final int ERROR_CODE_PWFREE_LOGIN_FAILD = -10013;

    /**
     * 和第三方接口交互发生了异常
     */
    public static final int ERROR_CODE_EXCEPTION = -10014;

    /**
     * 没有运营商SIM卡
     */
    public static final int ERROR_CODE_NO_OPERATOR = -10015;

    /**
     * 没有READ_PHONE_STATE权限
     */
    public static final int ERROR_CODE_NO_PHONE_STATE_PERMISSION = -10016;

    /**
     * 当前移动网络无效
     */
    public static final int ERROR_CODE_MOBILE_UNABLE = -10017;
}
