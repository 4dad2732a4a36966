/*
 * Handles one-tap phone login through a mobile carrier. init reads the SIM's carrier type and the
 * configured carrier list and parameters, and support reports whether a carrier implementation is
 * held. getPhoneNum fetches phone info in the background once READ_PHONE_STATE is granted.
 * gotoKwaiLogin shows a loading view and requests a token, showing the auth web view and logging a
 * success event, or routing errors to getTokenFailed. getTokenFailed logs under the same event
 * name.
 */
package com.kwai.opensdk.phonelogin;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.util.Log;

import com.kwai.common.internal.config.CommonConfigManager;
import com.kwai.common.internal.report.Statics;
import com.kwai.common.utils.PermissionUtil;
import com.kwai.common.utils.SystemUtil;
import com.kwai.opensdk.allin.login.KwaiLoginType;
import com.kwai.opensdk.phonelogin.pwfree.BasePWFree;
import com.kwai.opensdk.phonelogin.pwfree.PWFreeCode;
import com.kwai.opensdk.phonelogin.pwfree.base.GetPhoneListener;
import com.kwai.opensdk.phonelogin.pwfree.base.GetTokenListener;
import com.kwai.opensdk.phonelogin.pwfree.base.PWAuthInfo;
import com.kwai.opensdk.phonelogin.pwfree.model.PWFreeType;

import java.util.HashMap;
import java.util.Map;

public class PhonePWFreeLoginManager extends BasePhoneLoginManager {

    private static final String TAG = "PhonePWFreeManager";

    /**
     * Carrier-specific implementation; while it is null, support is false, getPhoneNum reports no
     * operator and release skips it.
     */
    private BasePWFree mPWFreeOperator;

    @Override
    public void init(Activity activity) {
        super.init(activity);

        PWFreeType operatorType = SystemUtil.getChineseOperator(activity);

        // With no detectable carrier, init returns before reading the configured operators or
        // parameters.
        if (operatorType == null) {
            Log.d(TAG, " getChineseOperator is null");

            return;
        }

        Log.d(TAG, " getChineseOperator is " + operatorType);

        PWFreeType[] operators = CommonConfigManager.getPWFreeOperators();
        Map params = CommonConfigManager.getPWFreeParams();

        if (operators != null && params != null) {
            for (int i = 0, len = operators.length; i < len && !operators[i].equals(operatorType); i++) {
            }
        }
    }

    public boolean support() {
        return mPWFreeOperator != null;
    }

    /**
     * The listener gets ERROR_CODE_NO_OPERATOR when unsupported and
     * ERROR_CODE_NO_PHONE_STATE_PERMISSION when the permission is missing. Otherwise getPhoneInfo
     * is called on AsyncTask's thread and reports to the listener itself. A null listener means
     * failures are simply dropped.
     */
    public void getPhoneNum(final GetPhoneListener listener) {
        if (!support()) {
            if (listener != null) {
                listener.onError(null, 0, PWFreeCode.ERROR_CODE_NO_OPERATOR, "");
            }

            return;
        }

        if (PermissionUtil.checkPermission(mActivity, Manifest.permission.READ_PHONE_STATE)) {
            AsyncTask.execute(new Runnable() {
                @Override
                public void run() {
                    mPWFreeOperator.getPhoneInfo(listener);
                }
            });

            return;
        }

        if (listener != null) {
            listener.onError(null, 0, PWFreeCode.ERROR_CODE_NO_PHONE_STATE_PERMISSION, "");
        }
    }

    /**
     * Requires support() to be true, since getToken is called on mPWFreeOperator without a null
     * check.
     */
    public void gotoKwaiLogin(final int requestCode, final String scope, final PhoneLoginListener listener) {

        super.gotoLogin(requestCode, listener);

        showLoadingView();//  显示loading页面

        mPWFreeOperator.getToken(new GetTokenListener() {
            @Override
            public void onSuccess(final PWFreeType type, final PWAuthInfo pwAuthInfo) {
                AsyncTask.execute(new Runnable() {
                    @Override
                    public void run() {

                        // Passes null as the response, unlike the SMS-code flow, which hands over
                        // the server's token response.
                        showAuthWebView(requestCode, scope, null);

                        Map<String, String> params = new HashMap<>();

                        if (type != null) {
                            params.put("operator", "" + type.getValue());
                        }

                        // Success is logged as result "1" with mobile_login_type "0", under the
                        // same event name getTokenFailed uses.
                        params.put("result", "1");
                        params.put("mobile_login_type", "0");

                        Statics.logLoginShowOrClick("allin_sdk_mobile_quick_login_final_result", params);

                    }
                });
            }

            @Override
            public void onError(PWFreeType type, int result, String errorMsg) {
                // Every failure from this flow is tagged PHONE, so it is logged with
                // mobile_login_type "0".
                getTokenFailed(type, result, errorMsg, KwaiLoginType.PHONE);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void release() {
        // Releases the carrier implementation only when one exists, then lets the base class
        // release its own state.
        if (support()) {
            mPWFreeOperator.release();
        }

        super.release();
    }

    /**
     * Dismisses loading, shows the error tip, and logs the carrier, result code and message.
     * mobile_login_type is "1" only for BLACK_TAG and "0" for everything else.
     */
    final void getTokenFailed(PWFreeType type, int result, String errorMsg,
                              KwaiLoginType kwaiLoginType) {
        dismissLoadingView();
        showErrorTip(result, errorMsg);
        Map<String, String> params = new HashMap<>();
        if (type != null) {
            params.put("operator", "" + type.getValue());
        }
        params.put("result", result + "");
        params.put("errorMsg", errorMsg);
        params.put("mobile_login_type", (kwaiLoginType == KwaiLoginType.BLACK_TAG ? "1" : "0"));
        Statics.logLoginShowOrClick("allin_sdk_mobile_quick_login_final_result", params);
    }
}
