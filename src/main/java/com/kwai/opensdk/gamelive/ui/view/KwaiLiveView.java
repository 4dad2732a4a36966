/*
 * Runs a login screen that asks the user to grant live-streaming permission or, when isAnchor is
 * false, live-watching permission. The user either authorizes through an installed app that
 * reports authorization level KWAI_OAUTH_MIN_LEVEL or above, or logs in by phone with an SMS code
 * or a password-free number lookup. attachActivity parses the Bundle, inflates the layout,
 * initializes both phone managers and wires the widgets, and updateLoginArea then switches which
 * input area is visible. Phone login results come back as an activity result under request code
 * 1000. That result is exchanged on a background thread for a LiveInfo and handed to
 * onLiveResponse on the UI thread, where success notifies the registered listeners and finishes
 * the screen. Finishing without a stored LiveInfo reports cancellation to those listeners instead.
 */
package com.kwai.opensdk.gamelive.ui.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.kwai.common.internal.config.CommonConfig;
import com.kwai.common.internal.manager.ResourceManager;
import com.kwai.common.internal.manager.ToastManager;
import com.kwai.common.internal.web.KwaiWebViewActivity;
import com.kwai.common.live.ILiveInfoListener;
import com.kwai.common.live.IWatchLiveListener;
import com.kwai.common.live.LiveInfo;
import com.kwai.common.login.GameLoginResponse;
import com.kwai.common.login.h5.H5LoginResponse;
import com.kwai.common.utils.PackageUtil;
import com.kwai.common.utils.PreferenceUtil;
import com.kwai.common.utils.SoftKeyBoardUtils;
import com.kwai.common.view.DuplicatedClickFilter;
import com.kwai.opensdk.BuzConfig;
import com.kwai.opensdk.GameTokenManager;
import com.kwai.opensdk.ILiveHandler;
import com.kwai.opensdk.KwaiAPIFactory;
import com.kwai.opensdk.allin.CommonConstant;
import com.kwai.opensdk.allin.ResultCode;
import com.kwai.opensdk.allin.login.KwaiLoginType;
import com.kwai.opensdk.login.GameKwaiLoginRequest;
import com.kwai.opensdk.login.UserSelectLoginMode;
import com.kwai.opensdk.phonelogin.PhoneCodeListener;
import com.kwai.opensdk.phonelogin.PhoneCodeLoginManager;
import com.kwai.opensdk.phonelogin.PhoneLoginListener;
import com.kwai.opensdk.phonelogin.PhonePWFreeLoginManager;
import com.kwai.opensdk.phonelogin.pwfree.base.GetPhoneListener;
import com.kwai.opensdk.phonelogin.pwfree.model.PWFreeType;
import com.kwai.opensdk.view.FrameView;
import com.kwai.opensdk.view.LoadingView;

import java.util.List;

import org.json.JSONObject;

/**
 * Implements TextWatcher to enable or disable the next button for the phone field. Implements
 * ILiveHandler so that KwaiAPIFactory can deliver LiveInfo results to onLiveResponse while this
 * view is registered, between attachActivity and detachedActivity.
 */
public class KwaiLiveView extends FrameView implements TextWatcher, ILiveHandler {

    private final static String TAG = "KwaiLiveView";
    /**
     * These keys are used to read the incoming Bundle in processParams and again as field names in
     * the JSON param sent with the app login request.
     */
    public static final String EXTRA_GAME_ID = "extra_game_id";
    public static final String EXTRA_GAME_TOKEN = "extra_game_token";
    public static final String EXTRA_IS_ANCHOR = "extra_is_anchor";
    public static final String PACKAGE_NAME_KWAI = "com.smile.gifmaker";
    public static final String PACKAGE_NAME_NEBULA = "com.kuaishou.nebula";
    public static final String APP_SCHEME_KWAI = "kwai://authorization";
    public static final String APP_SCHEME_NEBULA = "ksnebula://authorization";
    public static final int KWAI_OAUTH_MIN_LEVEL = 2;//授权登陆需要的最小level
    /**
     * Kept because the parameters are parsed in attachActivity, not in the constructor.
     */
    private final Bundle mParams;
    private String gameId;
    private String gameToken;
    /**
     * Overwritten by processParams. True selects the live scope, strings and listener list; false
     * selects the watch-live ones.
     */
    private boolean isAnchor = true;
    private View mView;
    // 手机快捷登陆区
    private LinearLayout mPhoneQuickLoginArea;
    private TextView mPhoneNumTv;
    private TextView mPhoneQuickLoginTv;
    // 手机号登陆区
    private LinearLayout mPhoneNumArea;
    private EditText mPhoneNumInputEdt;
    private TextView mPhoneNumNextTv;
    // 快手区
    private LinearLayout mKwaiLoginArea;
    private TextView mKwaiLoginTv;
    // 用户协议
    private TextView mUserProtoTipTv;
    private ImageView mCloseBtn;
    /**
     * Guards the one-time work in onPhoneNumberLoginMode, which is the password-free number lookup
     * and refilling the last typed number.
     */
    private boolean mFirstSelectPhoneNum = true;
    private LinearLayout mBottomArea;
    private LinearLayout mLoginTypeArea;
    private ImageView mPhoneIv;
    private ImageView mKwaiIv;
    private LinearLayout mPhoneNumBottomArea;
    private TextView mPhoneNumBottomTv;
    private LinearLayout mKwaiBottomArea;
    private TextView mKwaiBottomTv;
    private LoadingView mLoadingView;
    /**
     * Set only on a successful response; finish reads it to decide whether to report cancellation.
     */
    private LiveInfo mLiveInfo;
    /**
     * Set when the password-free lookup returns a number. While it is null, updateLoginArea(null)
     * never chooses quick login.
     */
    private PWFreeType mPWFreeType = null;
    private PhonePWFreeLoginManager mPhonePWFreeLoginManager = new PhonePWFreeLoginManager();
    private PhoneCodeLoginManager mPhoneCodeLoginManager = new PhoneCodeLoginManager();
    private ViewGroup mCtccInfoLayout;

    public KwaiLiveView(Activity activity, Bundle params) {
        super(activity, params);
        mParams = params;
    }

    /**
     * Must run after mView is inflated and both phone managers are initialized. Every lookup here
     * uses mView, and the initial updateLoginArea(null) may enter phone mode, which calls the
     * password-free manager and posts a keyboard runnable on getView().
     */
    private void initView() {
        //标题栏
        mCloseBtn = (ImageView) mView.findViewById(ResourceManager.findIdByName(getActivity(), "close_btn"));
        //手机快捷登录一键免密登录
        mPhoneQuickLoginArea = (LinearLayout) mView.findViewById(ResourceManager.findIdByName(getActivity(), "phone_quick_login_area"));
        mCtccInfoLayout = (ViewGroup) mView.findViewById(ResourceManager.findIdByName(getActivity(), "ll_ctcc_info"));
        mPhoneNumTv = (TextView) mView.findViewById(ResourceManager.findIdByName(getActivity(), "phone_num"));
        mPhoneQuickLoginTv = (TextView) mView.findViewById(ResourceManager.findIdByName(getActivity(), "phone_quick_login_btn"));
        // 手机登录
        mPhoneNumArea = (LinearLayout) mView.findViewById(ResourceManager.findIdByName(getActivity(), "phone_area"));
        mPhoneNumInputEdt = (EditText) mView.findViewById(ResourceManager.findIdByName(getActivity(), "phone_num_input_edt"));
        mPhoneNumNextTv = (TextView) mView.findViewById(ResourceManager.findIdByName(getActivity(), "phone_num_next_btn"));
        //快手登录
        mKwaiLoginArea = (LinearLayout) mView.findViewById(ResourceManager.findIdByName(getActivity(), "kwai_login_area"));
        mKwaiLoginTv = (TextView) mView.findViewById(ResourceManager.findIdByName(getActivity(), "kwai_login_btn"));
        //用户协议
        mUserProtoTipTv = (TextView) mView.findViewById(ResourceManager.findIdByName(getActivity(), "kwai_user_proto_tip"));
        //底部注册-登录选择区域
        mBottomArea = (LinearLayout) mView.findViewById(ResourceManager.findIdByName(getActivity(), "bottom_area"));
        mLoginTypeArea = (LinearLayout) mView.findViewById(ResourceManager.findIdByName(getActivity(), "login_type_area"));
        mPhoneIv = (ImageView) mView.findViewById(ResourceManager.findIdByName(getActivity(), "phone_iv"));
        mKwaiIv = (ImageView) mView.findViewById(ResourceManager.findIdByName(getActivity(), "kwai_iv"));
        mPhoneNumBottomArea = (LinearLayout) mView.findViewById(ResourceManager.findIdByName(getActivity(), "phone_num_bottom_area"));
        mPhoneNumBottomTv = (TextView) mView.findViewById(ResourceManager.findIdByName(getActivity(), "phone_num_bottom_tv"));
        mKwaiBottomArea = (LinearLayout) mView.findViewById(ResourceManager.findIdByName(getActivity(), "kwai_bottom_area"));
        mKwaiBottomTv = (TextView) mView.findViewById(ResourceManager.findIdByName(getActivity(), "kwai_bottom_tv"));
        String phoneNumBtnStr = ResourceManager.getString(getActivity(), "kwai_livesdk_live_by_kwai");
        String phoneNumBottomStr = ResourceManager.getString(getActivity(), "kwai_livesdk_live_by_phone_black_tag");

        // The main button and the bottom link of the app path get the same text, and the phone
        // bottom link gets its own string.
        if (mKwaiLoginTv != null) {
            mKwaiLoginTv.setText(phoneNumBtnStr);
        }
        if (mKwaiBottomTv != null) {
            mKwaiBottomTv.setText(phoneNumBtnStr);
        }
        if (mPhoneNumBottomTv != null) {
            mPhoneNumBottomTv.setText(phoneNumBottomStr);
        }

        // Chooses the starting mode before any listener is attached. The text watcher is added
        // further down, so a number refilled during this call does not fire afterTextChanged; that
        // is why onPhoneNumberLoginMode sets the button state itself.
        updateLoginArea(null);

        //关闭按钮
        mCloseBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // One filter instance, built with 2000L, serves all three app-login views, so any click
        // state it keeps is shared among them.
        DuplicatedClickFilter duplicatedClickFilter = new DuplicatedClickFilter(2000L) {
            @Override
            public void doClick(View v) {
                try {
                    JSONObject param = new JSONObject();
                    // Game id and token go under the same EXTRA_ keys the Bundle used. If the
                    // Bundle lacked them the value is null, and JSONObject.put with a null value
                    // leaves the key out.
                    param.put(EXTRA_GAME_ID, gameId);
                    param.put(EXTRA_GAME_TOKEN, gameToken);
                    // Anchors use the live scope with app id "kwai.live"; viewers use the watch
                    // scope with "kwai.watchlive".
                    String scope = isAnchor ? CommonConfig.getInstance().getLiveScope() : CommonConfig.getInstance().getWatchScope();
                    String appId = isAnchor ? "kwai.live" : "kwai.watchlive";
                    GameKwaiLoginRequest gameKwaiLoginRequest = new GameKwaiLoginRequest(scope, param.toString(), CommonConfig.TYPE, KwaiLoginType.APP, appId);
                    executeRequest(gameKwaiLoginRequest);
                } catch (Exception e) {
                    // Any failure while building or running the request is only logged, and the
                    // screen stays as it is.
                    Log.e("kwaiLive", e.getMessage());
                }
            }
        };
        //快手登录
        mKwaiLoginTv.setOnClickListener(duplicatedClickFilter);
        mKwaiIv.setOnClickListener(duplicatedClickFilter);
        mKwaiBottomTv.setOnClickListener(duplicatedClickFilter);


        //手机号输入
        mPhoneNumInputEdt.addTextChangedListener(this);

        //下一步，获取验证码
        mPhoneNumNextTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hiding the keyboard first also cancels a pending delayed show, so the keyboard
                // does not pop up over the next screen.
                hideKeyBoard();

                final String phoneNum = mPhoneNumInputEdt.getText().toString();
                // Saved under the "kwai" key before any network step, so the next first entry into
                // phone mode refills this number even if sending fails.
                PreferenceUtil.saveLastInputPhoneNum(getActivity(), "kwai", phoneNum);
                // The phone paths read their scope from BuzConfig, while the app path above reads
                // it from CommonConfig.
                final String scope = isAnchor ? BuzConfig.getLiveScope() : BuzConfig.getWatchScope();
                // Hides this whole view while the manager shows its own screen, and shows it again
                // when that screen closes.
                final PhoneLoginListener phoneLoginListener = new PhoneLoginListener() {
                    @Override
                    public void onShowThirdView() {
                        KwaiLiveView.this.getView().setVisibility(View.GONE);
                    }
                    @Override
                    public void onHideThirdView() {
                        KwaiLiveView.this.getView().setVisibility(View.VISIBLE);
                    }
                };
                // If a code was already sent to this number, the send step is skipped. Otherwise
                // login starts only from onSendSuccess. Both routes use request code 1000, which
                // onActivityResult matches.
                if (mPhoneCodeLoginManager.hasSendSmsCode(phoneNum)) {
                    mPhoneCodeLoginManager.gotoKwaiLogin(1000, phoneNum, scope, phoneLoginListener);
                } else {
                    final PhoneCodeListener sendCodeListener = new PhoneCodeListener() {
                        @Override
                        public void onSendSuccess() {
                            mPhoneCodeLoginManager.gotoKwaiLogin(1000, phoneNum, scope, phoneLoginListener);
                        }

                        @Override
                        public void onSendFailure(int code, String msg) {
                            // An empty server message falls back to a local error string.
                            if (TextUtils.isEmpty(msg)) {
                                ToastManager.showToast(getActivity(), ResourceManager.getString(getActivity(), "kwai_livesdk_kwai_sms_send_error"));
                            } else {
                                ToastManager.showToast(getActivity(), msg);
                            }
                        }
                    };
                    mPhoneCodeLoginManager.sendKwaiSmsCode(phoneNum, sendCodeListener);
                }
            }
        });

        // 三种登录方式的切换
        mPhoneIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateLoginArea(UserSelectLoginMode.PHONE_NUM_LOGIN);
            }
        });

        // The phone icon above and this bottom link both switch to number entry.
        mPhoneNumBottomTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateLoginArea(UserSelectLoginMode.PHONE_NUM_LOGIN);
            }
        });

        //手机快捷登录
        mPhoneQuickLoginTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Password-free login uses the same request code 1000 and the same hide and show
                // handling as the SMS path.
                final String scope = isAnchor ? BuzConfig.getLiveScope() : BuzConfig.getWatchScope();
                mPhonePWFreeLoginManager.gotoKwaiLogin(1000, scope, new PhoneLoginListener() {
                    @Override
                    public void onShowThirdView() {
                        KwaiLiveView.this.getView().setVisibility(View.GONE);
                    }

                    @Override
                    public void onHideThirdView() {
                        KwaiLiveView.this.getView().setVisibility(View.VISIBLE);
                    }
                });
            }
        });
    }

    /**
     * Opens the policy page in the SDK web view, titled with the localized protocol string.
     */
    private void gotoShowPolicy() {
        String title = ResourceManager.getString(getActivity(), "kwai_livesdk_user_proto");
        String url = "https://sdk.example/game/gmpolicy";
        openWebView(title, url);
    }

    private void gotoShowOperatorPolicy() {
        String title = ResourceManager.getString(getActivity(), "kwai_livesdk_phone_protocol_title");
    }

    /**
     * Passes the title, the url and a show-title flag as extras, and starts KwaiWebViewActivity
     * from the host activity.
     */
    private void openWebView(String title, String url) {

        Intent editProfileIntent = new Intent(getActivity(), KwaiWebViewActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("extra_title", title);
        bundle.putString("extra_url", url);
        bundle.putBoolean("extra_need_show_title", true);
        editProfileIntent.putExtras(bundle);
        getActivity().startActivity(editProfileIntent);
    }

    //快手授权登录模式
    private void onKwaiAppLoginMode() {
        // Shows only the app-login area and offers a bottom link back to phone entry. The keyboard
        // is hidden because no text field is visible.
        mKwaiLoginArea.setVisibility(View.VISIBLE);
        mPhoneQuickLoginArea.setVisibility(View.GONE);
        mPhoneNumArea.setVisibility(View.GONE);
        String tip = ResourceManager.getString(getActivity(), "kwai_livesdk_phone_num_tip");
        SpannableString protoTip = new SpannableString(tip);
        // The span runs from the last 《 to the last 》, both included. For a tip with 《 at index 10
        // and 》 at 15, setSpan gets 10 and 16, so both brackets are clickable and colored. The tip
        // must contain both marks, because -1 is not a valid span start.
        int protoStart = tip.lastIndexOf("《");
        int protoEnd = tip.lastIndexOf("》");
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                gotoShowPolicy();
            }

            // The empty override skips ClickableSpan's default link color and underline, so only
            // the color span below styles the text.
            @Override
            public void updateDrawState(TextPaint ds) {

            }
        };
        protoTip.setSpan(clickableSpan, protoStart, protoEnd + 1, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor("#FF5000"));
        protoTip.setSpan(colorSpan, protoStart, protoEnd + 1, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        mUserProtoTipTv.setText(protoTip);
        // LinkMovementMethod is what lets the ClickableSpan receive taps.
        mUserProtoTipTv.setMovementMethod(LinkMovementMethod.getInstance());
        mBottomArea.setVisibility(View.VISIBLE);
        mLoginTypeArea.setVisibility(View.GONE);
        mKwaiBottomArea.setVisibility(View.GONE);
        mPhoneNumBottomArea.setVisibility(View.VISIBLE);
        hideKeyBoard();
    }

    // 一键登录
    private void onPhoneQuickLoginMode() {
    }

    // 手机号登录模式
    private void onPhoneNumberLoginMode() {
        // On first entry this block starts the password-free number lookup and refills the last
        // saved number. Every entry then shows the number area, the policy tip, the next-button
        // state and the bottom switch, and schedules the keyboard.
        if (mFirstSelectPhoneNum) {
            mPhonePWFreeLoginManager.getPhoneNum(new GetPhoneListener() {
                @Override
                public void onSuccess(final PWFreeType type, final String phone) {
                    // Results are applied through runOnUiThread before touching views. Storing
                    // mPWFreeType also makes later calls to updateLoginArea(null) choose quick
                    // login.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mPWFreeType = type;
                            updateLoginArea(UserSelectLoginMode.QUICK_LOGIN);
                            mPhoneNumTv.setText(phone);
                        }
                    });
                }

                @Override
                public void onError(PWFreeType type, int where, int code, String msg) {
                    // A failed lookup is only logged, and number entry stays visible.
                    Log.e(TAG, " getPhoneNum error type:" + type + " code:" + code + " msg:" + msg);
                }
            });

            String phoneNum = PreferenceUtil.getLastInputPhoneNum(getActivity(), "kwai");
            if (!TextUtils.isEmpty(phoneNum)) {
                mPhoneNumInputEdt.setText(phoneNum);
                // Places the cursor after the refilled text.
                mPhoneNumInputEdt.setSelection(phoneNum.length());
            }
        }
        // Cleared after the first call whatever the lookup outcome, so the lookup is not retried
        // while this view lives.
        mFirstSelectPhoneNum = false;

        mPhoneNumArea.setVisibility(View.VISIBLE);
        mKwaiLoginArea.setVisibility(View.GONE);
        mPhoneQuickLoginArea.setVisibility(View.GONE);
        String tip = ResourceManager.getString(getActivity(), "kwai_livesdk_phone_num_tip");
        SpannableString protoTip = new SpannableString(tip);
        int protoStart = tip.lastIndexOf("《");
        int protoEnd = tip.lastIndexOf("》");
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                gotoShowPolicy();
            }

            @Override
            public void updateDrawState(TextPaint ds) {

            }
        };
        protoTip.setSpan(clickableSpan, protoStart, protoEnd + 1, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor("#FF5000"));
        protoTip.setSpan(colorSpan, protoStart, protoEnd + 1, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        mUserProtoTipTv.setText(protoTip);
        mUserProtoTipTv.setMovementMethod(LinkMovementMethod.getInstance());
        mBottomArea.setVisibility(View.VISIBLE);

        // Repeats the afterTextChanged logic because the refill above can happen before the text
        // watcher is registered.
        if (mPhoneNumInputEdt.getText().length() > 0) {
            mPhoneNumNextTv.setClickable(true);
            mPhoneNumNextTv.setEnabled(true);
        } else {
            mPhoneNumNextTv.setClickable(false);
            mPhoneNumNextTv.setEnabled(false);
        }
        // When the app is usable, the bottom area shows the switch to app login. When it is not,
        // the whole bottom area is hidden and no switch is offered.
        if (isInstallKwaiApp()) {
            mLoginTypeArea.setVisibility(View.GONE);
            mPhoneNumBottomArea.setVisibility(View.GONE);
            mKwaiBottomArea.setVisibility(View.VISIBLE);
        } else {
            mBottomArea.setVisibility(View.GONE);
        }
        showKeyBoard();
    }

    /**
     * Kept in a field so that removeCallbacks in hideKeyBoard cancels the exact instance
     * showKeyBoard posted.
     */
    private Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            SoftKeyBoardUtils.showSoftKeyBoard(getActivity(), mPhoneNumInputEdt);
        }
    };

    private void showKeyBoard() {
        // Waits 200 ms before showing the keyboard for the phone field.
        getView().postDelayed(mRunnable, 200);
    }

    private void hideKeyBoard() {
        getView().removeCallbacks(mRunnable);
        SoftKeyBoardUtils.hideSoftKeyBoard(getActivity(), mPhoneNumInputEdt);
    }

    /**
     * A null mode picks a default: app login when the app is usable, then quick login if a number
     * was found, else number entry. For example, at start with the app absent, mPWFreeType is
     * still null, so number entry is chosen. A non-null mode other than the three checked changes
     * nothing.
     */
    private void updateLoginArea(UserSelectLoginMode mode) {
        if (mode == null) {
            if (isInstallKwaiApp()) {
                onKwaiAppLoginMode();
            } else if (mPWFreeType != null) {
                onPhoneQuickLoginMode();
            } else {
                onPhoneNumberLoginMode();
            }
        } else {
            if (mode == UserSelectLoginMode.KWAI_LOGIN) {
                onKwaiAppLoginMode();
            } else if (mode == UserSelectLoginMode.PHONE_NUM_LOGIN) {
                onPhoneNumberLoginMode();
            } else if (mode == UserSelectLoginMode.QUICK_LOGIN) {
                onPhoneQuickLoginMode();
            }
        }
    }

    private boolean isInstallKwaiApp() {
        // True only when the app is installed and either package reports an authorization level of
        // at least KWAI_OAUTH_MIN_LEVEL.
        return PackageUtil.isKwaiAppInstalled(getActivity()) && isKwaiAppSupportAPI(getActivity());
    }

    private void executeRequest(GameKwaiLoginRequest request) {
        request.execute(getActivity());
    }

    private void showMsg(String title, String msg) {
        // Hides this view while the tip dialog is up. The dialog's confirm button makes it visible
        // again, leaving the user on the login screen.
        getView().setVisibility(View.GONE);
        TipDialog.showSimpleTip(getActivity(), title, msg,
                ResourceManager.getString(getActivity(), "kwai_livesdk_sure"),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        getView().setVisibility(View.VISIBLE);
                    }
                });
    }

    private void showDialog(String tips) {
        // Keeps the shown LoadingView so that hideDialog can remove it.
        mLoadingView = LoadingView.show(getActivity(), false);
    }

    private void hideDialog() {
        // Null when no loading view was ever shown, for example when a response arrives through
        // the live handler without passing through onActivityResult.
        if (mLoadingView != null) {
            mLoadingView.removeSelf();
        }
    }

    /**
     * Sends LIVE_FAIL_CANCEL_BY_USER to live listeners when isAnchor is true, or
     * WATCH_LIVE_FAIL_CANCEL_BY_USER to watch listeners otherwise. Each listener gets its own
     * runnable posted to the main looper, so the callbacks run after the current call returns, in
     * list order. A null or empty list notifies nobody.
     */
    private void callLiveCancelByUser() {
        if (isAnchor) {
            List<ILiveInfoListener> liveAccountListenerList = KwaiAPIFactory.getLiveAccountListenerList();
            if (liveAccountListenerList != null && liveAccountListenerList.size() > 0) {
                Handler handler = new Handler(Looper.getMainLooper());
                for (final ILiveInfoListener item : liveAccountListenerList) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            item.onFail(ResultCode.LIVE_FAIL_CANCEL_BY_USER, "request live permission cancel by user");
                        }
                    });
                }
            }
        } else {
            List<IWatchLiveListener> clientWatchListenerList = KwaiAPIFactory.getClientWatchListenerList();
            if (clientWatchListenerList != null && clientWatchListenerList.size() > 0) {
                Handler handler = new Handler(Looper.getMainLooper());
                for (final IWatchLiveListener listener : clientWatchListenerList) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onFail(ResultCode.WATCH_LIVE_FAIL_CANCEL_BY_USER, "request watch live permission cancel by user");
                        }
                    });
                }
            }
        }
    }

    @Override
    public void attachActivity(Activity activity) {
        super.attachActivity(activity);
        // Registers as the live handler so responses reach onLiveResponse, then parses the params
        // before the UI is built.
        KwaiAPIFactory.setLiveHandler(this);
        processParams(mParams);
        // Inflated with a null root, and getView hands it out.
        mView = LayoutInflater.from(activity).inflate(ResourceManager.findLayoutByName(getActivity(), "live_view_kwai_bind"), null);
        // Both managers are initialized before initView because the initial mode can already call
        // the password-free manager.
        mPhonePWFreeLoginManager.init(activity);
        mPhoneCodeLoginManager.init(activity);
        initView();
    }

    @Override
    public View getView() {
        return mView;
    }

    @Override
    public void processParams(Bundle params) {
        // Missing keys give a null id and token, and a missing anchor flag counts as anchor.
        gameId = params.getString(EXTRA_GAME_ID);
        gameToken = params.getString(EXTRA_GAME_TOKEN);
        isAnchor = params.getBoolean(EXTRA_IS_ANCHOR, true);
    }

    @Override
    public void onLoginResponse(GameLoginResponse response) {

    }

    public int getKwaiAppSupportAPILevel(Context context, String packageName) {
        return PackageUtil.getKwaiAppSupportAPILevel(context, packageName);
    }

    public boolean isKwaiAppSupportAPI(Context context) {
        // 检测安装的快手apk是否支持授权能力
        int kwaiAppAPILevel = getKwaiAppSupportAPILevel(context, PACKAGE_NAME_KWAI);
        if (kwaiAppAPILevel >= KWAI_OAUTH_MIN_LEVEL) {//快手授权API版本
            return true;
        }

        int nebulaAppAPILevel = getKwaiAppSupportAPILevel(context, PACKAGE_NAME_NEBULA);
        if (nebulaAppAPILevel >= KWAI_OAUTH_MIN_LEVEL) {//快手极速版授权API版本
            return true;
        }

        return false;
    }

    @Override
    public void onLiveResponse(final LiveInfo response) {
        // Responses arriving while mIsAttach, inherited from FrameView, is false are dropped.
        if (mIsAttach) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Removes the loading view before deciding the outcome.
                    hideDialog();
                    if (response != null) {
                        if (response.getResultCode() == CommonConstant.SUCCESS) {
                            // mLiveInfo must be set before finish; otherwise finish would also
                            // report cancellation after the success callbacks were posted.
                            mLiveInfo = response;
                            callGetLiveSuccess(response);
                            finish();
                        } else {
                            // Prefers the response's own message, then the message
                            // GameTokenManager maps from the result code. If both are empty, no
                            // dialog appears and the user stays on the login screen.
                            if (!TextUtils.isEmpty(response.getErrorMsg())) {
                                String title = isAnchor ? "kwai_livesdk_live_grant_fail" : "kwai_livesdk_watch_live_grant_fail";
                                showMsg(ResourceManager.getString(getActivity(), title), response.getErrorMsg());
                            } else if (!TextUtils.isEmpty(GameTokenManager.getErrorMsg(response.getResultCode(), response.getErrorMsg()))) {
                                String title = isAnchor ? "kwai_livesdk_live_grant_fail" : "kwai_livesdk_watch_live_grant_fail";
                                showMsg(ResourceManager.getString(getActivity(), title),
                                        GameTokenManager.getErrorMsg(response.getResultCode(), response.getErrorMsg()));
                            }
                        }
                    } else {  //授权过程中错误
                        // A null response shows the grant-failure title with a check-network
                        // message.
                        String title = isAnchor ? "kwai_livesdk_live_grant_fail" : "kwai_livesdk_watch_live_grant_fail";
                        showMsg(ResourceManager.getString(getActivity(), title),
                                ResourceManager.getString(getActivity(), "kwai_livesdk_check_network"));
                    }
                }
            });
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, final Intent data) {
        // Both phone managers see every result first. Only request code 1000 with non-null data
        // starts the grant exchange.
        super.onActivityResult(requestCode, resultCode, data);
        mPhoneCodeLoginManager.onActivityResult(requestCode, resultCode, data);
        mPhonePWFreeLoginManager.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1000 && data != null) {
            String title = isAnchor ? "kwai_livesdk_live_granting" : "kwai_livesdk_watch_live_granting";
            showDialog(ResourceManager.getString(getActivity(), title));
            // The token exchange runs on AsyncTask's executor, off the UI thread, and
            // onLiveResponse moves the outcome back to the UI thread.
            AsyncTask.execute(new Runnable() {
                @Override
                public void run() {
                    H5LoginResponse response = new H5LoginResponse(data);
                    LiveInfo kwaiLiveInfo = null;
                    // A result without an authorization code is passed on as a new LiveInfo
                    // carrying only the error message from H5LoginResponse.
                    if (!TextUtils.isEmpty(response.getCode())) {
                        kwaiLiveInfo = GameTokenManager.getLiveTokenByKwai(getActivity(), KwaiAPIFactory.getAppId(), gameId, gameToken, response.getCode(), isAnchor);
                    } else {
                        kwaiLiveInfo = new LiveInfo();
                        kwaiLiveInfo.setErrorMsg(response.getErrorMsg());
                    }
                    onLiveResponse(kwaiLiveInfo);
                }
            });
        }
    }

    @Override
    public void onBackPressed() {
    }

    @Override
    public void detachedActivity() {
        super.detachedActivity();
        // Unregisters so that later responses no longer reach this detached view.
        KwaiAPIFactory.setLiveHandler(null);
    }

    @Override
    public void finish() {
        super.finish();
        // Reports cancellation only when no success was stored, then releases both managers and
        // removes the text watcher. On success, onLiveResponse has already set mLiveInfo before
        // calling this.
        if (mLiveInfo == null) {
            callLiveCancelByUser();
        }
        mPhonePWFreeLoginManager.release();
        mPhoneCodeLoginManager.release();
        mPhoneNumInputEdt.removeTextChangedListener(this);
    }


    /**
     * Dispatches the same way as callLiveCancelByUser, but calls onSuccess with the shared
     * LiveInfo on each listener of the list chosen by isAnchor.
     */
    public void callGetLiveSuccess(final LiveInfo liveInfo) {

        if (isAnchor) {
            List<ILiveInfoListener> liveAccountListenerList = KwaiAPIFactory.getLiveAccountListenerList();
            if (liveAccountListenerList != null && liveAccountListenerList.size() > 0) {
                Handler handler = new Handler(Looper.getMainLooper());
                for (final ILiveInfoListener item : liveAccountListenerList) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            item.onSuccess(liveInfo);
                        }
                    });
                }
            }
        } else {
            List<IWatchLiveListener> clientWatchListenerList = KwaiAPIFactory.getClientWatchListenerList();
            if (clientWatchListenerList != null && clientWatchListenerList.size() > 0) {
                Handler handler = new Handler(Looper.getMainLooper());
                for (final IWatchLiveListener listener : clientWatchListenerList) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onSuccess(liveInfo);
                        }
                    });
                }
            }
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Any non-empty text enables the next button; no format or length check is made, so a
        // single digit is enough.
        if (mPhoneNumInputEdt.getText().length() > 0) {
            mPhoneNumNextTv.setClickable(true);
            mPhoneNumNextTv.setEnabled(true);
        } else {
            mPhoneNumNextTv.setClickable(false);
            mPhoneNumNextTv.setEnabled(false);
        }
    }
}
