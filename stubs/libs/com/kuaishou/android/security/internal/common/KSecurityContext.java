// Stand-in for the closed security SDK's KSecurityContext: only its init Mode.
package com.kuaishou.android.security.internal.common;

public class KSecurityContext {
    public enum Mode {
        SYNC,
        ASYNC
    }
}
