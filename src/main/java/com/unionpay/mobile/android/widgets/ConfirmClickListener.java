/*
 * Switches a ConfirmWidget between submitting and editing. In editing mode it checks the code,
 * puts the result on the button tag as JSON and notifies every confirm listener; otherwise it
 * resets the input, clears the confirmed flag and notifies every edit listener.
 */
package com.unionpay.mobile.android.widgets;

import android.text.TextUtils;
import android.view.View;

import org.json.JSONException;
import org.json.JSONObject;

final class ConfirmClickListener implements View.OnClickListener {
    
    final ConfirmWidget widget;
    
    ConfirmClickListener(final ConfirmWidget confirmWidget){
        this.widget = confirmWidget;
    }
    
    @Override
	public final void onClick(final View button) {
		if (widget.editing) {
			JSONObject json = new JSONObject();
			try {
				if (!TextUtils.isEmpty(widget.getCode())) {
					// The code must be 8 to 32 ASCII letters or digits; for example "AB12" fails
					// and yields errMsg instead of value and action.
					if (widget.getCode().matches("[A-Za-z0-9]{8,32}")) {
						widget.setConfirmed(true);
						json.put("value", widget.getSubmitValue());
						json.put("action", widget.action);
					} else {
						json.put("errMsg", String.format(
								com.unionpay.sdk.base.strings.LanguageStrings.instance.invalidInputFormat,
                                com.unionpay.sdk.base.strings.LanguageStrings.instance.confirmFieldName));
					}
				} else {
					json.put("errMsg", String.format(
							com.unionpay.sdk.base.strings.LanguageStrings.instance.emptyInputFormat,
                            com.unionpay.sdk.base.strings.LanguageStrings.instance.confirmFieldName));
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// Listeners read this JSON from the tag: value and action on success, errMsg on
			// failure.
			button.setTag(json);
			
			for (View.OnClickListener l : widget.confirmListeners) {
				l.onClick(button);
			}
		} else {
			widget.inputField.reset();
			widget.setConfirmed(false);
			
			for (View.OnClickListener l : widget.editListeners) {
				l.onClick(button);
			}
		}
	}


}
