package com.unionpay.mobile.android.widgets;

import android.content.Context;

import org.json.JSONObject;

/** The phone number field; its change link hands changePhoneData to the listener. */
final class PhoneWidget extends BaseWidget {
    interface EventListener {
        void onChangePhone(JSONObject data);
    }

    EventListener eventListener;
    final JSONObject changePhoneData;

    PhoneWidget(Context context, JSONObject json, String name) {
        super(context, json, name);
        changePhoneData = json.optJSONObject("change_phone");
    }
}
