// Stand-in for the closed device-fingerprint SDK's eGID callback.
package com.kuaishou.dfp;

public interface ResponseDfpCallback {
    void onSuccess(String gid);

    void onFailed(int errorCode, String errMsg);
}
