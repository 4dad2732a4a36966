package com.kuaishou.dfp.cloudid.request;

import android.content.Context;

import com.kuaishou.dfp.cloudid.DidManager;

import org.json.JSONObject;

/** One cloud id request's answer handling; a failure is kept as DidManager's error. */
public abstract class CloudIdRequest {
    protected final Context context;

    protected CloudIdRequest(Context context) {
        this.context = context;
    }

    public abstract void onSuccess(JSONObject reply);

    public void onFailure(int errorCode, String errorMessage) {
        DidManager.getInstance(context).setErrorCode(errorCode, errorMessage);
    }
}
