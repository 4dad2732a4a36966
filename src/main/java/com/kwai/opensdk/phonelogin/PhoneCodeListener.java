/*
 * Callback for sending a phone code; failure reports code and message.
 */
package com.kwai.opensdk.phonelogin;

public interface PhoneCodeListener {
	void onSendSuccess();

	void onSendFailure(int errorCode, String errorMsg);
}
