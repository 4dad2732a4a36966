/*
 * Shows the accounts tied to one mobile token as a row of avatar items and turns the tapped
 * account into a login. attachActivity inflates the layout and finds the icon row and close
 * button, then initView adds one item per user. Each avatar downloads on a background thread and
 * is set on the main thread through a weak reference. A tap sends MultiUserTokenRequest with the
 * bean and that item's index. When id is -1 the response goes back through the router as JSON;
 * otherwise a successful response starts LoginAuthRequest, and result 1001 or 1002 is set before
 * the view finishes.
 */
package com.kwai.sdk.subbus.account.login.view;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.kwai.sdk.combus.filelog.Logger;
import com.kwai.sdk.combus.report.EventReporter;
import com.kwai.sdk.combus.util.AppUtils;
import com.kwai.sdk.combus.util.BitmapUtil2;
import com.kwai.sdk.combus.util.ResourceUtil;
import com.kwai.sdk.combus.util.ViewUtil;
import com.kwai.sdk.combus.view.CircleImageView;
import com.kwai.sdk.combus.view.FrameView;
import com.kwai.sdk.combus.view.router.KwaiRouter;
import com.kwai.sdk.subbus.account.login.LoginUtils;
import com.kwai.sdk.subbus.account.login.bean.MobileTokenBean;
import com.kwai.sdk.subbus.account.login.callback.phone.MobileTokenListener;
import com.kwai.sdk.subbus.account.login.request.LoginAuthRequest;
import com.kwai.sdk.subbus.account.login.request.MultiUserTokenRequest;

import java.lang.ref.WeakReference;

/**
 * 选择用户界面
 */

public class MultiUserSelectView extends FrameView {

    private static final String TAG = "MultiUserSelectView";
    /**
     * Login id for the auth request; -1 means no auth is started here and the chosen token is
     * handed back through the router instead.
     */
    private long id = -1;

    private View mCloseBtn;

    private LinearLayout mUserIconLL;

    /**
     * Gap in dp between neighbouring user items, converted with dp2px and applied only as the left
     * margin of items after the first.
     */
    private static final int ICON_MARGIN = 79;

    private MobileTokenBean mobileTokenBean;

    private View mView;

    private static final String EXTRA_MOBILE_TOKEN = "extra_mobile_token";
    private static final String EXTRA_BIND_VIEW = "extra_bind_view";

    /**
     * Read from the Bundle; it picks which router target receives the result or the parse-failure
     * callback.
     */
    private boolean isBindView = false;

    /**
     * Passed to LoginAuthRequest; the Bundle constructor fixes it at 0.
     */
    private final int loginType;


    /**
     * In-flow constructor used by PhoneSmsInputView.showMultiUserSelectView, which passes a real
     * id, so taps here lead to auth; it passes null params to the base view.
     */
    public MultiUserSelectView(Activity activity, long id, int loginType, MobileTokenBean mobileTokenBean) {
        super(activity, null);
        this.mobileTokenBean = mobileTokenBean;
        this.id = id;
        this.loginType = loginType;
    }

    /**
     * Rebuilds the view from a Bundle holding the token as JSON; id keeps its default -1, so taps
     * only report back through the router.
     */
    public MultiUserSelectView(Activity activity, Bundle params) {
        super(activity, params);
        loginType = 0;
        isBindView = params.getBoolean(EXTRA_BIND_VIEW, false);
        Logger.verbose(TAG, " isBindView : " + isBindView);
        try {
            String mobileTokenStr = params.getString(EXTRA_MOBILE_TOKEN);
            mobileTokenBean = new Gson().fromJson(mobileTokenStr, MobileTokenBean.class);
        } catch (Exception e) {
            if (isBindView) {
                KwaiRouter.getInstance().get("view_bind").callbackUnRemove("");
            } else {
                KwaiRouter.getInstance().get("view_phone_sms_input").callback(new Gson().toJson(""));
            }
            finish();
        }

    }

    /**
     * Relies on attachActivity having found mCloseBtn and mUserIconLL, and on mobileTokenBean
     * being set by a constructor.
     */
    private void initView() {
        mCloseBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventReporter.reportLoginEvent("allin_sdk_kwai_multi_user_page_close_click",null);
                setResult(1001);
                finish();
            }
        });
        if (mobileTokenBean.getUserInfos() != null && mobileTokenBean.getUserInfos().size() > 0) {
            for (int i = 0; i < mobileTokenBean.getUserInfos().size(); i++) {
                // Final copy of the loop index so each click listener requests the token for its
                // own user.
                final int userIndex = i;
                MobileTokenBean.UserInfosBean userInfosBean = mobileTokenBean.getUserInfos().get(userIndex);

                LinearLayout linearLayout = (LinearLayout) LayoutInflater.from(getActivity())
                        .inflate(ResourceUtil.getLayoutId(getActivity(), "kwai_view_kwai_multi_user_item"), null);
                CircleImageView userIcon = (CircleImageView) linearLayout
                        .findViewById(ResourceUtil.getViewId(getActivity(), "user_icon"));
                TextView userName = linearLayout.findViewById(ResourceUtil.getViewId(getActivity(), "user_name"));
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                // Example: with three users, item 0 has no margin and items 1 and 2 each get
                // dp2px(79) on the left.
                if (i > 0) {
                    layoutParams.leftMargin = ViewUtil.dp2px(ICON_MARGIN);
                }
                mUserIconLL.addView(linearLayout, layoutParams);
                // The weak reference keeps a slow download from holding the item view after the
                // screen is gone.
                loadImageFromServer(userInfosBean.getHeadUrl(), new WeakReference<ImageView>(userIcon));
                userName.setText(userInfosBean.getName());
                linearLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        EventReporter.reportLoginEvent("allin_sdk_kwai_multi_user_page_item_click",null);
                        new MultiUserTokenRequest(mobileTokenBean, userIndex, new MobileTokenListener() {
                            @Override
                            public void onSuccess(MobileTokenBean response) {
                                // A tap on any item ends in finish(), whatever the response.
                                if (id == -1) {
                                    if(isBindView){
                                        KwaiRouter.getInstance().get("view_multi_user_select").callback(new Gson().toJson(response));
                                    }else {
                                        KwaiRouter.getInstance().get("view_phone_sms_input").callback(new Gson().toJson(response));
                                    }
                                    finish();
                                    return;
                                }
                                // Auth only starts on a successful response, which reports 1002.
                                // Otherwise 1001 is set. The view closes either way.
                                if (response.isSuccess()) {
                                    new LoginAuthRequest(id, loginType, LoginUtils.buildOauthCookie(response), "multi_user").requestAuth();
                                    setResult(1002);
                                } else {
                                    setResult(1001);
                                }
                                finish();
                            }

                            @Override
                            public void onFailure() {
                                Logger.warn(TAG, " error to GamePhoneMultiUserSelectRequest");
                                setResult(1001);
                                finish();
                            }
                        }).requestToken();
                    }
                });
            }
        } else {
            // With a null or empty user list the view closes with 1001, and the page-show event
            // below is still reported.
            setResult(1001);
            finish();
        }
        EventReporter.reportLoginEvent("allin_sdk_kwai_multi_user_page_show",null);
    }

    /**
     * Downloads and decodes off the main thread, then hops to the main thread to set the bitmap;
     * only OutOfMemoryError is caught and logged.
     */
    private static void loadImageFromServer(final String url, final WeakReference<ImageView> imageView) {
        AppUtils.runInBackground(new Runnable() {
            @Override
            public void run() {
                try {
                    byte[] data = BitmapUtil2.downloadBytes(url);
                    if (data != null) {
                        final Bitmap bitmap = BitmapUtil2.decodeBytes(data);
                        if (bitmap != null && imageView != null && imageView.get() != null) {
                            AppUtils.runOnMainThread(new Runnable() {
                                @Override
                                public void run() {
                                    // Checked again on the main thread because the view can be
                                    // collected between the background check and this run.
                                    if (imageView.get() != null)
                                        imageView.get().setImageBitmap(bitmap);
                                }
                            });
                        }
                    }
                } catch (OutOfMemoryError e) {
                    Logger.warn(TAG, e.getMessage() + "");
                }
            }
        });
    }

    /**
     * super runs first so getActivity() works for the ResourceUtil lookups, and the child views
     * must be found before initView uses them.
     */
    @Override
    public void attachActivity(Activity activity) {
        super.attachActivity(activity);
        mView = LayoutInflater.from(activity)
                .inflate(ResourceUtil.getLayoutId(getActivity(), "kwai_view_kwai_multi_user_select"), null);
        mUserIconLL = mView.findViewById(ResourceUtil.getViewId(getActivity(), "user_icons"));
        mCloseBtn = mView.findViewById(ResourceUtil.getViewId(getActivity(), "close_btn"));
        initView();
    }


    @Override
    public View getView() {
        return mView;
    }
}
