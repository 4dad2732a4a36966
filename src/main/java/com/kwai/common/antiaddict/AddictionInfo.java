/*
 * Holds the anti-addiction state parsed from a login JSON payload and can turn it back into JSON.
 * toAddictionInfo reads flat keys plus a nested "remind_way" object, and fills defaults for any
 * missing key. toJSONObject writes the same keys, so an object survives a round trip except for
 * interval, which neither method reads or writes. The constants list the values expected in
 * status, remindStatus and remindWay.
 */
package com.kwai.common.antiaddict;

import android.text.TextUtils;

import org.json.JSONObject;

/**
 * 登录时，sdk返回过来的防沉迷信息信息
 */

public class AddictionInfo {
    public static final int STATUS_NORMAL = 0; // 正常
    public static final int STATUS_VISITOR_TIME_LIMIT = 1; //游客模式游戏时间已满

    /**
     * 这是防沉迷系统UI层面的状态，表示是否需要弹窗强制提示玩家
     */
    public static final int STATUS_REMIND_NORMAL = 0;
    public static final int STATUS_REMIND_TIME_LIMIT_TIP = 1; //强制提示

    /**
     * 强制提示玩家的时候，还需要区分用什么弹窗模式去提示
     */
    public static final int STATUS_REMIND_WAY_ALERT = 1; // 系统模态弹窗
    public static final int STATUS_REMIND_WAY_TOAST = 2; // toast
    /**
     * 0 is also the initial remindWay and what optInt yields when "type" is absent, so a missing
     * type means no popup.
     */
    public static final int STATUS_REMIND_WAY_NO_SHOW = 0; // sdk不需要做任何弹窗
    /**
     * Also a remindWay value, even though it lacks the STATUS_ prefix of its siblings.
     */
    public static final int REMIND_WAY_CERTIFICATION = 3; // 强制实名认证

    private boolean canClose;//提示框是否可以关闭
    private int status;
    /**
     * Starts as "" so getMessage returns empty text rather than null when the payload has no
     * message.
     */
    private String message = "";
    private long interval;
    private boolean anonymous; // 是否游客，true为是，false为不是。
    private int remindStatus; // 提示状态，0 - 不需要提示，1 - 需要提示
    private int remindWay = STATUS_REMIND_WAY_NO_SHOW; // 提示方式
    private int gameTimeLeft;//当前游戏剩余时间

    /**
     * Returns null for null input. Missing booleans become false and missing ints become 0 through
     * optBoolean and optInt. For example, {"status":1} yields status 1, remindStatus 0,
     * gameTimeLeft 0 and anonymous false.
     */
    public static AddictionInfo toAddictionInfo(JSONObject jsonObject) {
        if (jsonObject == null) return null;

        AddictionInfo info = new AddictionInfo();
        info.setCanClose(jsonObject.optBoolean("canClose"));
        // isNull is true for both an absent key and a JSON null, so either case keeps message at
        // "".
        if (!jsonObject.isNull("message"))
            info.setMessage(jsonObject.optString("message"));
        info.setStatus(jsonObject.optInt("status"));
        info.setAnonymous(jsonObject.optBoolean("anonymous"));
        info.setRemindStatus(jsonObject.optInt("remind_status"));
        info.setGameTimeLeft(jsonObject.optInt("gameTimeLeft"));
        // getJSONObject throws if "remind_way" is absent or not an object; the catch then leaves
        // remindWay at STATUS_REMIND_WAY_NO_SHOW.
        try{
            JSONObject remindWay = jsonObject.getJSONObject("remind_way");
            info.setRemindWay(remindWay.optInt("type"));
        }catch(Exception e) {
        }
        return info;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public long getInterval() {
        return interval;
    }

    public void setInterval(long interval) {
        this.interval = interval;
    }

    public boolean isCanClose() {
        return canClose;
    }

    public void setCanClose(boolean canClose) {
        this.canClose = canClose;
    }

    public int getRemindStatus() {
        return this.remindStatus;
    }

    public void setRemindStatus(int status) {
        this.remindStatus = status;
    }

    public boolean isNormal() {
        return status == STATUS_NORMAL;
    }

    public boolean isRemindNormal() {
        return remindStatus == STATUS_REMIND_NORMAL;
    }

    public boolean isAnonymous() {
        return anonymous;
    }

    public void setAnonymous(boolean anonymous) {
        this.anonymous = anonymous;
    }

    public int getRemindWay() {
        return remindWay;
    }

    public void setRemindWay(int type) {
        this.remindWay = type;
    }

    public int getGameTimeLeft() {
        return gameTimeLeft;
    }

    public void setGameTimeLeft(int gameTimeLeft) {
        this.gameTimeLeft = gameTimeLeft;
    }

    public JSONObject toJSONObject() {
        JSONObject json = new JSONObject();
        try {
            json.put("status", status);
            json.put("canClose", canClose);
            json.put("gameTimeLeft", gameTimeLeft);
            // A null or empty message is left out, and parsing the result back gives "" again.
            if (!TextUtils.isEmpty(message))
                json.put("message", message);
            json.put("anonymous", anonymous);
            json.put("remind_status", remindStatus);
            // Nested as {"type": n}, the same shape that toAddictionInfo reads.
            JSONObject remindWay = new JSONObject();
            remindWay.put("type", this.remindWay);
            json.put("remind_way", remindWay);
        } catch (Exception e) {

        }
        return json;
    }

}
