/*
 * Login through app authorization, with phone-code login as the fallback. login() checks the
 * agreement box, reports the click and, when LoginUtils says it is supported, starts authorization
 * through the OauthRequest chosen in the constructor. Otherwise it switches the chooser to a
 * KwaiPhoneCodeLoginType. A granted token goes one of two ways. In the mode where isKwaiLoginType
 * is true, it goes to the IGameLive plugin and the frame closes. Otherwise it is exchanged through
 * OauthLoginRequest, whose result comes back to authListener. An authorization failure, and a
 * failed token exchange, both end in the phone-login switch.
 */
package com.kwai.sdk.subbus.account.login.type;

import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.kwai.sdk.combus.GlobalData2;
import com.kwai.sdk.combus.PluginManager;
import com.kwai.sdk.combus.filelog.Logger;
import com.kwai.sdk.combus.report.EventReporter;
import com.kwai.sdk.combus.report.LoginEvents;
import com.kwai.sdk.combus.util.ResourceUtil;
import com.kwai.sdk.combus.util.ToastUtils;
import com.kwai.sdk.combus.view.FrameView;
import com.kwai.sdk.subbus.account.login.LoginTypeChooser;
import com.kwai.sdk.subbus.account.login.LoginUtils;
import com.kwai.sdk.subbus.account.login.api.callback.AppOauthListener;
import com.kwai.sdk.subbus.account.login.listeners.LoginListener;
import com.kwai.sdk.subbus.account.login.request.AppAuthTask;
import com.kwai.sdk.subbus.account.login.request.LiveAuthTask;
import com.kwai.sdk.subbus.account.login.request.OauthLoginRequest;
import com.kwai.sdk.subbus.account.login.request.OauthRequest;
import com.kwai.sdk.subbus.account.login.view.ThrottleClickView;
import com.kwai.sdk.subbus.gamelive.IGameLive;

import java.util.HashMap;

public class KwaiAppLoginType extends BaseLoginType {
    private TextView anotherPhoneButton;
    /**
     * Chosen once in the constructor from isKwaiLoginType, so a later change to that flag does not
     * change which task this instance uses.
     */
    private final OauthRequest authHandler;
    private final LoginTypeChooser loginManager;
    private TextView policyView;
    private CheckBox agreeCheckBox;
    private TextView tipView;

    public KwaiAppLoginType(FrameView frameView,
                            LoginTypeChooser loginManager) {
        super(frameView);
        this.loginManager = loginManager;
        // oauthCallback is a field initializer, so it has already run when the constructor body
        // passes it to the task.
        if (LoginTypeChooser.isKwaiLoginType()) {
            authHandler = new LiveAuthTask(oauthCallback, "app");
        } else {
            authHandler = new AppAuthTask(oauthCallback, "app");
        }
    }

    private void startOauth() {
        //report
        LoginEvents.reportLoginOauth(loginManager.getSessionId());
        // The session is reported before launch, so the event is sent even if the launch fails.
        authHandler.launchOauth();
    }

    /**
     * Builds a new phone-login type with scene 3 on each call; the chooser then shows that type.
     */
    private void switchToPhoneLogin() {
        KwaiPhoneCodeLoginType codeLoginType = new KwaiPhoneCodeLoginType(getFrameView(), 3, loginManager);
        loginManager.selectLoginType(codeLoginType);
    }

    /**
     * Handles the result of the token-exchange request: it clears the loading state on both paths
     * and closes the frame only when no further step follows.
     */
    LoginListener authListener = new LoginListener() {
        @Override
        public boolean onLoginFailed(int code) {
            getFrameView().dismissLoading();
            // This one code gets its own message; any other code is shown with its number. Either
            // way the chooser falls back to phone login.
            if (code == -100010) {
                ToastUtils.showToast(GlobalData2.getContext(),
                        "无法拉起授权界面");
            } else {
                ToastUtils.showToast(GlobalData2.getContext(),
                        "授权失败 : " + code);
            }
            // Returns false after the fallback has already been started.
            switchToPhoneLogin();
            return false;
        }

        @Override
        public void onLoginFinish(boolean hasNextStep) {
            getFrameView().dismissLoading();
            if (!hasNextStep) {
                getFrameView().finish();
            }
        }
    };

    AppOauthListener oauthCallback = new AppOauthListener() {
        @Override
        public void onSuccess(String token) {
            // In this mode the plugin takes the token directly, and no login request is made here.
            if (LoginTypeChooser.isKwaiLoginType()) {
                PluginManager.getPlugin(IGameLive.class).onAuthSuccess(token);
                getFrameView().dismissLoading();
                getFrameView().finish();
            } else {
                // Sends the session id, this type's code (1) and the token; the outcome arrives in
                // authListener.
                OauthLoginRequest req = new OauthLoginRequest(loginManager.getSessionId(),
                        getLoginType(), token, authListener);
                req.start();
            }

        }

        @Override
        public void onFail(int code) {
            // The same code as in authListener gets its own message; both messages say that phone
            // login follows.
            if (code == -100010) {
                ToastUtils.showToast(GlobalData2.getContext(),
                        "无法拉起授权界面，切换为手机登陆");
            } else {
                ToastUtils.showToast(GlobalData2.getContext(),
                        "授权失败 : " + code + ", 切换为手机登陆");
            }
            switchToPhoneLogin();
        }
    };

    @Override
    public int getLoginType() {
        // Fixed type code; it is also passed with the token in the exchange request.
        return 1;
    }

    @Override
    public View createView() {
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        View view = inflater.inflate(
                ResourceUtil.getLayout(getActivity(), "kwai_view_normal_login"), null);
        TextView tv = (TextView) view.findViewById(
                ResourceUtil.getId(getActivity(), "view_normal_login_tv"));
        // Both the main label and the phone-button label depend on the same isKwaiLoginType flag.
        String text = (LoginTypeChooser.isKwaiLoginType()) ?
                ResourceUtil.getString(getActivity(), "kwai_sdk_live_by_kwai") :
                ResourceUtil.getString(getActivity(), "kwai_sdk_kwai_oauth_login");
        tv.setText(text);

        anotherPhoneButton = (TextView) view.findViewById(ResourceUtil.getId(getActivity(), "phone_quick_login_another_phone"));
        String phoneText = (LoginTypeChooser.isKwaiLoginType()) ?
                ResourceUtil.getString(getActivity(), "kwai_sdk_live_by_phone_black_tag") :
                ResourceUtil.getString(getActivity(), "kwai_sdk_login_kwai_phone_login");
        anotherPhoneButton.setText(phoneText);
        // Does the same as switchToPhoneLogin: it builds a new scene-3 phone type.
        anotherPhoneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                KwaiPhoneCodeLoginType codeLoginType = new KwaiPhoneCodeLoginType(getFrameView(), 3, loginManager);
                loginManager.selectLoginType(codeLoginType);
            }
        });

        policyView = view.findViewById(
                ResourceUtil.getId(getActivity(), "kwai_user_proto_tip"));
        policyView.setMovementMethod(LinkMovementMethod.getInstance());
        policyView.setHighlightColor(getActivity().getResources().getColor(android.R.color.transparent));
        policyView.setText(buildPolicyText());

        tipView = view.findViewById(ResourceUtil.getId(getActivity(), "tip_tv"));
        agreeCheckBox = (CheckBox) view
                .findViewById(ResourceUtil.getId(getActivity(), "kwai_user_proto_check"));
        // Seeded from the chooser's skip flag before the listener is attached, so seeding does not
        // write the flag back.
        agreeCheckBox.setChecked(loginManager.isSkipLoginPage());
        agreeCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView,boolean isChecked) {
                if (isChecked) {
                    tipView.setVisibility(View.INVISIBLE);
                    tipView.removeCallbacks(hideTipTask);
                    loginManager.setSkipLoginPage(true);
                } else {
                    loginManager.setSkipLoginPage(false);
                }
            }
        });

        // Only the label starts login, throttled to one click per 1500 ms.
        ThrottleClickView.with(tv).timeOut(1500)
                .click(new ThrottleClickView.ClickListener() {
                    @Override
                    public void onClick(View view) {
                        login();
                    }
                });
        return view;
    }

    @Override
    public int getIconRes() {
        // Reports the click event on every call, not only on click; createIconView calls this once
        // or twice per icon.
        HashMap<String, String> params = new HashMap<>();
        params.put("position", "1");
        EventReporter.reportLoginEvent("allin_sdk_kwai_quick_login_click",
                params);
        return ResourceUtil.getDrawable(getActivity(), "kwai_third_kwai");
    }

    @Override
    public void login() {
        if (!checkAgreement()) {
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("result", "1");
        EventReporter.reportLoginEvent("allin_sdk_kwai_quick_login_auth_click_result", params);

        // When the platform check fails, the user goes straight to phone login and no
        // authorization is attempted.
        if (LoginUtils.isKwaiLoginSupported()) {
            Logger.verbose("KwaiAppLoginType", " goto oath");
            startOauth();
        } else {
            switchToPhoneLogin();
        }
    }

    @Override
    public View createQuickLoginView() {
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        View view = inflater.inflate(
                ResourceUtil.getLayout(getActivity(), "kwai_view_quick_login_kwai"),
                null);
        // The whole quick-login view is the button. Its login() still reads agreeCheckBox, which
        // only createView sets.
        ThrottleClickView.with(view).timeOut(1500)
                .click(new ThrottleClickView.ClickListener() {
                    @Override
                    public void onClick(View view) {
                        login();
                    }
                });
        return view;
    }

    /**
     * A separate copy of the base phone type's hide task, bound to this class's own tipView.
     */
    private final Runnable hideTipTask = new Runnable() {
        @Override
        public void run() {
            if (tipView != null) {
                tipView.setVisibility(View.INVISIBLE);
            }
        }
    };

    @Override
    public void showTip() {
        // Re-posting after the removal keeps the tip visible for 3000 ms from the latest call.
        tipView.setVisibility(View.VISIBLE);
        tipView.removeCallbacks(hideTipTask);
        tipView.postDelayed(hideTipTask, 3000);
    }

    private boolean checkAgreement() {
        // Private here, so this type's login() uses this check rather than any subclass version.
        if (!agreeCheckBox.isChecked()) {
            showTip();
            return false;
        }
        return true;
    }

    @Override
    public boolean isAgreed() {
        // Has a side effect: an unticked box also shows the tip.
        return checkAgreement();
    }
}
