/*
 * Shows a six-box verification code entry screen for phone login. A hidden EditText takes the
 * typed digits, and each change is mirrored one character per box; once every box is filled, the
 * code goes to the listener. attachActivity must run first: it inflates the layout, reads the
 * phone number and remaining countdown from the bundle, then initView wires views, listeners and a
 * one-second timer. The timer counts mLastTime down and refreshes the resend button on the UI
 * thread, cancelling itself at zero, and a successful resend restarts it. Verification results
 * return through mPhoneCodeInvalidListener, and finish detaches listeners and stops the timer.
 */
package com.kwai.opensdk.phonelogin;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.kwai.common.internal.manager.ResourceManager;
import com.kwai.common.internal.manager.ToastManager;
import com.kwai.common.internal.report.Statics;
import com.kwai.common.utils.SoftKeyBoardUtils;
import com.kwai.common.utils.ViewUtil;
import com.kwai.opensdk.allin.login.KwaiLoginType;
import com.kwai.opensdk.view.FrameView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class PhoneSmsInputView extends FrameView implements TextWatcher, TextView.OnEditorActionListener {
    private static final String TAG = "PhoneSmsInputView";
    public static final String EXTRA_PHONE_NUM = "extra_phone_num";
    public static final String EXTRA_LAST_TIME = "extra_last_time";
    /**
     * Seconds in a full resend countdown, and also the default when the bundle carries no
     * remaining time.
     */
    public static final int SMS_CODE_SEND_INTERVAL = 60;
    private static final int EDIT_ITEM_MARGIN = 8;
    /**
     * Timer period in milliseconds, so each tick removes one second from mLastTime.
     */
    private static final int SMS_CODE_SEND_DELAY = 1000;

    private final Bundle mParams;
    private View mView;
    private LinearLayout mNumberInputArea;
    private TextView mResendTv;
    private ImageView mCloseBtn;
    private ImageView mBackBtn;
    private TextView mSuccessTipTv;
    private EditText mEditText;
    private List<TextView> mTextViews = new ArrayList<>();
    private UserInputSmsCodeListener mListener;

    private String mPhoneNumber;

    /**
     * Seconds left before resend is allowed; decremented on the timer thread and read on the UI
     * thread. A resend is accepted only when this is zero or below.
     */
    private int mLastTime;

    /**
     * Set to null whenever it is cancelled, because a cancelled Timer cannot schedule again;
     * getSendCodeTimer then builds a fresh one.
     */
    private Timer mSendCodeTimer = new Timer();

    private KwaiLoginType mKwaiLoginType;

    /**
     * Makes the first-input event log only once per view.
     */
    private boolean mHasStaticsInputCode = false;

    /**
     * Blocks a second resend request while one is pending; both result callbacks clear it.
     */
    private boolean mIsResending = false;

    /**
     * With this constructor the listener and login type stay null, so input end, cancel and resend
     * callbacks are skipped and every logged login type is "0".
     */
    public PhoneSmsInputView(Activity activity, Bundle bundle) {
        super(activity, bundle);
        mParams = bundle;
    }

    public PhoneSmsInputView(Activity activity, Bundle bundle, UserInputSmsCodeListener listener, KwaiLoginType kwaiLoginType) {
        super(activity, bundle);
        mListener = listener;
        mKwaiLoginType = kwaiLoginType;
        mParams = bundle;
    }

    private void initView() {
        mCloseBtn = (ImageView) mView.findViewById(ResourceManager.findIdByName(getActivity(), "close_btn"));
        mBackBtn = (ImageView) mView.findViewById(ResourceManager.findIdByName(getActivity(), "back_btn"));
        mNumberInputArea = (LinearLayout) mView.findViewById(ResourceManager.findIdByName(getActivity(), "number_input_area"));
        mSuccessTipTv = (TextView) mView.findViewById(ResourceManager.findIdByName(getActivity(), "send_success_tip_tv"));
        mResendTv = (TextView) mView.findViewById(ResourceManager.findIdByName(getActivity(), "resend_tv"));
        mEditText = (EditText) mView.findViewById(ResourceManager.findIdByName(getActivity(), "number_input_edt"));
        // Builds six boxes; the list size, not a constant, later sets the code length in
        // updateTextView and checkIsInputEnd.
        for (int i = 0; i < 6; i++) {
            View itemView = LayoutInflater.from(getActivity()).inflate(
                    ResourceManager.findLayoutByName(getActivity(), "live_view_kwai_sms_input_item"),
                    null);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewUtil.dip2px(getActivity(), 36), ViewGroup.LayoutParams.MATCH_PARENT);
            // Only boxes after the first get a left margin, so gaps appear between boxes and not
            // before the first.
            if (i > 0) {
                layoutParams.leftMargin = ViewUtil.dip2px(getActivity(), EDIT_ITEM_MARGIN);
            }
            mNumberInputArea.addView(itemView, layoutParams);
            mTextViews.add((TextView) itemView);
        }
        mEditText.addTextChangedListener(this);
        mEditText.setOnEditorActionListener(this);

        View.OnClickListener closeListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mListener != null) {
                    mListener.onUserCancel();
                }
                hideSoftKeyBoard();
                finish();
                // Both buttons carry a tag set below, so one shared listener logs a distinct event
                // name per button.
                if (view.getTag() != null) {
                    HashMap<String,String> params = new HashMap<>();
                    params.put("mobile_login_type",mKwaiLoginType == KwaiLoginType.BLACK_TAG?"1":"0");
                    Statics.logLoginShowOrClick(view.getTag()+"",params);

                }
            }
        };
        mCloseBtn.setTag("allin_sdk_login_enter_OTP_cancel_click");
        mBackBtn.setTag("allin_sdk_enter_OTP_return_click");
        mCloseBtn.setOnClickListener(closeListener);
        mBackBtn.setOnClickListener(closeListener);

        // String.valueOf turns a missing phone number into the text "null" instead of throwing.
        mSuccessTipTv.setText(String.format(ResourceManager.getString(getActivity(), "kwai_livesdk_please_send_sms_code_success"), String.valueOf(mPhoneNumber)));
        // Draws the starting countdown state, since the first timer tick comes only one second
        // later.
        updateLastSendTime();

        getSendCodeTimer().schedule(getTimerTask(), SMS_CODE_SEND_DELAY, SMS_CODE_SEND_DELAY);
        mResendTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                HashMap<String,String> params = new HashMap<>();
                params.put("mobile_login_type",mKwaiLoginType == KwaiLoginType.BLACK_TAG?"1":"0");
                Statics.logLoginShowOrClick("allin_sdk_resend_OTP_click",params);

                // The click is logged even when ignored; the request goes out only with a
                // listener, a finished countdown and no resend pending.
                if (mListener != null && mLastTime <= 0 && !mIsResending) {
                    mIsResending = true;
                    mListener.onResendCode(mPhoneNumber, new PhoneCodeListener() {
                        @Override
                        public void onSendSuccess() {
                            HashMap<String,String> params = new HashMap<>();
                            params.put("result","1");
                            params.put("mobile_login_type",mKwaiLoginType == KwaiLoginType.BLACK_TAG?"1":"0");
                            Statics.logLoginShowOrClick("allin_sdk_mobile_number_send_code_result",params);

                            // Back to the full interval. The old timer was cancelled and nulled
                            // when the count hit zero, so getSendCodeTimer returns a new one, and
                            // delay 0 makes the first tick run at once, showing 59 immediately.
                            mLastTime = SMS_CODE_SEND_INTERVAL;
                            mIsResending = false;
                            getSendCodeTimer().schedule(getTimerTask(), 0, SMS_CODE_SEND_DELAY);
                        }

                        @Override
                        public void onSendFailure(int code, String msg) {
                            HashMap<String,String> params = new HashMap<>();
                            params.put("result",code+"");
                            params.put("errorMsg",msg);
                            mIsResending = false;
                            params.put("mobile_login_type",mKwaiLoginType == KwaiLoginType.BLACK_TAG?"1":"0");
                            Statics.logLoginShowOrClick("allin_sdk_mobile_number_send_code_result",params);

                            // Falls back to a generic error text when the failure carries no
                            // message.
                            if (TextUtils.isEmpty(msg)) {
                                ToastManager.showToast(getActivity(), ResourceManager.getString(getActivity(), "kwai_livesdk_kwai_sms_send_error"));
                            } else {
                                ToastManager.showToast(getActivity(), msg);
                            }
                        }
                    });
                }
            }
        });

        mEditText.requestFocus();
        // The keyboard is opened 200 ms later through the root view's message queue, after focus
        // has been requested.
        getView().postDelayed(new Runnable() {
            @Override
            public void run() {
                SoftKeyBoardUtils.showSoftKeyBoard(getActivity(), mEditText);
            }
        }, 200);

        HashMap<String,String> params = new HashMap<>();
        params.put("mobile_login_type",mKwaiLoginType == KwaiLoginType.BLACK_TAG?"1":"0");
        Statics.logLoginShowOrClick("allin_sdk_enter_OTP_page_show",params);
    }

    private void hideSoftKeyBoard() {
        SoftKeyBoardUtils.hideSoftKeyBoard(getActivity(), mEditText);
    }

    /**
     * Recreates the timer lazily after updateLastSendTime or finish has cancelled and nulled it.
     */
    private Timer getSendCodeTimer() {
        if (mSendCodeTimer != null) {
            return mSendCodeTimer;
        }
        mSendCodeTimer = new Timer();
        return mSendCodeTimer;
    }

    /**
     * Returns a new task on every call, because a TimerTask can be scheduled only once. Each run
     * decrements on the timer thread and then redraws on the UI thread.
     */
    private TimerTask getTimerTask() {
        return new TimerTask() {
            @Override
            public void run() {
                mLastTime--;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        updateLastSendTime();
                    }
                });
            }
        };
    }

    /**
     * Above zero the button is disabled and shows the seconds left through the format string; at
     * zero or below it is enabled and the timer is cancelled, so the countdown stops here rather
     * than inside the task.
     */
    private void updateLastSendTime() {
        if (mLastTime > 0) {
            mResendTv.setEnabled(false);
            mResendTv.setClickable(false);
            mResendTv.setText(String.format(ResourceManager.getString(getActivity(), "kwai_livesdk_please_resend_sms_code"), mLastTime));
        } else {
            mResendTv.setText(ResourceManager.getString(getActivity(), "kwai_livesdk_please_resend_sms_code_now"));
            mResendTv.setEnabled(true);
            mResendTv.setClickable(true);
            if (mSendCodeTimer != null) {
                mSendCodeTimer.cancel();
                mSendCodeTimer = null;
            }
        }
    }

    /**
     * Mirrors the EditText into the boxes. For example, "1234567" with six boxes is cut to
     * "123456", every box is filled, and the shortened text is written back.
     */
    private void updateTextView() {
        String inputStr = mEditText.getText().toString();
        if (TextUtils.isEmpty(inputStr)) {
            for (TextView textView : mTextViews) {
                textView.setText("");
            }
        } else if (inputStr.length() > mTextViews.size()) {
            inputStr = inputStr.substring(0, mTextViews.size());
            for (int i = 0; i < mTextViews.size(); i+=1) {
                mTextViews.get(i).setText(inputStr.charAt(i) + "");
            }
            // The watcher is detached while writing back, so setText does not call
            // afterTextChanged again recursively.
            mEditText.removeTextChangedListener(this);
            mEditText.setText(inputStr);
            mEditText.addTextChangedListener(this);
        } else {
            for (int i = 0; i < inputStr.length(); i+=1) {
                mTextViews.get(i).setText(inputStr.charAt(i) + "");
            }
            // Clears the boxes past the input length so deleted characters disappear.
            for (int i = inputStr.length(); i < mTextViews.size(); i+=1) {
                mTextViews.get(i).setText("");
            }
        }
    }

    private void checkIsInputEnd() {
        String inputStr = mEditText.getText().toString();
        // Uses exact equality: after the truncation in updateTextView the text can never exceed
        // the box count, so this fires only at exactly six characters.
        boolean isInputEnd = inputStr.length() == mTextViews.size();
        if (isInputEnd && mListener != null) {
            hideSoftKeyBoard();
            // Passes this view and the result listener, so the caller can report success or
            // failure back to this screen.
            mListener.onInputEnd(this, mPhoneNumber, inputStr, mPhoneCodeInvalidListener);
        }
    }

    /**
     * The results may arrive off the UI thread, so both callbacks post their work to it before
     * touching views.
     */
    private PhoneCodeInvalidListener mPhoneCodeInvalidListener = new PhoneCodeInvalidListener() {
        @Override
        public void onSuccess() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (mListener != null) {
                        mListener.onVerifySuccess();
                    }

                    HashMap<String,String> params = new HashMap<>();
                    params.put("result","1");
                    params.put("mobile_login_type",mKwaiLoginType == KwaiLoginType.BLACK_TAG?"1":"0");
                    Statics.logLoginShowOrClick("allin_sdk_mobile_number_verify",params);

                    finish();
                }
            });
        }

        @Override
        public void onFailure() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Clearing the text resets the code for a new attempt; the resulting
                    // afterTextChanged sees empty input and does not reach onInputEnd.
                    mEditText.setText("");
                    for (TextView textView : mTextViews) {
                        textView.setText("");
                    }

                    HashMap<String,String> params = new HashMap<>();
                    params.put("result","0");
                    params.put("mobile_login_type",mKwaiLoginType == KwaiLoginType.BLACK_TAG?"1":"0");
                    Statics.logLoginShowOrClick("allin_sdk_mobile_number_verify",params);

                    getView().setVisibility(View.VISIBLE);
                    getView().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            SoftKeyBoardUtils.showSoftKeyBoard(getActivity(), mEditText);
                        }
                    }, 200);

                    ToastManager.showToast(getActivity(), ResourceManager.getString(getActivity(), "kwai_livesdk_please_sms_verify_error"));
                }
            });
        }
    };

    /**
     * Order matters: the layout must be inflated and the parameters read before initView, which
     * looks up views in mView and uses mPhoneNumber and mLastTime.
     */
    @Override
    public void attachActivity(Activity activity) {
        super.attachActivity(activity);
        mView = LayoutInflater.from(activity).inflate(
                ResourceManager.findLayoutByName(getActivity(), "live_view_kwai_sms_input"),
                null);

        processParams(mParams);

        initView();

    }

    @Override
    public View getView() {
        return mView;
    }

    @Override
    public void processParams(Bundle params) {
        if (params != null) {
            mPhoneNumber = params.getString(EXTRA_PHONE_NUM);
            // A missing key yields a full 60-second countdown, while a passed 0 lets the user
            // resend at once.
            mLastTime = params.getInt(EXTRA_LAST_TIME, SMS_CODE_SEND_INTERVAL);
        }
    }

    /**
     * Implemented by the caller to verify the entered code, send a new code, and react to cancel
     * or verification success.
     */
    public interface UserInputSmsCodeListener {

        /**
         * 验证码输入完成回调
         */
        void onInputEnd(PhoneSmsInputView inputView, String phoneNumber, String verifyCode, PhoneCodeInvalidListener listener);

        void onUserCancel();

        void onVerifySuccess();

        void onResendCode(String phoneNumber, PhoneCodeListener phoneCodeListener);
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    /**
     * Runs on every edit, including those from setText with the watcher attached. The boxes are
     * updated before the end check, so both work on the same, already truncated text.
     */
    @Override
    public void afterTextChanged(Editable editable) {
        updateTextView();
        checkIsInputEnd();


        if (!mHasStaticsInputCode) {
            HashMap<String,String> params = new HashMap<>();
            params.put("mobile_login_type",mKwaiLoginType == KwaiLoginType.BLACK_TAG?"1":"0");
            Statics.logLoginShowOrClick("allin_sdk_enter_OTP_click",params);

            mHasStaticsInputCode = true;
        }
    }

    @Override
    public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
        // The IME next action re-checks completion and consumes the action even when the code is
        // still incomplete.
        if (i == EditorInfo.IME_ACTION_NEXT) {
            checkIsInputEnd();
            return true;
        }
        return false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }

    /**
     * Cancels the timer so no further ticks are scheduled, and detaches listeners so later edits
     * no longer reach the end check or the listener.
     */
    @Override
    public void finish() {
        super.finish();
        mEditText.setOnKeyListener(null);
        mEditText.removeTextChangedListener(this);

        mEditText.setOnEditorActionListener(null);
        mTextViews.clear();
        if (mSendCodeTimer != null) {
            mSendCodeTimer.cancel();
            mSendCodeTimer = null;
        }
    }
}
