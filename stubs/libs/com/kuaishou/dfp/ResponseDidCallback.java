// Stand-in for the closed device-fingerprint SDK's device-id callback (answered by DidManager).
package com.kuaishou.dfp;

public interface ResponseDidCallback {
    void onGetDid(String did, int tag, String decision);

    void onError(int errorCode, String errMsg);

    void report(String type, String json);
}
