// Stand-in for the UnionPay card-pay plug-in's JsonUtils: a string member of a JSON object, or null.
package com.unionpay.mobile.android.utils;

import org.json.JSONObject;

public final class JsonUtils {
    public static String getString(JSONObject json, String key) {
        return json == null || !json.has(key) ? null : json.optString(key);
    }
}
