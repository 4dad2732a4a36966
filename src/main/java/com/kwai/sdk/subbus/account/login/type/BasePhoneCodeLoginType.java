/*
 * Shared phone-number login: builds the number-entry view, checks the number, and gates every
 * attempt on the agreement checkbox. login() has two modes. Until createView has run,
 * useQuickLogin is true and login() only asks the LoginTypeChooser to switch to this type. After
 * that, it reports events and saves the number. It then either opens the SMS-code page at once,
 * when a code was already sent to that number, or calls the subclass's sendSms. The agreement tip
 * is shown for three seconds by showTip and hidden early by hideTipTask or by ticking the box.
 */
package com.kwai.sdk.subbus.account.login.type;

import android.app.Activity;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.kwai.sdk.combus.AppLifecycleManager;
import com.kwai.sdk.combus.GlobalData2;
import com.kwai.sdk.combus.filelog.Logger;
import com.kwai.sdk.combus.report.EventReporter;
import com.kwai.sdk.combus.util.AppUtils;
import com.kwai.sdk.combus.util.ResourceUtil;
import com.kwai.sdk.combus.util.SpUtils;
import com.kwai.sdk.combus.util.ToastUtils;
import com.kwai.sdk.combus.view.FrameView;
import com.kwai.sdk.combus.view.FrameViewContainer;
import com.kwai.sdk.subbus.account.login.KwaiLoginManager;
import com.kwai.sdk.subbus.account.login.LoginTypeChooser;
import com.kwai.sdk.subbus.account.login.request.PhoneCodeRequest;
import com.kwai.sdk.subbus.account.login.view.PhoneSmsInputView;
import com.kwai.sdk.subbus.account.login.view.ThrottleClickView;

import java.util.HashMap;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

public abstract class BasePhoneCodeLoginType extends BaseLoginType {

    /**
     * Accepts 11 digits whose first three lie between 100 and 209. For example, "13800000000" is
     * "138" followed by eight digits. Any other length or non-digit fails.
     */
    private static final Pattern mainlandMobilePattern = Pattern.compile(
            "^((10[0-9])|(11[0-9])|(12[0-9])|(13[0-9])|(14[0-9])|(15[0-9])|(16[0-9])|(17[0-9])|(18[0-9])|(19[0-9])|(20[0-9]))\\d{8}$");
    /**
     * Accepts 8 digits starting with 5, 6, 8 or 9, such as "51234567".
     */
    private static final Pattern hkMobilePattern = Pattern.compile("^(5|6|8|9)\\d{7}$");

    private TextView tipView;
    private TextView policyView;
    private TextView nextButton;
    protected EditText phoneInput;
    final LoginTypeChooser loginManager;
    protected CheckBox agreeCheckBox;
    /**
     * Starts true and is cleared for good by createView, which switches login() from selecting
     * this type to really sending a code.
     */
    boolean useQuickLogin = true;
    protected int loginScene;

    /**
     * Shared by showTip and the checkbox listener, so either one can cancel the pending hide
     * before it runs.
     */
    private final Runnable hideTipTask = new Runnable() {
        @Override
        public void run() {
            if (tipView != null) {
                tipView.setVisibility(View.INVISIBLE);
            }
        }
    };

    public BasePhoneCodeLoginType(FrameView frameView, int loginScene,
                                  LoginTypeChooser loginManager) {
        super(frameView);
        this.loginScene = loginScene;
        this.loginManager = loginManager;
    }

    private static final Pattern NUMBER_REGEX = Pattern.compile("[0-9]+");

    // 校验内地或香港手机号
    public static boolean isValidPhone(String number) throws PatternSyntaxException {
        // Mainland is tried first; a number passes if either pattern matches it in full, and an
        // empty string matches neither.
        return isMainlandPhone(number) || isHkPhone(number);
    }

    public static boolean isMainlandPhone(String number) throws PatternSyntaxException {
        return mainlandMobilePattern.matcher(number).matches();
    }

    public static boolean isHkPhone(String number) throws PatternSyntaxException {
        return hkMobilePattern.matcher(number).matches();
    }

    @Override
    public void login() {
        // Reads the checkbox made in createView; when it is unticked, the tip is shown and nothing
        // else happens.
        if (!checkAgreement()) {
            return;
        }
        // Before the full view exists, selecting this type lets the chooser show the number-entry
        // screen instead of sending anything.
        if (useQuickLogin) {
            loginManager.selectLoginType(this);
        } else {
            HashMap<String, String> quickLoginParams = new HashMap<>();
            quickLoginParams
                    .put("operator", String.valueOf(AppUtils.getCarrierType(GlobalData2.getContext())));
            quickLoginParams.put("mobile_login_type", "0");
            EventReporter
                    .reportLoginEvent("allin_sdk_mobile_number_quick_login_click", quickLoginParams);
            // Clears any loading state left by an earlier step before the code flow starts.
            getFrameView().dismissLoading();
            String phone = phoneInput.getText().toString();
            HashMap<String, String> nextStepParams = new HashMap<>();
            nextStepParams
                    .put("sendHistory", PhoneCodeRequest.hasSendHistory(phone) ? "1" : "0");
            nextStepParams.put("mobile_login_type", "0");
            EventReporter.reportLoginEvent("allin_sdk_mobile_number_login_next_step_click",
                    nextStepParams);
            // Saves the number under the same preference key that createView reads, so the field
            // is filled in next time.
            SpUtils.putString(GlobalData2.getContext(), "all_in_sdk", "phone", phone);
            KwaiLoginManager.getInstance().getScope();
            // A number with send history skips a new request and goes straight to the code page,
            // where openSmsInput works out the remaining wait.
            if (PhoneCodeRequest.hasSendHistory(phone)) {
                openSmsInput(phone);
            } else {
                sendSms(phone);
            }
        }
    }

    @Override
    public View createView() {
        // From now on login() takes the real send path.
        useQuickLogin = false;
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        View phoneView = inflater.inflate(
                ResourceUtil.getLayout(getActivity(), "kwai_view_phone_login"), null);
        nextButton = phoneView.findViewById(
                ResourceUtil.getId(getActivity(), "phone_num_next_btn"));
        nextButton.setEnabled(false);
        phoneInput = phoneView.findViewById(
                ResourceUtil.getId(getActivity(), "phone_num_input_edt"));
        policyView = phoneView.findViewById(
                ResourceUtil.getId(getActivity(), "kwai_user_proto_tip"));
        policyView.setText(buildPolicyText());
        policyView.setMovementMethod(LinkMovementMethod.getInstance());
        policyView.setHighlightColor(GlobalData2.getContext().getResources().getColor(android.R.color.transparent));
        agreeCheckBox = phoneView.findViewById(
                ResourceUtil.getId(getActivity(), "kwai_user_proto_check"));
        // Seeded from the chooser before the listener is attached, so this initial setChecked does
        // not call setPendingLogin.
        agreeCheckBox.setChecked(loginManager.isPendingLogin());
        agreeCheckBox
                .setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView,boolean isChecked) {
                        Logger.verbose("BasePhoneCodeLoginType", " ");
                        if (isChecked) {
                            // Ticking the box hides the tip at once and drops the pending hide, so
                            // a later showTip starts a fresh three-second window.
                            tipView.setVisibility(View.INVISIBLE);
                            tipView.removeCallbacks(hideTipTask);
                            loginManager.setPendingLogin(true);
                        } else {
                            loginManager.setPendingLogin(false);
                        }
                    }
                });
        View kwaiTipView = phoneView
                .findViewById(ResourceUtil.getId(getActivity(), "kwai_phone_login_ks_tip"));
        tipView = phoneView.findViewById(ResourceUtil.getId(getActivity(), "tip_tv"));
        // Only scene 3 shows this extra tip; KwaiAppLoginType builds phone login with scene 3.
        kwaiTipView.setVisibility(
                loginScene == 3 ? View.VISIBLE : View.GONE);
        String history = SpUtils.getString(GlobalData2.getContext(), "all_in_sdk", "phone",
                "");
        // A saved number fills the field and enables the button, because setText runs before the
        // TextWatcher below is added.
        if (!history.isEmpty()) {
            phoneInput.setText(history);
            nextButton.setEnabled(true);
        }
        phoneInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The button is enabled for any non-empty text; the format is checked only on
                // click.
                nextButton.setEnabled(!TextUtils.isEmpty(phoneInput.getText().toString()));
            }
        });
        // Clicks within 1500 ms of the previous one are dropped, which limits repeated sends.
        ThrottleClickView.with(nextButton).timeOut(1500).click(new ThrottleClickView.ClickListener() {
            @Override
            public void onClick(View view) {
                String phone = phoneInput.getText().toString();
                // An invalid number shows a toast and stops before the agreement check or any
                // request.
                if (!isValidPhone(phone)) {
                    ToastUtils.showToast(GlobalData2.getContext(), "请输入正确的手机号码");
                    return;
                }
                login();
            }
        });
        return phoneView;
    }

    abstract void sendSms(final String phone);

    public void openSmsInput(final String phone) {
        getFrameView().hide();
        Bundle bundle = new Bundle();
        // No recorded send time means the full interval is passed; otherwise the interval minus
        // the whole seconds elapsed. For example, a code sent 20 500 ms ago gives interval minus
        // 20. The value is not clamped, so an old send gives zero or less.
        Long last = PhoneCodeRequest.getLastSendTime(phone);
        if (last == null) {
            bundle.putInt("extra_last_time", PhoneSmsInputView.SMS_CODE_SEND_INTERVAL);
        } else {
            int deltaTime = PhoneSmsInputView.SMS_CODE_SEND_INTERVAL - (int) ((System.currentTimeMillis() - last) / 1000L);
            bundle.putInt("extra_last_time", deltaTime);
        }
        bundle.putString("extra_phone_num", phone);
        // The code page is added to the activity that is current now, which may differ from the
        // one behind this frame.
        Activity activity = AppLifecycleManager.getInstance().getCurrentActivity();
        PhoneSmsInputView smsInputView = new PhoneSmsInputView(activity, bundle,
                loginManager.getSessionId(), this.loginScene);
        // This frame is hidden first, and the code page is pushed as a new frame in the current
        // container.
        FrameViewContainer.getCurrent().addFrame(activity, smsInputView);
    }

    protected boolean checkAgreement() {
        // Returns false and shows the tip when unticked; the caller must then stop.
        if (!agreeCheckBox.isChecked()) {
            showTip();
            return false;
        }
        return true;
    }

    @Override
    public void showTip() {
        // Removing before posting restarts the timer, so repeated calls keep the tip visible for
        // 3000 ms after the last one.
        tipView.setVisibility(View.VISIBLE);
        tipView.removeCallbacks(hideTipTask);
        tipView.postDelayed(hideTipTask, 3000);
    }

    @Override
    public boolean isAgreed() {
        // Not a pure query: when unticked it also shows the tip.
        return checkAgreement();
    }
}
