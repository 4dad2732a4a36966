/*
 * Login screen that shows one main login form on top and a row of alternative quick-login entries
 * below, both supplied by a LoginTypeChooser. The constructor sets up the chooser with the request
 * id, the oauth type and whether tourist login is allowed. attachActivity builds the layout once,
 * subscribes to login status and asks the chooser for the initial type. The chooser reports
 * main-type changes through onMainLoginTypeChange, which rebuilds both areas. Every exit goes
 * through close, which runs once; only user-driven exits also fail the login request with -10004.
 */
package com.kwai.sdk.subbus.account.login.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.kwai.sdk.activity.KwaiWebViewActivity;
import com.kwai.sdk.combus.GlobalData2;
import com.kwai.sdk.combus.net.UrlConfig;
import com.kwai.sdk.combus.util.ResourceUtil;
import com.kwai.sdk.combus.view.FrameView;
import com.kwai.sdk.subbus.account.login.KwaiLoginManager;
import com.kwai.sdk.subbus.account.login.LoginTypeChooser;
import com.kwai.sdk.subbus.account.login.listeners.ILoginStatusChangeListener;
import com.kwai.sdk.subbus.account.login.type.BaseLoginType;

import java.util.List;

/**
 * 登录界面：上面是当前的登录方式（快手 App 授权或手机号），下面是可切换的快捷方式（游客等）。
 * 参数 listenerId 是登录请求的 id，oauthType 为 1 时只做直播授权。登录成功或失败（状态变为 2 或 0）
 * 后关闭；用户关闭时以 -10004 结束登录请求。
 */
public class KwaiLoginView extends FrameView implements LoginTypeChooser.LoginTypeListener {
    /**
     * Error code passed to onLoginFail when the user closes the screen.
     */
    private static final int CODE_USER_CANCEL = -10004;

    private final long listenerId;
    private final LoginTypeChooser chooser;
    private View mView;
    private ViewGroup mainArea;
    private LinearLayout quickArea;
    /**
     * Lets close run only once, even if the close button, back press and a status change all fire.
     */
    private boolean closed;

    private final ILoginStatusChangeListener statusListener = new ILoginStatusChangeListener() {
        @Override
        public void onLoginStatusChange(int status) {
            // Status 2 or 0 closes without cancelling, so the request keeps its own success or
            // failure; any other status leaves the view open.
            if (status == 2 || status == 0) {
                close(false);
            }
        }
    };

    public KwaiLoginView(Activity activity, Bundle params) {
        super(activity, params);
        // Falls back to -1 when the params carry no listenerId; close passes this id to
        // onLoginFail.
        listenerId = params.getLong("listenerId", -1L);
        // oauthType falls back to 0 when the params lack it.
        chooser = new LoginTypeChooser(listenerId, params.getInt("oauthType", 0));
        chooser.setQuickLoginEnabled(GlobalData2.isTouristAllowed());
        chooser.setListener(this);
    }

    @Override
    public void attachActivity(Activity activity) {
        super.attachActivity(activity);
        if (mView != null) {
            return;
        }
        mView = LayoutInflater.from(activity).inflate(ResourceUtil.getLayoutId(activity, "kwai_view_login"), null);
        mainArea = mView.findViewById(ResourceUtil.getId(activity, "main_login_area"));
        quickArea = mView.findViewById(ResourceUtil.getId(activity, "login_type_area"));
        mView.findViewById(ResourceUtil.getId(activity, "close_btn")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                close(true);
            }
        });
        // The status listener is added only on the first attach and is removed only in close.
        KwaiLoginManager.getInstance().addLoginStatusListener(statusListener);
        chooser.pushInitialLoginType(this, this);
    }

    @Override
    public View getView() {
        return mView;
    }

    @Override
    public void onMainLoginTypeChange(BaseLoginType mainLoginType) {
        // Both areas are cleared before refilling, so switching the main type never stacks old
        // views.
        mainArea.removeAllViews();
        mainArea.addView(mainLoginType.createView());
        quickArea.removeAllViews();
        // The chooser is asked again for the other types on each change, and each one adds its
        // quick-login view.
        List<BaseLoginType> others = chooser.createLoginTypes(this);
        for (BaseLoginType type : others) {
            quickArea.addView(type.createQuickLoginView());
        }
        // With no alternatives the quick row is hidden rather than left empty.
        quickArea.setVisibility(others.isEmpty() ? View.GONE : View.VISIBLE);
    }

    /**
     * 界面被外部关闭（返回键、Activity 销毁）时取消登录
     */
    @Override
    public boolean onBackPressed() {
        close(true);
        return true;
    }

    private void close(boolean cancelled) {
        if (closed) {
            return;
        }
        closed = true;
        // The listener is removed before finishing so that a late status event does not call close
        // again; the closed flag would stop it anyway.
        KwaiLoginManager.getInstance().removeLoginStatusListener(statusListener);
        dismissLoading();
        finish();
        if (cancelled) {
            // Only a user cancel reports failure here, because a close caused by a status change
            // already has its outcome.
            KwaiLoginManager.getInstance().onLoginFail(listenerId, CODE_USER_CANCEL);
        }
    }

    /**
     * Opens the user agreement with its localized title.
     */
    public void gotoShowPolicy() {
        openWebView(ResourceUtil.getString(getActivity(), "kwai_sdk_user_proto"), UrlConfig.getUserProtocolUrl());
    }

    public void gotoShowPermissionPolicy() {
        openWebView(ResourceUtil.getString(getActivity(), "kwai_sdk_permission_proto"),
                UrlConfig.getPermissionProtocolUrl());
    }

    /**
     * Starts KwaiWebViewActivity from the host activity, with the title bar shown.
     */
    private void openWebView(String title, String url) {
        Intent intent = new Intent(getActivity(), KwaiWebViewActivity.class);
        intent.putExtra("extra_title", title);
        intent.putExtra("extra_url", url);
        intent.putExtra("extra_need_show_title", true);
        getActivity().startActivity(intent);
    }
}
