/*
 * Gson model of anti-addiction state: status, message, close flag, remind status, remaining game
 * time, an anonymous flag and a nested remind way. The type of the remind way decides how the
 * reminder is shown. isAddictionStatus treats any non-zero status as limited. The alert and toast
 * checks are both false when remind_way is missing.
 */
package com.kwai.sdk.subbus.antiaddiction;

import com.google.gson.annotations.SerializedName;

/**
 * 防沉迷信息，随登录结果和心跳（user-status）下发
 */
public class AddictionInfo {
    /** remind_way.type：1 弹框提示，2 toast 提示 */
    private static final int REMIND_WAY_ALERT = 1;
    private static final int REMIND_WAY_TOAST = 2;

    private int status;
    /**
     * Starts as an empty string, which stays when the JSON leaves out message.
     */
    private String message = "";
    private boolean canClose;
    @SerializedName("remind_status")
    private int remindStatus;
    private int gameTimeLeft;
    private boolean anonymous;
    @SerializedName("remind_way")
    private RemindWay remindWay;

    public int getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public boolean isCanClose() {
        return canClose;
    }

    public int getRemindStatus() {
        return remindStatus;
    }

    public int getGameTimeLeft() {
        return gameTimeLeft;
    }

    public boolean isAnonymous() {
        return anonymous;
    }

    /** 处于防沉迷限制中（status 非 0） */
    public boolean isAddictionStatus() {
        return status != 0;
    }

    public boolean isAlertRemind() {
        // Example: remind_way {type:1} makes this true and isToastRemind false; a type of 3 makes
        // both false.
        return remindWay != null && remindWay.type == REMIND_WAY_ALERT;
    }

    public boolean isToastRemind() {
        return remindWay != null && remindWay.type == REMIND_WAY_TOAST;
    }

    @Override
    public String toString() {
        // Prints the remind way as its type number, or as null when absent.
        return "AddictionInfo{status=" + status + ", message=" + message + ", canClose=" + canClose
                + ", remindWay=" + (remindWay == null ? "null" : remindWay.type) + "}";
    }

    static class RemindWay {
        int type;
    }
}
