package com.unionpay.mobile.android.widgets;

import android.content.Context;
import android.widget.PopupWindow;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.HashMap;

/**
 * Picks one of the form's activities (JSON "activities", each with "items"); the picked values
 * are kept by key, and its code is the picked "type".
 */
final class SelectWidget extends BaseWidget {
    PopupWindow popupWindow;
    private final JSONArray activities;
    private final HashMap<String, String> picked = new HashMap<String, String>();

    SelectWidget(Context context, JSONObject json, String name) {
        super(context, json, name);
        activities = json.optJSONArray("activities");
    }

    static void applyActivityField(SelectWidget widget, int index, String key) {
        widget.picked.put(key, widget.activities.optJSONObject(index).optString(key));
    }

    static void applyActivityItemField(SelectWidget widget, int index, int item, String key) {
        JSONObject activity = widget.activities.optJSONObject(index);
        widget.picked.put(key, activity.optJSONArray("items").optJSONObject(item).optString(key));
    }

    /** The entry's "value" becomes the picked value. */
    static void selectActivity(SelectWidget widget, int index, int item) {
        applyActivityItemField(widget, index, item, "value");
    }

    @Override
    public String getCode() {
        return picked.containsKey("type") ? picked.get("type") : "";
    }
}
