/*
 * Reformats a JSON string with four-space indentation, parsing it as an array when it starts with
 * a bracket and as an object otherwise.
 */
package com.webank.mbank.wehttp;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WeLogUtils {

    public static String toPrettyJson(String s) throws JSONException {
        s = s.trim();
        String json;
        if (s.startsWith("[")) {
            json = new JSONArray(s).toString(4);
        } else {
            json = new JSONObject(s).toString(4);
        }

        return json;
    }

}
