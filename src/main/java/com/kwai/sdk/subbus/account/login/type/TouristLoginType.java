/*
 * Guest login with no agreement checkbox. The full view and the quick view both call login() when
 * clicked. login() does nothing but ask the chooser to refresh until the chooser's top type is
 * ready. Once it is ready, it reports the click with the current position, shows loading and
 * starts a TouristLoginRequest. touristListener then clears the loading state and closes the frame
 * when no further step follows.
 */
package com.kwai.sdk.subbus.account.login.type;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.kwai.sdk.combus.GlobalData2;
import com.kwai.sdk.combus.filelog.Logger;
import com.kwai.sdk.combus.report.EventReporter;
import com.kwai.sdk.combus.report.LoginEvents;
import com.kwai.sdk.combus.util.ResourceUtil;
import com.kwai.sdk.combus.util.ToastUtils;
import com.kwai.sdk.combus.view.FrameView;
import com.kwai.sdk.subbus.account.login.LoginTypeChooser;
import com.kwai.sdk.subbus.account.login.listeners.LoginListener;
import com.kwai.sdk.subbus.account.login.request.TouristLoginRequest;

import java.util.HashMap;

public class TouristLoginType extends BaseLoginType {
    /**
     * Reported as the click position: 1 by default, and 0 once the quick view has been built. The
     * change is never reverted.
     */
    private int position = 1;
    private final LoginTypeChooser loginManager;

    public TouristLoginType(FrameView frameView,
                            LoginTypeChooser loginManager) {
        super(frameView);
        this.loginManager = loginManager;
    }

    @Override
    public int getIconRes() {
        return ResourceUtil.getDrawable(getActivity(), "kwai_sdk_tourist");
    }

    @Override
    public int getLoginType() {
        return 2;
    }

    @Override
    public View createView() {
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        View view = inflater.inflate(
                ResourceUtil.getLayout(getActivity(), "kwai_view_normal_login"), null);
        TextView tv = (TextView) view.findViewById(
                ResourceUtil.getId(getActivity(), "view_normal_login_tv"));
        final String text = getButtonText();
        tv.setText(text);
        // The whole inflated view is clickable, not only the label.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                login();
            }
        });

        TextView policyView = view.findViewById(
                ResourceUtil.getId(getActivity(),"kwai_user_proto_tip"));
        policyView.setText(buildPolicyText());
        // The shared layout may contain the other-phone button; it is hidden when present, and the
        // null check allows layouts without it.
        anotherPhoneView = view.findViewById(ResourceUtil.getId(getActivity(), "phone_quick_login_another_phone"));
        if(anotherPhoneView != null){
            anotherPhoneView.setVisibility(View.GONE);
        }

        return view;
    }

    @Override
    public void login() {
        // When the top type is not ready, this click only triggers a refresh; the user has to
        // click again to log in.
        if (!loginManager.isTopTypeReady()) {
            loginManager.refreshTopType();
            return;
        }

        HashMap<String, String> params = new HashMap<>();
        params.put("position", String.valueOf(position));
        EventReporter.reportLoginEvent("allin_sdk_guest_login_click",
                params);
        // Loading is shown before the request, and both listener callbacks clear it.
        getFrameView().showLoading();
        LoginEvents.reportLoginTourist(loginManager.getSessionId());
        TouristLoginRequest request = new TouristLoginRequest(
                loginManager.getSessionId(), touristListener);
        request.start();
    }

    public String getButtonText() {
        return "游客授权登录";
    }

    @Override
    public View createQuickLoginView() {
        // Building the quick view changes the position reported by every later login() on this
        // instance.
        position = 0;
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        View view = inflater.inflate(ResourceUtil.getLayout(getActivity(), "kwai_view_quick_login_tourist"), null);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                login();
            }
        });
        return view;
    }

    /**
     * A failure returns false after the toast, and the frame stays open.
     */
    private final LoginListener touristListener = new LoginListener() {
        @Override
        public boolean onLoginFailed(int code) {
            Logger.warn("TouristLoginType", "TouristLogin error :" + code);
            ToastUtils.showToast(GlobalData2.getContext(), " 游客登陆失败");
            getFrameView().dismissLoading();
            return false;
        }

        @Override
        public void onLoginFinish(boolean hasNextStep) {
            getFrameView().dismissLoading();
            Logger.warn("TouristLoginType", "loginFinish hasNextStep:" + hasNextStep);
            // The frame closes only when the request reports no further step.
            if (!hasNextStep) {
                getFrameView().finish();
            }
        }
    };

    /**
     * Left empty because this type has no tip view.
     */
    @Override
    public void showTip() {
    }

    @Override
    public boolean isAgreed() {
        // Always false; this type has no agreement box, and its login() never checks this.
        return false;
    }
}
