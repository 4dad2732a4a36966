// Stand-in for the closed OAID reader library's result callback.
package com.kuaishou.romid.inlet;

public interface IdCallback {
    void onSuccess(String id);

    void onError(String message);
}
