package com.kuaishou.dfp.cloudid.request;

import android.content.Context;

import com.kuaishou.dfp.cloudid.DidManager;
import com.kuaishou.dfp.collect.DidStore;

import org.json.JSONObject;

/** Checking a repaired device id; when the server asks for a repair, the repair starts again. */
public class IdCheckRequest extends CloudIdRequest {
    public final int correctMode;
    public final DidStore store;

    public IdCheckRequest(Context context, int correctMode, DidStore store) {
        super(context);
        this.correctMode = correctMode;
        this.store = store;
    }

    @Override
    public void onSuccess(JSONObject reply) {
        store.setLastCheckTime(System.currentTimeMillis());
        if (reply.optBoolean("repair")) {
            DidManager.getInstance(context).resetRepairStatus();
        }
    }
}
