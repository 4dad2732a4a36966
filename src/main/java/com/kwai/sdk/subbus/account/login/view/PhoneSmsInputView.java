/*
 * Drives the SMS code step of phone login: one EditText holds the typed code, which is mirrored
 * digit by digit into six box TextViews. A single-thread scheduled executor ticks every second,
 * lowering mLastTime off the UI thread and repainting the resend button on it; when the count
 * reaches zero the button is enabled and the executor is shut down and cleared. Once six
 * characters are entered, PhoneTokenRequest is sent, and its listener either returns the JSON
 * response through the router when id is -1 or reports the result and calls showAuthWebView. That
 * method starts LoginAuthRequest on success or opens MultiUserSelectView for a multi-user answer.
 * attachActivity must inflate the layout and call processParams before initView, which reads the
 * phone number and countdown those steps set.
 */
package com.kwai.sdk.subbus.account.login.view;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.kwai.sdk.combus.AppLifecycleManager;
import com.kwai.sdk.combus.filelog.Logger;
import com.kwai.sdk.combus.report.EventReporter;
import com.kwai.sdk.combus.report.LoginEvents;
import com.kwai.sdk.combus.util.ResourceUtil;
import com.kwai.sdk.combus.util.ToastUtils;
import com.kwai.sdk.combus.util.ViewUtil;
import com.kwai.sdk.combus.view.FrameView;
import com.kwai.sdk.combus.view.FrameViewContainer;
import com.kwai.sdk.combus.view.router.KwaiRouter;
import com.kwai.sdk.subbus.account.login.LoginUtils;
import com.kwai.sdk.subbus.account.login.bean.MobileTokenBean;
import com.kwai.sdk.subbus.account.login.callback.phone.MobileTokenListener;
import com.kwai.sdk.subbus.account.login.callback.phone.PhoneSendListener;
import com.kwai.sdk.subbus.account.login.request.LoginAuthRequest;
import com.kwai.sdk.subbus.account.login.request.PhoneCodeRequest;
import com.kwai.sdk.subbus.account.login.request.PhoneTokenRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * 短信验证页面
 */

public class PhoneSmsInputView extends FrameView implements TextWatcher, TextView.OnEditorActionListener {

    private static final String TAG = "PhoneSmsInputView";

    private LinearLayout mNumberInputArea;
    private List<TextView> mTextViews = new ArrayList<>();
    private TextView mResendTv;
    private TextView mSuccessTipTv;
    private String mPhoneNumber;

    /**
     * Countdown length in seconds; the default for mLastTime and the value restored after a
     * successful resend.
     */
    public static final int SMS_CODE_SEND_INTERVAL = 60;

    /**
     * Seconds left before resend is allowed; decremented on the timer thread and read on the UI
     * thread.
     */
    private int mLastTime;
    /**
     * Created lazily by getSendCodeTimer and set to null after shutdown, so the next call builds a
     * fresh executor.
     */
    private ScheduledExecutorService mSendCodeExecutor;

    public static final String EXTRA_PHONE_NUM = "extra_phone_num";
    public static final String EXTRA_LAST_TIME = "extra_last_time";
    public static final String EXTRA_LOGINTYPE = "extra_login_type";

    /**
     * Gap in dp between neighbouring code boxes, applied only as the left margin of boxes after
     * the first.
     */
    private static final int EDIT_ITEM_MARGIN = 8;
    private EditText mEditText;
    private View mView;

    /**
     * Makes the enter_OTP_click event fire at most once per view, on the first handled text
     * change.
     */
    private boolean mHasStaticsInputCode = false;
    private int mKwaiLoginType;

    /**
     * Login id for the auth request; -1 makes the token listener hand the response back through
     * the router instead of starting auth.
     */
    private long id = -1;

    /**
     * Direct constructor that carries a login id, so a verified code leads to showAuthWebView.
     */
    public PhoneSmsInputView(Activity activity, Bundle bundle, long id, int kwaiLoginType) {
        super(activity, bundle);
        mKwaiLoginType = kwaiLoginType;
        this.id = id;
    }

    /**
     * Bundle constructor; the login type defaults to 3 when the key is missing and id stays -1.
     */
    public PhoneSmsInputView(Activity activity, Bundle bundle) {
        super(activity, bundle);
        mKwaiLoginType = bundle.getInt(EXTRA_LOGINTYPE, 3);
    }

    private void initView() {
        View closeBtn = mView.findViewById(ResourceUtil.getViewId(getActivity(), "close_btn"));
        View backBtn = mView.findViewById(ResourceUtil.getViewId(getActivity(), "back_btn"));
        mNumberInputArea = mView.findViewById(ResourceUtil.getViewId(getActivity(), "number_input_area"));
        mSuccessTipTv = mView.findViewById(ResourceUtil.getViewId(getActivity(), "send_success_tip_tv"));
        mResendTv = mView.findViewById(ResourceUtil.getViewId(getActivity(), "resend_tv"));
        mEditText = mView.findViewById(ResourceUtil.getViewId(getActivity(), "number_input_edt"));
        // The six boxes set the code length: updateTextView and checkIsInputEnd both compare
        // against mTextViews.size().
        for (int i = 0; i < 6; i++) {
            TextView textView = (TextView) LayoutInflater.from(getActivity())
                    .inflate(ResourceUtil.getLayoutId(getActivity(), "kwai_view_kwai_sms_input_item"), null);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    ViewUtil.dp2px(36), LinearLayout.LayoutParams.MATCH_PARENT);
            if (i > 0) {
                layoutParams.leftMargin = ViewUtil.dp2px(EDIT_ITEM_MARGIN);
            }
            mNumberInputArea.addView(textView, layoutParams);
            mTextViews.add(textView);
        }
        mEditText.addTextChangedListener(this);
        mEditText.setOnEditorActionListener(this);
        // Shared by close and back: sets 1001, hides the keyboard and finishes, then reports the
        // button's tag as the event name.
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(1001);
                Logger.warn(TAG, "setResult :1001");
                hideSoftKeyBoard();
                finish();
                if (v.getTag() != null) {
                    HashMap<String, String> params = new HashMap<>();
                    params.put("mobile_login_type", "0");
                    EventReporter.reportLoginEvent(v.getTag() + "", params);
                }
            }
        };
        closeBtn.setTag("allin_sdk_login_enter_OTP_cancel_click");
        backBtn.setTag("allin_sdk_enter_OTP_return_click");
        closeBtn.setOnClickListener(onClickListener);
        backBtn.setOnClickListener(onClickListener);
        mSuccessTipTv.setText(String.format(ResourceUtil.getString(getActivity(),
                "kwai_sdk_please_send_sms_code_success"), mPhoneNumber));
        // The button is painted with the starting count before the first tick; with a zero delay
        // that tick runs at once, so 60 shows briefly and then 59.
        updateLastSendTime();
        getSendCodeTimer().
                scheduleAtFixedRate(getTimerTask(), 0, 1000, TimeUnit.MILLISECONDS);

        mResendTv.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        HashMap<String, String> params = new HashMap<>();
                        params.put("mobile_login_type", "0");
                        EventReporter.reportLoginEvent("allin_sdk_resend_OTP_click",params);
                        // Taps during the countdown are ignored; the button is disabled while the
                        // request is in flight so a second tap cannot send again.
                        if (mLastTime <= 0) {
                            LoginEvents.reportLoginViewExt("phone_code", "resend");
                            mResendTv.setEnabled(false);
                            new PhoneCodeRequest(mPhoneNumber, new PhoneSendListener() {
                                @Override
                                public void onSendSuccess() {
                                    HashMap<String, String> params = new HashMap<>();
                                    params.put("result", "1");
                                    params.put("mobile_login_type", "0");
                                    EventReporter.reportLoginEvent("allin_sdk_mobile_number_send_code_result", params);
                                    // Restarts the countdown; the earlier executor was shut down
                                    // at zero, so getSendCodeTimer makes a new one.
                                    mLastTime = SMS_CODE_SEND_INTERVAL;
                                    getSendCodeTimer().
                                            scheduleAtFixedRate(getTimerTask(), 0, 1000, TimeUnit.MILLISECONDS);

                                }

                                @Override
                                public void onSendFailure(int errCode, String errMsg) {
                                    HashMap<String, String> params = new HashMap<>();
                                    params.put("result", errCode + "");
                                    params.put("errorMsg", errMsg);
                                    params.put("mobile_login_type", "0");
                                    EventReporter.reportLoginEvent("allin_sdk_mobile_number_send_code_result", params);
                                    // Re-enabled so the user can retry, with a built-in message
                                    // when the server gave no error text.
                                    mResendTv.setEnabled(true);
                                    if (TextUtils.isEmpty(errMsg)) {
                                        ToastUtils.showToast(getActivity(),
                                                ResourceUtil.getString(getActivity(),
                                                        "kwai_sdk_kwai_sms_send_error"));
                                    } else {
                                        ToastUtils.showToast(getActivity(),
                                                errMsg);
                                    }
                                }
                            }).sendCode();
                        }
                    }
                });
        // Shows the keyboard 200 ms after setup, posted on the view.
        getView().postDelayed(new Runnable() {
            @Override
            public void run() {
                ViewUtil.showSoftKeyBoard(getActivity(), mEditText);
            }
        }, 200);
        HashMap<String, String> params = new HashMap<>();
        params.put("mobile_login_type", "0");
        EventReporter.reportLoginEvent("allin_sdk_enter_OTP_page_show", params);
    }

    /**
     * Posted to the view's queue so the keyboard is hidden on the UI thread after the current
     * work.
     */
    private void hideSoftKeyBoard() {
        getView().post(new Runnable() {
            @Override
            public void run() {
                ViewUtil.hideSoftKeyBoard(getActivity(), mEditText);
            }
        });
    }

    private ScheduledExecutorService getSendCodeTimer() {

        if (mSendCodeExecutor == null) {
            mSendCodeExecutor = Executors.newSingleThreadScheduledExecutor();
        }
        return mSendCodeExecutor;
    }

    /**
     * Each tick lowers the count on the executor thread, then posts the repaint to the UI thread
     * because views may only change there.
     */
    private Runnable getTimerTask() {
        return new Runnable() {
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
     * Count above zero: button disabled and grey with the seconds left. Zero or below: button
     * enabled in the accent colour and the timer shut down, which stops further ticks.
     */
    private void updateLastSendTime() {
        if (mLastTime > 0) {
            mResendTv.setEnabled(false);
            mResendTv.setClickable(false);
            mResendTv.setTextColor(Color.parseColor("#9C9C9C"));
            mResendTv.setText(String.format(
                    ResourceUtil.getString(getActivity(), "kwai_sdk_please_resend_sms_code"),
                    mLastTime));
            mResendTv.setBackgroundResource(ResourceUtil.getDrawableId(getActivity(),
                    "kwai_sdk_phone_resend_disable_bg"));
        } else {
            mResendTv.setTextColor(Color.parseColor("#FE3666"));
            mResendTv.setText(ResourceUtil.getString(getActivity(),
                    "kwai_sdk_please_resend_sms_code_now"));
            mResendTv.setEnabled(true);
            mResendTv.setClickable(true);
            mResendTv.setBackgroundResource(ResourceUtil.getDrawableId(getActivity(),
                    "kwai_sdk_phone_resend_bg"));

            if (mSendCodeExecutor != null) {
                mSendCodeExecutor.shutdown();
                mSendCodeExecutor = null;
            }

        }
    }


    /**
     * Keeps the boxes in step with the EditText: clears all on empty text, trims text longer than
     * six, and otherwise fills the leading boxes and blanks the rest. Example: pasting 1234567
     * fills boxes with 1 to 6 and sets the EditText to 123456.
     */
    private void updateTextView() {
        String text = mEditText.getText().toString();
        if (TextUtils.isEmpty(text)) {
            for (TextView tv : mTextViews) {
                tv.setText("");
            }
        } else if (text.length() > mTextViews.size()) {
            String newString = text.substring(0, mTextViews.size());
            for (int index = 0; index < mTextViews.size(); index++) {
                mTextViews.get(index).setText(newString.charAt(index) + "");
            }
            // The watcher is detached while the cut text is set, so it does not fire again.
            mEditText.removeTextChangedListener(this);
            mEditText.setText(newString);
            mEditText.addTextChangedListener(this);
        } else {
            for (int index = 0; index < text.length(); index++) {
                mTextViews.get(index).setText(text.charAt(index) + "");
            }
            //重置其他按钮
            for (int index = text.length(); index < mTextViews.size(); index++) {
                mTextViews.get(index).setText("");
            }
        }
    }

    /**
     * Sends the token request only when exactly six characters are present; it is called from
     * afterTextChanged and from the IME next action.
     */
    private void checkIsInputEnd() {
        String inputNumberString = mEditText.getText().toString();
        boolean isInputEnd = (inputNumberString.length() == mTextViews.size());
        if (isInputEnd) {
            hideSoftKeyBoard();
            LoginEvents.reportLoginView("sms_input");
            new PhoneTokenRequest(mPhoneNumber, inputNumberString, mPhoneCodeTokenRequestListener)
                    .requestToken();
        }
    }

    @Override
    public void attachActivity(Activity activity) {
        super.attachActivity(activity);
        mView = LayoutInflater.from(activity)
                .inflate(ResourceUtil.getLayoutId(getActivity(), "kwai_view_kwai_sms_input"), null);
        // processParams must run before initView, which uses mPhoneNumber and mLastTime.
        processParams(mParams);
        initView();
    }

    @Override
    public View getView() {
        return mView;
    }

    /**
     * A missing countdown key falls back to 60; a null bundle leaves mPhoneNumber null and
     * mLastTime at 0, so resend starts enabled.
     */
    @Override
    public void processParams(Bundle bundle) {
        if (bundle != null) {
            mPhoneNumber = bundle.getString(EXTRA_PHONE_NUM);
            mLastTime = bundle.getInt(EXTRA_LAST_TIME, SMS_CODE_SEND_INTERVAL);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    /**
     * Changes made while the EditText lacks focus are ignored, so neither the boxes nor the
     * request react to them.
     */
    @Override
    public void afterTextChanged(Editable editable) {
        if (!mEditText.isFocused()) {
            Logger.verbose(TAG, "afterTextChanged no focus return");
            return;
        }
        updateTextView();
        checkIsInputEnd();
        if (!mHasStaticsInputCode) {
            HashMap<String, String> params = new HashMap<>();
            params.put("mobile_login_type", "0");
            EventReporter.reportLoginEvent("allin_sdk_enter_OTP_click", params);
            mHasStaticsInputCode = true;
        }
    }

    /**
     * Only IME_ACTION_NEXT is consumed; it tries to submit the code, and other actions fall
     * through to default handling.
     */
    @Override
    public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
        if (actionId == EditorInfo.IME_ACTION_NEXT) {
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
     * After the base finish, listeners are detached, the box list is emptied and the timer is
     * stopped so no tick repaints the closed view.
     */
    @Override
    public void finish() {
        super.finish();
        mEditText.setOnKeyListener(null);
        mEditText.removeTextChangedListener(this);
        mEditText.setOnEditorActionListener(null);
        mTextViews.clear();
        if (mSendCodeExecutor != null) {
            mSendCodeExecutor.shutdown();
            mSendCodeExecutor = null;
        }
    }

    /**
     * A success starts auth with the phone source; a multi-user answer opens the selection view;
     * any other response does nothing here.
     */
    protected void showAuthWebView(MobileTokenBean response) {
        if (response.isSuccess()) {
            new LoginAuthRequest(id, mKwaiLoginType, LoginUtils.buildOauthCookie(response), "phone").requestAuth();
        } else if (response.isMultiUser()) {
            showMultiUserSelectView(response);
        }
    }

    /**
     * Passes the real id and login type, so the selection view starts auth itself rather than
     * returning through the router.
     */
    protected void showMultiUserSelectView(MobileTokenBean response) {
        Activity activity = AppLifecycleManager.getInstance().getCurrentActivity();
        MultiUserSelectView multiUserView = new MultiUserSelectView(getActivity(), id, mKwaiLoginType, response);
        FrameViewContainer.getCurrent().addFrame(activity, multiUserView);
    }

    private final MobileTokenListener mPhoneCodeTokenRequestListener = new MobileTokenListener() {
        @Override
        public void onSuccess(MobileTokenBean response) {
            // The number is saved before either branch, so it is kept even when the response is
            // only handed back.
            PhoneCodeRequest.savePhoneNumber(mPhoneNumber);
            if (id == -1) {
                KwaiRouter.getInstance().get("view_phone_sms_input").callback(new Gson().toJson(response));
                finish();
                return;
            }
            HashMap<String, String> params = new HashMap<>();
            params.put("result", "1");
            params.put("mobile_login_type", "0");
            EventReporter.reportLoginEvent("allin_sdk_mobile_number_verify", params);
            // Auth or the selection view is started before this view finishes.
            showAuthWebView(response);
            finish();
        }

        @Override
        public void onFailure() {
            HashMap<String, String> params = new HashMap<>();
            params.put("result", "0");
            params.put("mobile_login_type", "0");
            EventReporter.reportLoginEvent("allin_sdk_mobile_number_verify", params);
            // On failure the view stays open: it is made visible, and after 200 ms the input and
            // boxes are cleared and the keyboard shown again, with an error toast.
            getView().setVisibility(View.VISIBLE);
            getView().postDelayed(new Runnable() {
                @Override
                public void run() {
                    Logger.verbose(TAG, "mEditText focused now:" + mEditText.isFocused());
                    mEditText.setText("");
                    for (TextView mTextView : mTextViews) {
                        mTextView.setText("");
                    }
                    ViewUtil.showSoftKeyBoard(getActivity(), mEditText);
                }
            }, 200);
            ToastUtils.showToast(getActivity(),
                    ResourceUtil.getString(getActivity(), "kwai_sdk_please_sms_verify_error"));
        }
    };

}
