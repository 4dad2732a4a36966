// Stand-in for the closed security SDK's log/result listener (the SDK's own spellings kept).
package com.kuaishou.android.security.base.log;

import com.kuaishou.android.security.base.exception.KSException;

public interface KSecuritySdkILog {
    void report(String type, String message);

    void onSecuriySuccess();

    void onSeucrityError(KSException e);
}
