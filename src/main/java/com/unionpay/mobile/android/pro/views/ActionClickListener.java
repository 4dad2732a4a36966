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
        JSONObject jsonobject = (JSONObject)v.getTag();
        String s1 = JsonUtils.getString(jsonobject, "errMsg");
        if (s1 != null && !TextUtils.isEmpty(s1))
        {
            host.showErrorMessage(s1);
            return;
        }
        String s = JsonUtils.getString(jsonobject, "action");
        s1 = JsonUtils.getString(jsonobject, "value");
        // A null value is appended as the text "null". This view tags the payload with carrier_tp
        // 7.
        host.doAction(s, (new StringBuilder()).append(s1).append(",\"carrier_tp\":\"7\"").toString());
    }
}
