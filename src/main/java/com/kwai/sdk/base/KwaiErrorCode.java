package com.kwai.sdk.base;

import android.util.SparseArray;

/**
 * The messages of the SDK's error codes, as the callers hand them to the game and to reports.
 */
public class KwaiErrorCode {

    private static final SparseArray<String> MESSAGES = new SparseArray<>();

    static {
        MESSAGES.put(-1, "未设置回调");
        MESSAGES.put(-1000, "网络请求失败");
        MESSAGES.put(-10000, "正在登录或登出中");
        MESSAGES.put(-10002, "授权失败");
        MESSAGES.put(-10003, "登录状态刷新失败");
        MESSAGES.put(-10004, "用户取消");
        MESSAGES.put(-10007, "没有可显示登录界面的页面");
        MESSAGES.put(-10008, "已登录");
        MESSAGES.put(-10009, "未登录");
        MESSAGES.put(-100300100, "防沉迷限制");
        MESSAGES.put(-100300101, "未获取到实名信息");
        MESSAGES.put(9001, "Log文件不存在");
        MESSAGES.put(9004, "log文件过大");
        MESSAGES.put(100201116, "该用户已被封禁");
    }

    /**
     * The message of a known code; otherwise defaultMsg.
     */
    public static String getErrorMsg(int code, String defaultMsg) {
        return MESSAGES.get(code, defaultMsg);
    }
}
