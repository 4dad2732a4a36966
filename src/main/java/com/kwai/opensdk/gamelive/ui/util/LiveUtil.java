/*
 * Static helpers for the live UI: map the current network to a numeric type code, translate HTTP
 * error codes into live error code and message pairs, and check that GameLive holds account
 * credentials.
 */
package com.kwai.opensdk.gamelive.ui.util;

import android.content.Context;
import android.text.TextUtils;
import android.util.Pair;

import com.kwai.common.utils.Utils;
import com.kwai.opensdk.gamelive.GameLive;

public class LiveUtil {
    /**
     * Codes are 1 when not connected, 0 when connected with no active network info, 2 for Wi-Fi,
     * and 3, 4 or 5 for 4g, 3g or 2g. Any other type string gives 6. Connectivity is checked
     * first.
     */
    public static int getType(Context context) {
        if (!Utils.isNetworkConnected(context)) {
            return 1;
        }
        if (Utils.getActiveNetworkInfo(context) == null) {
            return 0;
        }
        if (Utils.isWifiConnected(context)) {
            return 2;
        }
        String type = Utils.getNetworkType(context);
        switch (type) {
            case "4g":
                return 3;
            case "3g":
                return 4;
            case "2g":
                return 5;
            default:
                return 6;
        }
    }

    /**
     * Returns null for any code other than -101, -103 or 603. A null errorCode passes the first
     * two checks and throws NullPointerException at errorCode.equals.
     */
    public static Pair<String, String> httpErrorCodeToLiveErrorCode(String errorCode) {
        Pair<String, String> errorCodePair = null;
        if ("-101".equals(errorCode)) {
            errorCodePair = Pair.create("102", "please check network");
        } else if ("-103".equals(errorCode)) {
            errorCodePair = Pair.create("103", "please check network, http request timeout");

        } else if (errorCode.equals("603")) {
            errorCodePair = Pair.create("603", " you have no live permission in kwai app");

        }
        return errorCodePair;
    }

    /**
     * True only with account info that has both a non-empty service token and a non-empty
     * ssecurity.
     */
    public static boolean hasAccountInfo() {
        return GameLive.getInstance().getAccountInfo() != null
                && !TextUtils.isEmpty(GameLive.getInstance().getAccountInfo().getServiceToken())
                && !TextUtils.isEmpty(GameLive.getInstance().getAccountInfo().getSsecurity());
    }


}
