/*
 * Phone login that sends an SMS code through PhoneCodeRequest. It adds the input hint and a
 * one-time "input shown" event to the shared view. sendSms lets only one request be in flight at a
 * time. A successful send opens the code page; a failed send shows the server message or a default
 * text. The login type code is the scene passed in, so the same class serves each scene that the
 * callers create.
 */
package com.kwai.sdk.subbus.account.login.type;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import com.kwai.sdk.combus.filelog.Logger;
import com.kwai.sdk.combus.report.EventReporter;
import com.kwai.sdk.combus.report.LoginEvents;
import com.kwai.sdk.combus.util.ResourceUtil;
import com.kwai.sdk.combus.util.ToastUtils;
import com.kwai.sdk.combus.view.FrameView;
import com.kwai.sdk.subbus.account.login.LoginTypeChooser;
import com.kwai.sdk.subbus.account.login.api.callback.PhoneSendListener;
import com.kwai.sdk.subbus.account.login.request.PhoneCodeRequest;
import com.kwai.sdk.subbus.account.login.view.ThrottleClickView;

import java.util.HashMap;
import java.util.concurrent.atomic.AtomicBoolean;

public class KwaiPhoneCodeLoginType extends BasePhoneCodeLoginType {
    private boolean inputShownLogged = false;
    /**
     * Set while a request is out and cleared by either callback, so clicks in the meantime do not
     * send again.
     */
    private final AtomicBoolean sending = new AtomicBoolean(false);
    /**
     * Keeps a reference to the latest callback object on this instance.
     */
    private PhoneSendListener smsCallback;

    public KwaiPhoneCodeLoginType(FrameView frameView, int loginScene,
                                  LoginTypeChooser loginManager) {
        super(frameView, loginScene, loginManager);
    }

    private void showSendError(int code, String msg) {
        HashMap<String, String> errorMap = new HashMap<>();
        errorMap.put("result", code + "");
        errorMap.put("errorMsg", msg);
        errorMap.put("mobile_login_type", "0");

        // Uses the server message when there is one, else the default string resource.
        if (TextUtils.isEmpty(msg)) {
            ToastUtils.showToast(getActivity(),
                    ResourceUtil.getString(getActivity(), "kwai_sdk_kwai_sms_send_error"));
        } else {
            ToastUtils.showToast(getActivity(), msg);
        }
    }

    @Override
    public View createView() {
        // The base call also switches login() to the send path.
        View view = super.createView();
        if (this.phoneInput != null) {
            this.phoneInput.setHint(
                    ResourceUtil.getString(getActivity(), "kwai_sdk_phone_input_hint"));
        }
        // The flag is per instance, so a view rebuilt on the same object does not report again,
        // but a new KwaiPhoneCodeLoginType reports once more.
        if (!inputShownLogged) {
            HashMap<String, String> msg = new HashMap<>();
            msg.put("mobile_login_type", "0");
            EventReporter.reportLoginEvent("allin_sdk_login_phone_number_input_show", msg);
            inputShownLogged = true;
        }
        return view;

    }

    @Override
    void sendSms(final String phone) {
        Logger.debug("KwaiPhoneCodeLoginType", "sendSms");
        // compareAndSet claims the flag atomically; a second call while one is pending returns
        // here without sending.
        if (!sending.compareAndSet(false, true)) {
            Logger.debug("KwaiPhoneCodeLoginType", "isSending not send again");
            return;
        }
        this.smsCallback = new PhoneSendListener() {
            @Override
            public void onSendSuccess() {
                Logger.debug("KwaiPhoneCodeLoginType", "onSendSuccess");
                openSmsInput(phone);
                // Cleared only after openSmsInput has run, so a click during the switch is still
                // dropped.
                sending.compareAndSet(true, false);
            }

            @Override
            public void onSendFailure(int code, String msg) {
                Logger.debug("KwaiPhoneCodeLoginType", "onSendFailure");
                showSendError(code, msg);
                sending.compareAndSet(true, false);
            }
        };
        // Reported just before each real send, never for a call that is dropped.
        LoginEvents.reportLoginPhone(loginManager.getSessionId());
        LoginEvents.reportLoginViewExt("phone_code", "send");
        PhoneCodeRequest request = new PhoneCodeRequest(phone, this.smsCallback);
        request.send();
    }

    @Override
    public int getIconRes() {
        return ResourceUtil.getDrawable(getActivity(), "kwai_third_kwai");
    }

    @Override
    public int getLoginType() {
        // Returns the scene from the constructor, for example 3 when KwaiAppLoginType creates it.
        return loginScene;
    }

    @Override
    public View createQuickLoginView() {
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        View view = inflater.inflate(ResourceUtil.getLayout(getActivity(), "kwai_view_quick_login_kwai"), null);
        // Like KwaiAppLoginType's quick view, the whole view is one button throttled to 1500 ms.
        // login() here checks the box from createView first.
        ThrottleClickView.with(view).timeOut(1500).click(new ThrottleClickView.ClickListener() {
            @Override
            public void onClick(View view) {
                login();
            }
        });
        return view;
    }

}
