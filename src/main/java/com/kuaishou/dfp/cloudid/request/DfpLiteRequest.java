/*
 * Handles a successful device-id fetch: it marks the SDK initialized and hands the reply's id and
 * tag to DidManager. A failure goes to CloudIdRequest.onFailure, which stores the error code. The
 * callback, refresh flag, params and strategy are kept for the sender and not read here.
 */
package com.kuaishou.dfp.cloudid.request;

import android.content.Context;

import com.kuaishou.dfp.ResponseDidCallback;
import com.kuaishou.dfp.cloudid.DidManager;
import com.kuaishou.dfp.utils.CollectParams;
import com.kuaishou.dfp.utils.CommonUtils2;

import org.json.JSONObject;

/** Fetching the device id: the server's id and tag go to DidManager.setFetchDid. */
public class DfpLiteRequest extends CloudIdRequest {
    public final ResponseDidCallback callback;
    public final boolean refresh;
    public final CollectParams params;
    public final int strategy;

    public DfpLiteRequest(Context context, ResponseDidCallback callback, boolean refresh, CollectParams params, int strategy) {
        super(context);
        this.callback = callback;
        this.refresh = refresh;
        this.params = params;
        this.strategy = strategy;
    }

    @Override
    public void onSuccess(JSONObject reply) {
        // Initialization is marked even when the reply carries no id.
        CommonUtils2.setInitialized(context);
        // optString yields "" for a missing key, never null.
        DidManager.getInstance(context).setFetchDid(reply.optString("did"), reply.optString("didTag"));
    }
}
