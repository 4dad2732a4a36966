/*
 * Handles a click on a view whose tag is a JSON object: a non-empty error message in the tag is
 * shown on the host card pay view, otherwise the host runs the tagged action.
 */
package com.unionpay.mobile.android.pro.views;

import android.text.TextUtils;
import android.view.View;

import com.unionpay.mobile.android.utils.JsonUtils;

import org.json.JSONObject;

final class ActionClickListener implements View.OnClickListener
{
    final CardPayView host;

    ActionClickListener(CardPayView cardPayView)
    {
        super();
        host = cardPayView;
    }

    public final void onClick(View v)
    {
        JSONObject tag = (JSONObject)v.getTag();
        String text = JsonUtils.getString(tag, "errMsg");
        if (text != null && !TextUtils.isEmpty(text))
        {
            host.showErrorMessage(text);
            return;
        }
        String action = JsonUtils.getString(tag, "action");
        text = JsonUtils.getString(tag, "value");
        // A literal carrier_tp field of "7" is appended after the value text, so a missing value
        // arrives as the string "null" before it.
        host.doAction(action, (new StringBuilder()).append(text).append(",\"carrier_tp\":\"7\"").toString());
    }
}
