/*
 * Reads the field's JSON in the constructor only for readOnly, and keeps the object so that
 * "value" is read on each call. getCode returns that initial value, and isEditable and isClickable
 * both return the inverse of readonly.
 */
package com.unionpay.mobile.android.widgets;

import android.content.Context;
import android.widget.RelativeLayout;

import org.json.JSONObject;

/** A field of the plug-in's form, built from its JSON ("value", "readonly") into rootLayout. */
public class BaseWidget {
    protected final Context context;
    protected final RelativeLayout rootLayout;
    protected final boolean readOnly;
    private final JSONObject json;
    private final String name;

    public BaseWidget(Context context, JSONObject json, String name) {
        this.context = context;
        this.json = json;
        this.name = name;
        // optBoolean gives false when "readonly" is missing or not a boolean, so fields are
        // editable by default.
        readOnly = json.optBoolean("readonly");
        rootLayout = new RelativeLayout(context);
    }

    public final String getName() {
        return name;
    }

    protected final String getInitialValue() {
        // optString returns "" when "value" is missing rather than null.
        return json.optString("value");
    }

    public String getCode() {
        return getInitialValue();
    }

    public boolean isEditable() {
        return !readOnly;
    }

    public boolean isClickable() {
        return !readOnly;
    }
}
