package com.kwai.opensdk.gamelive.data;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A user named by a live feed (who commented, liked, sent a gift or entered).
 */
public class UserInfo implements Serializable {
    private static final long serialVersionUID = -5046203155785123717L;

    @SerializedName("user_id")
    public String mId;
    @SerializedName("user_name")
    public String mName;
}
