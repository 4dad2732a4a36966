/*
 * Handles a click on a ListPage view tagged with a JSONObject, showing its errMsg if non-empty or
 * else passing its action and value to handleTagAction.
 */
package com.unionpay.mobile.android.nocard.views;

import android.text.TextUtils;
import android.view.View;

import com.unionpay.mobile.android.utils.JsonUtils;

import org.json.JSONObject;

final class TagClickListener
implements View.OnClickListener {
    final ListPage target;

    TagClickListener(ListPage listPage) {
        this.target = listPage;
    }

    @Override
    public final void onClick(View view) {
        // The view tag must be a JSONObject, or the cast throws ClassCastException.
        JSONObject tag = (JSONObject)view.getTag();
        String text = JsonUtils.getString(tag, "errMsg");
        // An error message stops the click before the action and value keys are read.
        if (text != null && !TextUtils.isEmpty(text)) {
            this.target.showError(text);
            return;
        }
        text = JsonUtils.getString(tag, "action");
        String value = JsonUtils.getString(tag, "value");
        this.target.handleTagAction(text, value);
    }
}
