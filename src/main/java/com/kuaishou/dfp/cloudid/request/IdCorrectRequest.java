package com.kuaishou.dfp.cloudid.request;

import android.content.Context;
import android.text.TextUtils;

import com.kuaishou.dfp.ResponseDidCallback;
import com.kuaishou.dfp.cloudid.DidManager;
import com.kuaishou.dfp.collect.DidStore;
import com.kuaishou.dfp.utils.CollectParams;

import org.json.JSONObject;

/**
 * Correcting the device id: the server's id is delivered (if none went out yet) and saved, and
 * the id counts as repaired. A "delay" (ms) in the answer holds off the next correction.
 */
public class IdCorrectRequest extends CloudIdRequest {
    public final ResponseDidCallback callback;
    public final boolean refresh;
    public final CollectParams params;
    public final int correctMode;

    public IdCorrectRequest(Context context, ResponseDidCallback callback, boolean refresh, CollectParams params, int correctMode) {
        super(context);
        this.callback = callback;
        this.refresh = refresh;
        this.params = params;
        this.correctMode = correctMode;
    }

    @Override
    public void onSuccess(JSONObject reply) {
        DidManager manager = DidManager.getInstance(context);
        DidStore store = new DidStore(context);
        String did = reply.optString("did");
        String tag = reply.optString("didTag");
        if (!TextUtils.isEmpty(did)) {
            manager.callbackDid(did, tag, manager.decision);
            store.saveDid(did);
            store.saveDidTag(tag);
            manager.saveDid(did, tag);
        }
        if (reply.optLong("delay") > 0) {
            store.setCorrectDelayTime(System.currentTimeMillis() + reply.optLong("delay"));
        }
        manager.onIdSaved(reply.optBoolean("expired"));
    }
}
