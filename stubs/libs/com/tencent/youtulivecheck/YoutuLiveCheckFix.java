// Stand-in for the closed youtu licence check (native). The vendor's signed licences cannot be verified
// without the vendor library, so no licence passes: every call answers a non-zero (rejected) code.
package com.tencent.youtulivecheck;

import android.content.Context;

public class YoutuLiveCheckFix {
    /** Licence could not be verified. */
    public static final int LICENCE_UNVERIFIED = -1;

    public static int initLicenceStr(Context context, String licence) {
        return LICENCE_UNVERIFIED;
    }
}
