/*
 * Drives phone login by SMS code. sendKwaiSmsCode requests a code on a background thread, reports
 * through runOnMainThread and records the time of each successful send per phone. gotoKwaiLogin
 * opens a PhoneSmsInputView whose countdown starts from that record. When the user finishes the
 * code, it exchanges phone and code for a token in the background and, on success, closes the view
 * and shows the auth web view. mHasRelease, toggled by init and release, silences send callbacks
 * after release. mIsVerifyCode rejects a second code entry until the running exchange ends.
 */
package com.kwai.opensdk.phonelogin;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.kwai.opensdk.GameTokenManager;
import com.kwai.opensdk.allin.CommonConstant;
import com.kwai.opensdk.allin.login.KwaiLoginType;
import com.kwai.opensdk.view.FrameViewContainer;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class PhoneCodeLoginManager extends BasePhoneLoginManager {

    private static final String TAG = "PhoneCodeLoginManager";

    /**
     * Passed as the country code in both the SMS request and the token exchange, so every number
     * is treated as belonging to this region.
     */
    public static final String DEFAULT_COUNTRY_CODE = "+86";

    @Override
    public void init(Activity activity) {
        super.init(activity);
        // Cleared so that sends started after a new init report their results again.
        mHasRelease = false;

    }

    @Override
    public void release() {
        super.release();
        // Any send whose request is still in flight returns silently when it completes after this
        // point.
        mHasRelease = true;
    }

    /**
     * Empty response gives onSendFailure with the network-timeout code and an empty message. A
     * result of 1 records the time and gives onSendSuccess. Any other result passes that result
     * and error_msg. Unparseable JSON gives code 0 and the exception message. Callbacks go through
     * runOnMainThread; with a null listener the request is still made but nothing is reported.
     */
    public void sendKwaiSmsCode(final String phone, final PhoneCodeListener listener) {
        AsyncTask.execute(new Runnable() {
            @Override
            public void run() {
                // Blocking network call, which is why the whole method body runs on AsyncTask's
                // executor.
                final String smsRequest = GameTokenManager.requestMobileCode(mActivity, DEFAULT_COUNTRY_CODE, phone);
                // Checked after the request returns, because release can happen while the request
                // is waiting.
                if (mHasRelease) {
                    return;
                }

                if (listener != null) {
                    if (TextUtils.isEmpty(smsRequest)) {
                        runOnMainThread(new Runnable() {
                            @Override
                            public void run() {
                                listener.onSendFailure(CommonConstant.CODE_HTTP_NETWORK_TIMEOUT, "");
                            }
                        });
                    } else {
                        try {
                            final JSONObject jsonObject = new JSONObject(smsRequest);

                            runOnMainThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (1 == jsonObject.optInt("result")) {
                                        // Only successful sends are recorded, so a failed send
                                        // starts no countdown in gotoLogin and leaves
                                        // hasSendSmsCode unchanged.
                                        mLastSendSuccessCodeTimes.put(phone, System.currentTimeMillis());
                                        listener.onSendSuccess();
                                    } else {
                                        listener.onSendFailure(jsonObject.optInt("result"), jsonObject.optString("error_msg"));
                                    }
                                }
                            });
                        } catch (final Exception e) {
                            Log.e(TAG, e.getMessage());
                            runOnMainThread(new Runnable() {
                                @Override
                                public void run() {
                                    // String concatenation turns a null exception message into the
                                    // text "null" rather than passing null.
                                    listener.onSendFailure(0, e.getMessage() + "");
                                }
                            });
                        }
                    }
                }
            }
        });
    }

    /**
     * Supplies the SMS-code behaviour to gotoLogin: finishing input triggers the token exchange,
     * cancelling hides the page, and resending reuses sendKwaiSmsCode.
     */
    public void gotoKwaiLogin(final int requestCode, final String phone, final String scope, final PhoneLoginListener listener) {

        gotoLogin(requestCode, phone, scope, listener, new SmsInputEndListener() {
            @Override
            public void inputEnd(final PhoneSmsInputView smsInputView,
                                 final String phone, final String code,
                                 final PhoneCodeInvalidListener listener) {
                AsyncTask.execute(new Runnable() {
                    @Override
                    public void run() {
                        // Blocking token request made from the background thread with the phone
                        // and code the user typed.
                        final String result = GameTokenManager.getTokenByMobileCode(mActivity, DEFAULT_COUNTRY_CODE, phone, code);

                        // The loading view is dismissed on the UI thread whatever the outcome,
                        // before the result is examined.
                        if (mActivity != null) {
                            mActivity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    dismissLoadingView();
                                }
                            });
                        }

                        // Unlike the send callbacks, these PhoneCodeInvalidListener calls run on
                        // the background thread.
                        if (TextUtils.isEmpty(result)) {
                            if (listener != null) {
                                listener.onFailure();
                            }
                        } else {
                            try {
                                JSONObject json = new JSONObject(result);
                                int resultIndex = json.optInt("result");

                                // A multi-user token response is handled the same way as plain
                                // success.
                                if (resultIndex == CommonConstant.SUCCESS || resultIndex == CommonConstant.CODE_MULTI_USER_TOKEN) {
                                    runOnMainThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            smsInputView.finish();
                                        }
                                    });

                                    // Receives the raw response string and runs on the background
                                    // thread, while only the view finish is posted to the main
                                    // thread.
                                    showAuthWebView(requestCode, scope, result);

                                    if (listener != null) {
                                        listener.onSuccess();
                                    }
                                } else {
                                    if (listener != null) {
                                        listener.onFailure();
                                    }
                                }
                            } catch (Exception e) {
                                Log.e(TAG, e.getMessage() + "");
                                if (listener != null) {
                                    listener.onFailure();
                                }
                            }
                        }

                        // Reached after success, failure and caught exceptions alike, so the next
                        // code entry is accepted again.
                        mIsVerifyCode = false;
                    }
                });
            }

            @Override
            public void userCancel() {
                if (listener != null) {
                    listener.onHideThirdView();
                }
            }

            @Override
            public void resendSmsCode(String phone, final PhoneCodeListener listener) {
                // A successful resend also refreshes the per-phone timestamp through the same send
                // path.
                sendKwaiSmsCode(phone, listener);
            }
        }, KwaiLoginType.PHONE);
    }

    /**
     * Notifies onShowThirdView, then builds a Bundle with the phone and the remaining resend
     * countdown. It creates the input view, whose callbacks are forwarded to smsInputEndListener,
     * and stacks it on the current FrameViewContainer or a new one.
     */
    public void gotoLogin(final int requestCode, final String phone, final String scope,
                             final PhoneLoginListener listener,
                             final SmsInputEndListener smsInputEndListener,
                             KwaiLoginType kwaiLoginType) {

        super.gotoLogin(requestCode, listener);

        mRequestCode = requestCode;

        if (listener != null) {
            listener.onShowThirdView();
        }

        Bundle bundle = new Bundle();

        //  判断60秒内重复发送
        Long lastSendSmsTime = mLastSendSuccessCodeTimes.get(phone);

        // No successful send recorded for this phone, so the countdown starts from the full
        // interval.
        if (lastSendSmsTime == null) {
            bundle.putInt("extra_last_time", PhoneSmsInputView.SMS_CODE_SEND_INTERVAL);
        } else {
            // Remaining seconds are the interval minus whole elapsed seconds. With an interval of
            // 60 and a send 25.7 s ago, elapsed truncates to 25 and lastTime is 35. A send 90 s
            // ago gives -30, which is passed on unchanged.
            int lastTime = PhoneSmsInputView.SMS_CODE_SEND_INTERVAL - (int) ((System.currentTimeMillis() - lastSendSmsTime) / 1000);

            bundle.putInt("extra_last_time", lastTime);
        }
        bundle.putString("extra_phone_num", phone);

        PhoneSmsInputView verifyView = new PhoneSmsInputView(
                mActivity,
                bundle,
                new PhoneSmsInputView.UserInputSmsCodeListener() {
                    @Override
                    public void onInputEnd(PhoneSmsInputView smsInputView, String phone, String code, PhoneCodeInvalidListener listener) {
                        // Drops repeated input while an exchange is still running. The flag is set
                        // before forwarding and cleared at the end of the background task.
                        if (mIsVerifyCode) {
                            return;
                        }
                        mIsVerifyCode = true;
                        if (smsInputEndListener != null) {
                            smsInputEndListener.inputEnd(smsInputView, phone, code, listener);
                        }
                    }

                    @Override
                    public void onUserCancel() {
                        // Hides the page for the caller, then lets smsInputEndListener react to
                        // the cancel as well.
                        if (listener != null) {
                            listener.onHideThirdView();
                        }
                        if (smsInputEndListener != null) {
                            smsInputEndListener.userCancel();
                        }
                    }

                    @Override
                    public void onVerifySuccess() {
                    }

                    @Override
                    public void onResendCode(String phone, PhoneCodeListener listener) {
                        if (smsInputEndListener != null) {
                            smsInputEndListener.resendSmsCode(phone, listener);
                        }
                    }
                },
                kwaiLoginType
        );

        // Reuses the container already on screen so the verify view stacks onto it; a new
        // container is created only when none exists.
        FrameViewContainer container = FrameViewContainer.getCurrent();

        if (container == null) {
            container = FrameViewContainer.newInstance(mActivity);
        }

        container.addFrame(mActivity, verifyView);

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 判断60秒内是否已发送过验证码
     */
    public boolean hasSendSmsCode(String phone) {
        // Returns true only when a successful send is recorded and at most the interval has
        // passed. With 60 s, a send 59.9 s ago gives true, exactly 60000 ms also gives true
        // because the test is strict, and 60001 ms gives false.
        Long lastSendSmsTime = mLastSendSuccessCodeTimes.get(phone);

        if (lastSendSmsTime == null) {
            return false;
        } else if (System.currentTimeMillis() - mLastSendSuccessCodeTimes.get(phone) > PhoneSmsInputView.SMS_CODE_SEND_INTERVAL * 1000) {
            return false;
        }

        return true;
    }


    /**
     * Written by init and release on the caller's thread and read inside the background send task.
     */
    boolean mHasRelease;

    private KwaiLoginType mKwaiLoginType;

    /**
     * Hook that gotoLogin calls for input end, cancel and resend, so each login flavour plugs in
     * its own verification.
     */
    interface SmsInputEndListener {
        void inputEnd(PhoneSmsInputView smsInputView,
                      String phone, String code,
                      PhoneCodeInvalidListener listener);

        void userCancel();

        void resendSmsCode(String phone, PhoneCodeListener listener);
    }

    /**
     * Phone number to the millisecond time of its last successful send. This class only ever puts
     * entries, so each success overwrites the previous time.
     */
    Map<String, Long> mLastSendSuccessCodeTimes = new HashMap<>();

    /**
     * True from the moment a complete code is forwarded until its background exchange finishes.
     */
    boolean mIsVerifyCode;
}
