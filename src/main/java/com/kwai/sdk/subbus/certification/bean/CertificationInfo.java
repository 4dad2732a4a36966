/*
 * Gson model of the certification state returned with login: three need-flags for certification,
 * confirm and authorize, plus a show type and prompt texts. markCertified is the only method that
 * changes it. It clears all three flags together and leaves the show type, title and message as
 * they were.
 */
package com.kwai.sdk.subbus.certification.bean;

import com.google.gson.annotations.SerializedName;

/**
 * 登录结果中的实名信息：是否需要实名认证、确认或一键授权，以及提示的标题和文案
 */
public class CertificationInfo {
    @SerializedName("need_certification")
    private boolean needCertification;
    @SerializedName("need_confirm")
    private boolean needConfirm;
    @SerializedName("need_authorize")
    private boolean needAuthorize;
    @SerializedName("show_type")
    private int showType;
    private String title;
    /**
     * Starts as an empty string when the JSON leaves out message; title has no such default.
     */
    private String message = "";

    public boolean isNeedCertification() {
        return needCertification;
    }

    public boolean isNeedConfirm() {
        return needConfirm;
    }

    public boolean isNeedAuthorize() {
        return needAuthorize;
    }

    public int getShowType() {
        return showType;
    }

    public String getTitle() {
        return title;
    }

    public String getMessage() {
        return message;
    }

    /** 实名完成后不再需要任何实名步骤 */
    public void markCertified() {
        needCertification = false;
        needConfirm = false;
        needAuthorize = false;
    }

    @Override
    public String toString() {
        // Leaves out title and message.
        return "CertificationInfo{needCertification=" + needCertification + ", needConfirm="
                + needConfirm + ", needAuthorize=" + needAuthorize + ", showType=" + showType + "}";
    }
}
