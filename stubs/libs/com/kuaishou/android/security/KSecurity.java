// Stand-in for the closed security SDK's entry KSecurity: Initialize checks its arguments
// and reports the outcome to the listener (on the calling thread in SYNC mode,
// on a worker thread in ASYNC mode).
package com.kuaishou.android.security;

import android.content.Context;
import android.text.TextUtils;

import com.kuaishou.android.security.base.exception.KSException;
import com.kuaishou.android.security.base.log.KSecuritySdkILog;
import com.kuaishou.android.security.internal.common.KSecurityContext;

public class KSecurity {
    public static final int ERROR_BAD_PARAMS = 1001;

    public static void Initialize(Context context, String appKey, String wbKey, String appId, String deviceId,
                                  final KSecuritySdkILog log, KSecurityContext.Mode mode) throws KSException {
        if (context == null || TextUtils.isEmpty(appKey) || TextUtils.isEmpty(appId)) {
            throw new KSException(ERROR_BAD_PARAMS, "Initialize: context, appKey and appId are required");
        }
        if (log == null) {
            return;
        }
        log.report("init", "appId=" + appId + " mode=" + mode);
        if (mode == KSecurityContext.Mode.ASYNC) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    log.onSecuriySuccess();
                }
            }).start();
        } else {
            log.onSecuriySuccess();
        }
    }
}
