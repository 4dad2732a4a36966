package com.unionpay.mobile.android.nocard.views;

import android.text.TextUtils;
import android.view.View;

import com.unionpay.mobile.android.utils.JsonUtils;

import org.json.JSONObject;

final class TagActionClickListener
implements View.OnClickListener {
    final TagPage target;

    TagActionClickListener(TagPage tagPage) {
        this.target = tagPage;
    }

    @Override
    public final void onClick(View view) {
        // The view's tag must be a JSONObject. A non-empty errMsg is shown and stops the click;
        // otherwise action and value are passed on.
        JSONObject tag = (JSONObject)view.getTag();
        String string = JsonUtils.getString(tag, "errMsg");
        if (string != null && !TextUtils.isEmpty(string)) {
            this.target.showError(string);
            return;
        }
        string = JsonUtils.getString(tag, "action");
        String value = JsonUtils.getString(tag, "value");
        this.target.handleTagAction(string, value);
    }
}
