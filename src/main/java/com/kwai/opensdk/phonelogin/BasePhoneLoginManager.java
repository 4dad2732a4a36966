/*
 * Drives the phone-number login UI around server responses. Callers first call init with an
 * Activity, then gotoLogin to record a listener and request code, and later pass a server JSON
 * response to showAuthWebView. That response leads to one of three outcomes: a web authorization
 * view that carries a cookie built from the response, a picker when several accounts share the
 * phone, or an error toast. UI work is posted through a main-looper handler, and after release
 * nulls that handler, posted work is dropped until init runs again. The listener hears when a
 * third-party view is shown or hidden.
 */
package com.kwai.opensdk.phonelogin;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.kwai.common.internal.config.CommonConfigManager;
import com.kwai.common.internal.manager.ToastManager;
import com.kwai.common.utils.DataUtil;
import com.kwai.opensdk.GameTokenManager;
import com.kwai.opensdk.KwaiAPIFactory;
import com.kwai.opensdk.allin.CommonConstant;
import com.kwai.opensdk.common.Constant;
import com.kwai.opensdk.view.FrameViewContainer;
import com.kwai.opensdk.view.KwaiH5LoginView;
import com.kwai.opensdk.view.LoadingView;
import com.kwai.opensdk.view.MultiUserSelectView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class BasePhoneLoginManager {
    private static final String TAG = "BasePhoneLoginManager";
    /**
     * Receives onShowThirdView/onHideThirdView notifications; callers check it for null because
     * release clears it.
     */
    PhoneLoginListener mLoginListener;
    /**
     * Set by gotoLogin and compared in onActivityResult, so only results for this login request
     * are handled.
     */
    protected int mRequestCode;
    protected Activity mActivity;
    /**
     * Null between release and the next init, which makes runOnMainThread a no-op in that window.
     */
    private Handler mMainThreadHandler = new Handler(Looper.getMainLooper());

    /**
     * Only read and written inside runnables posted to the main thread, or in release.
     */
    private LoadingView mLoadingView;

    /**
     * Joins three name=value pairs with ";": the oauth token and user id from the response, then
     * the device id. A missing key gives an empty value, because optString returns "". For
     * example, {"kuaishou.oauth_st":"a","userId":"7"} becomes "kuaishou.oauth_st=a;userId=7;did="
     * followed by the device id.
     */
    private String getCookie(JSONObject jsonObject) {
        StringBuilder cookieBu = new StringBuilder();
        String oauthSt = jsonObject.optString("kuaishou.oauth_st");
        String userId = jsonObject.optString("userId");
        cookieBu.append("kuaishou.oauth_st=" + oauthSt).append(";").append("userId=" + userId).append(";").append("did=" + DataUtil.getDeviceId());
        return cookieBu.toString();
    }

    public void init(Activity activity) {
        this.mActivity = activity;
        // release() drops the handler; a new init brings it back so callbacks run again.
        if (mMainThreadHandler == null) {
            mMainThreadHandler = new Handler(Looper.getMainLooper());
        }
    }

    /**
     * The loading view is captured before the fields are cleared. Pending callbacks are removed
     * first, and only then is its removal posted, so that removal is not wiped out by
     * removeCallbacksAndMessages.
     */
    public void release() {
        final LoadingView loadingView = mLoadingView;
        mActivity = null;
        if (mMainThreadHandler != null) {
            mMainThreadHandler.removeCallbacksAndMessages(null);
            if (loadingView != null) {
                mMainThreadHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        loadingView.removeSelf();
                    }
                });
            }
        }
        mMainThreadHandler = null;
        mLoadingView = null;
        mLoginListener = null;
    }


    /**
     * 发起登录
     *
     * @param requestCode:发起授权时传进的requestCode
     */
    public void gotoLogin(int requestCode, PhoneLoginListener loginListener) {
        this.mLoginListener = loginListener;
        this.mRequestCode = requestCode;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results carrying any other request code are ignored here.
        if (requestCode == mRequestCode) {
            dismissLoadingView();
            if (mLoginListener != null) {
                mLoginListener.onHideThirdView();
            }
        }
    }

    /**
     * When the manager is released, the runnable is silently discarded rather than run.
     */
    protected void runOnMainThread(Runnable runnable) {
        if (mMainThreadHandler == null) {
            return;
        }
        mMainThreadHandler.post(runnable);
    }

    protected void showLoadingView() {
        runOnMainThread(new Runnable() {

            @Override
            public void run() {
                mLoadingView = LoadingView.show(mActivity, false);
            }
        });
    }

    protected void dismissLoadingView() {
        runOnMainThread(new Runnable() {

            @Override
            public void run() {
                if (mLoadingView != null) {
                    mLoadingView.removeSelf();
                    mLoadingView = null;
                }
            }
        });
    }

    /**
     * The toast text comes from GameTokenManager.getErrorMsg for the given code and message; it
     * runs on the main thread.
     */
    protected void showErrorTip(final int code, final String msg) {
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                ToastManager.showToast(mActivity, GameTokenManager.getErrorMsg(code, msg));
            }
        });
    }

    /**
     * The response is a JSON string, and its "result" field picks the branch. The success path
     * leaves dismissing the loading view to showH5AuthView. The other paths dismiss it here before
     * showing the picker or the toast.
     */
    protected void showAuthWebView(final int requestCode, final String scope, final String response) {
        runOnMainThread(new Runnable() {

            @Override
            public void run() {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    if (jsonObject.optInt("result") == CommonConstant.SUCCESS) {
                        showH5AuthView(requestCode, scope, jsonObject);
                    } else if (jsonObject.optInt("result") == CommonConstant.CODE_MULTI_USER_TOKEN) {
                        dismissLoadingView();
                        showMultiUserSelectView(requestCode, scope, jsonObject);
                    } else {
                        dismissLoadingView();
                        showErrorTip(jsonObject.optInt("result"), jsonObject.optString("error_msg"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    dismissLoadingView();
                    showErrorTip(0, "" + e.getMessage());
                }
            }
        });
    }

    /**
     * Runs on the main thread, posted by showAuthWebView. Each non-null element of "userInfos"
     * becomes one picker entry. A missing "userInfos" array throws and falls through to the catch
     * below, which shows a toast and hides the third view.
     */
    protected void showMultiUserSelectView(final int requestCode, final String scope, JSONObject response) {
        if (mLoginListener != null) {
            mLoginListener.onShowThirdView();
        }
        List<MultiUserSelectView.MultiUserInfo> multiUserInfos = new ArrayList<>();
        try {
            // These values are captured as finals so that the selection callback can send them
            // back with the chosen userId.
            final String countryCode = response.optString("countryCode");
            final String multiUserToken = response.optString("multiUserToken");
            final String phone = response.optString("phone");


            JSONArray userInfos = response.getJSONArray("userInfos");
            for (int i = 0; i < userInfos.length(); i++) {
                JSONObject userInfo = userInfos.getJSONObject(i);
                if (userInfo != null) {
                    String userName = userInfo.optString("name");
                    String headUrl = userInfo.optString("headUrl");
                    String userId = userInfo.optString("userId");
                    MultiUserSelectView.MultiUserInfo info = new MultiUserSelectView.MultiUserInfo(userName, headUrl, userId);
                    multiUserInfos.add(info);
                }
            }

            MultiUserSelectView userSelectView = new MultiUserSelectView(mActivity, new MultiUserSelectView.UserSelectListener() {
                @Override
                public void onSelected(final MultiUserSelectView.MultiUserInfo userInfo) {
                    if (userInfo != null) {
                        showLoadingView();
                        // The token lookup is a blocking call, so it runs on AsyncTask's
                        // background executor. Every UI step after it is posted back through
                        // runOnMainThread, either directly or inside the helper methods.
                        AsyncTask.execute(new Runnable() {
                            @Override
                            public void run() {
                                String jsonResp = GameTokenManager.getTokenByTargetId(mActivity, countryCode, phone, multiUserToken, userInfo.userId);
                                dismissLoadingView();
                                // An empty reply is reported as a network timeout, and the third
                                // view is then hidden.
                                if (TextUtils.isEmpty(jsonResp)) {
                                    showErrorTip(CommonConstant.CODE_HTTP_NETWORK_TIMEOUT, "");
                                    runOnMainThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (mLoginListener != null) {
                                                mLoginListener.onHideThirdView();
                                            }
                                        }
                                    });
                                } else {
                                    try {
                                        // The reply is parsed on the background thread, and only
                                        // the view construction is posted to the main thread.
                                        final JSONObject jsonObject = new JSONObject(jsonResp);
                                        runOnMainThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                showH5AuthView(requestCode, scope, jsonObject);
                                            }
                                        });
                                    } catch (Exception e) {
                                        Log.e(TAG, e.getMessage() + "");
                                        showErrorTip(0, e.getMessage() + "");
                                        runOnMainThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                if (mLoginListener != null) {
                                                    mLoginListener.onHideThirdView();
                                                }
                                            }
                                        });
                                    }
                                }
                            }
                        });
                    } else {
                        // A null selection does nothing except hide the third view.
                        if (mLoginListener != null) {
                            runOnMainThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (mLoginListener != null) {
                                        mLoginListener.onHideThirdView();
                                    }
                                }
                            });
                        }
                    }
                }
            }, multiUserInfos);


            // The current frame container is reused if one exists; otherwise a new one is created
            // for the activity.
            FrameViewContainer viewContainer = FrameViewContainer.getCurrent();
            if (viewContainer == null) {
                viewContainer = FrameViewContainer.newInstance(mActivity);
            }
            viewContainer.addFrame(mActivity, userSelectView);
        } catch (Exception e) {
            Log.e(TAG, e.getMessage() + "");
            showErrorTip(0, e.getMessage() + "");
            if (mLoginListener != null) {
                mLoginListener.onHideThirdView();
            }
        }

    }

    /**
     * Builds the web login view and adds it as a frame. Its extras hold the login URL, built from
     * the app id, the "code" response type and the scope, along with the request code, the cookie
     * from getCookie and a flag marking it as the authorization page.
     */
    protected void showH5AuthView(int requestCode, String scope, JSONObject response) {
        if (mLoginListener != null) {
            mLoginListener.onShowThirdView();
        }
        // This also clears the loading view started before the multi-user token lookup.
        dismissLoadingView();
        Bundle bundle = new Bundle();
        bundle.putString("extra_url", Constant.getWebLoginUrl(CommonConfigManager.getAppId(), "code", "1234", scope, KwaiAPIFactory.getContext()));
        bundle.putInt("extra_request_code", requestCode);
        bundle.putString("extra_cookie", getCookie(response));
        bundle.putBoolean("extra_is_authorization_h5_page", true);
        final KwaiH5LoginView kwaiH5LoginView = new KwaiH5LoginView(mActivity, bundle);
        kwaiH5LoginView.setRequest(requestCode);
        FrameViewContainer viewContainer = FrameViewContainer.getCurrent();
        if (viewContainer == null) {
            viewContainer = FrameViewContainer.newInstance(mActivity);
        }
        viewContainer.addFrame(mActivity, kwaiH5LoginView);
    }
}
