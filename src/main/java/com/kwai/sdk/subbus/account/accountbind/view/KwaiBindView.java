/*
 * Builds the account-bind screen and runs two ways to get an authorization code: app authorization
 * through AppAuthTask, or a phone number verified by an SMS code. attachActivity inflates the
 * layout, then processParams reads the bundle; type 1 hides the view and starts app authorization
 * at once, and initView wires the full chooser only for other types. The phone path sends a code,
 * routes to the SMS input view, and parses its reply into a MobileTokenBean for showAuthWebView.
 * That reply either starts an H5 authorization request or opens a multi-user picker, whose reply
 * goes back into showAuthWebView. Every code that arrives goes back to the caller through the
 * "view_bind" router entry before the screen finishes.
 */
package com.kwai.sdk.subbus.account.accountbind.view;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.format.DateFormat;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.LeadingMarginSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.kwai.sdk.activity.KwaiWebViewActivity;
import com.kwai.sdk.combus.AppLifecycleManager;
import com.kwai.sdk.combus.GlobalData2;
import com.kwai.sdk.combus.filelog.Logger;
import com.kwai.sdk.combus.net.UrlConfig;
import com.kwai.sdk.combus.report.LoginEvents;
import com.kwai.sdk.combus.util.SpUtils;
import com.kwai.sdk.combus.util.ToastUtils;
import com.kwai.sdk.combus.util.ViewUtil;
import com.kwai.sdk.combus.util.ResourceUtil;
import com.kwai.sdk.combus.view.FrameView;
import com.kwai.sdk.combus.view.router.KwaiRouter;
import com.kwai.sdk.subbus.account.callback.OauthCallback;
import com.kwai.sdk.subbus.account.bind.H5OauthRequest;
import com.kwai.sdk.subbus.account.login.LoginUtils;
import com.kwai.sdk.subbus.account.login.bean.MobileTokenBean;
import com.kwai.sdk.subbus.account.login.ui.callback.AppOauthListener;
import com.kwai.sdk.subbus.account.login.callback.phone.PhoneSendListener;
import com.kwai.sdk.subbus.account.login.request.AppAuthTask;
import com.kwai.sdk.subbus.account.login.request.PhoneCodeRequest;
import com.kwai.sdk.subbus.account.login.view.PhoneSmsInputView;

public class KwaiBindView extends FrameView implements TextWatcher
{
    private static final String TAG = "KwaiBindView";
    /**
     * Bundle key read by processParams; the value 1 starts app authorization with the view hidden,
     * and any other value (or none, giving -1) shows the chooser.
     */
    public static final String EXTRA_CODE_LOGIN_V2_TYPE = "EXTRA_CODE_LOGIN_V2_TYPE";
    public static final String EXTRA_PARAMS_SCOPE = "EXTRA_PARAMS_SCOPE";

    private View mView;
    private ImageView mCloseBtn;
    private TextView mPhoneNumTv;
    private LinearLayout mPhoneNumArea;
    private EditText mPhoneNumInputEdt;
    private TextView mPhoneNumNextTv;
    private LinearLayout mKwaiLoginArea;
    private TextView mKwaiLoginTv;
    private TextView mUserProtoTipTv;
    private LinearLayout mBottomArea;
    private LinearLayout mLoginTypeArea;
    private ImageView mPhoneIv;
    private ImageView mKwaiIv;
    private LinearLayout mPhoneNumBottomArea;
    private TextView mPhoneNumBottomTv;
    private LinearLayout mKwaiBottomArea;
    private TextView mKwaiBottomTv;
    private ImageView mLogoIV;
    private TextView mTipTv;
    private View mProtoView;
    protected CheckBox protocolCB;

    /**
     * 标示第一次显示手机号码输入框
     */
    private boolean mFirstSelectPhoneNum = true;
    /**
     * 运营商的类型
     */
    private int mMobileOperatorType = 0;

    /**
     * Starts as the bundle's EXTRA_CODE_LOGIN_V2_TYPE value; onFail resets 1 to -1 so that
     * initView builds the full UI on the fallback to phone binding.
     */
    private int mLoginType = -1;

    /**
     * 授权的范围
     */
    private String mScope;

    /**
     * Also restored to "ks" when the bundle's "channel" value is missing or empty.
     */
    private String mChannel = "ks";

    /**
     * 标示 app 授权协议是否已勾选
     */
    private boolean isAppUserProto = false;
    /**
     * 标示手机授权协议是否已勾选
     */
    private boolean isPhoneUserProto = false;

    /**
     * The layout is not inflated here; attachActivity does that once an activity is attached.
     */
    public KwaiBindView(Activity activity, Bundle params)
    {
        super(activity, params);
    }

    @Override
    public void attachActivity(Activity activity)
    {
        super.attachActivity(activity);
        // Inflate before processParams, because in type 1 it calls getView().setAlpha, which needs
        // mView set.
        mView = LayoutInflater.from(activity).inflate(ResourceUtil.getLayoutId(getActivity(), "kwai_view_kwai_bind"), null);
        processParams(mParams);
        // Runs after processParams so that it sees mLoginType and can skip wiring in the hidden
        // app mode.
        initView();
    }

    @Override
    public View getView()
    {
        return mView;
    }

    @Override
    public void processParams(Bundle params)
    {
        mLoginType = params.getInt(EXTRA_CODE_LOGIN_V2_TYPE, -1);

        mScope = params.getString(EXTRA_PARAMS_SCOPE);
        mChannel = params.getString("channel");
        if (TextUtils.isEmpty(mChannel))
        {
            mChannel = "ks";
        }
        // 授权的内容。如果是提供的方式时，则以提供的方式为主
        if (mScope == null)
        {
            mScope = GlobalData2.getGrantedScopesString();
        }

        if (mLoginType > -1)
        {
            if (mLoginType == 1)
            {
                // Keeps the screen invisible while authorization runs; onFail brings alpha back to
                // 1 after building the phone UI.
                getView().setAlpha(0.0f);
                // Starts with the tag "bind_app"; the on-screen button uses "bind" for the same
                // task.
                AppAuthTask appOauthTask = new AppAuthTask(mIAppOauthListener, "bind_app");
                appOauthTask.execute();
            }
        }
    }

    private void initView()
    {
        // In this mode no views are looked up and no listeners are set, until onFail sets
        // mLoginType to -1 and calls this again.
        if (mLoginType == 1)
        {
            // App登录模式
            return;
        }

        // Views are found by resource name at runtime; only the logo and the three title views are
        // null-checked, so the layout must hold every other id used below.
        mCloseBtn = mView.findViewById(ResourceUtil.getId(getActivity(), "close_btn"));

        mPhoneNumTv = mView.findViewById(ResourceUtil.getId(getActivity(), "phone_num"));

        mPhoneNumArea = mView.findViewById(ResourceUtil.getId(getActivity(), "phone_area"));
        mPhoneNumInputEdt = mView.findViewById(ResourceUtil.getId(getActivity(), "phone_num_input_edt"));
        mPhoneNumNextTv = mView.findViewById(ResourceUtil.getId(getActivity(), "phone_num_next_btn"));

        mKwaiLoginArea = mView.findViewById(ResourceUtil.getId(getActivity(), "kwai_login_area"));
        mKwaiLoginTv = mView.findViewById(ResourceUtil.getId(getActivity(), "kwai_login_btn"));
        /**
         * 协议文案展示
         */
        mUserProtoTipTv = mView.findViewById(ResourceUtil.getId(getActivity(), "kwai_user_proto_tip"));

        mBottomArea = mView.findViewById(ResourceUtil.getId(getActivity(), "bottom_area"));
        mLoginTypeArea = mView.findViewById(ResourceUtil.getId(getActivity(), "login_type_area"));
        mPhoneIv = mView.findViewById(ResourceUtil.getId(getActivity(), "phone_iv"));
        mKwaiIv = mView.findViewById(ResourceUtil.getId(getActivity(), "kwai_iv"));

        mPhoneNumBottomArea = mView.findViewById(ResourceUtil.getId(getActivity(), "phone_num_bottom_area"));
        mPhoneNumBottomTv = mView.findViewById(ResourceUtil.getId(getActivity(), "phone_num_bottom_tv"));
        mKwaiBottomArea = mView.findViewById(ResourceUtil.getId(getActivity(), "kwai_bottom_area"));
        mKwaiBottomTv = mView.findViewById(ResourceUtil.getId(getActivity(), "kwai_bottom_tv"));

        mLogoIV = mView.findViewById(ResourceUtil.getId(getActivity(), "logo_iv"));
        protocolCB = mView.findViewById(ResourceUtil.getId(getActivity(), "kwai_user_proto_check"));
        mTipTv = mView.findViewById(ResourceUtil.getId(getActivity(), "tip_tv"));
        mProtoView = mView.findViewById(ResourceUtil.getId(getActivity(), "kwai_user_proto_rl"));

        if (null != mLogoIV)
        {
            mLogoIV.setVisibility(View.VISIBLE);
        }

        String btnTitle = ResourceUtil.getString(getActivity(), "kwai_sdk_bind_by_kwai");
        String phoneBtnTitle = ResourceUtil.getString(getActivity(), "kwai_sdk_bind_by_phone");

        if (null != mKwaiLoginTv)
        {
            mKwaiLoginTv.setText(btnTitle);
        }

        if (null != mKwaiBottomTv)
        {
            mKwaiBottomTv.setText(btnTitle);
        }

        if (null != mPhoneNumBottomTv)
        {
            mPhoneNumBottomTv.setText(phoneBtnTitle);
        }

        // Mode 0 picks app mode when LoginUtils.isKwaiLoginSupported() is true and phone mode
        // otherwise; this runs before the text watcher is attached further down.
        updateLoginArea(0);

        mCloseBtn.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Activity.RESULT_CANCELED is 0, so the caller receives the string "0" through the
                // view_bind route before the result is set and the screen finishes.
                String msg = String.valueOf(Activity.RESULT_CANCELED);
                KwaiRouter.getInstance()
                        .get("view_bind")
                        .callback(msg);

                setResult(Activity.RESULT_CANCELED);

                finish();
            }
        });

        // The icon and the bottom text both switch to mode 1, the app option.
        mKwaiIv.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                updateLoginArea(1);
            }
        });


        mKwaiLoginTv.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // If the agreement box is not ticked, isUserProtocolAllow shows the tip bubble and
                // the click is dropped.
                if (!isUserProtocolAllow())
                {
                    return;
                }
                // 防止一秒内重复点击
                Object object = v.getTag();
                // The tag holds the time of the last accepted click; a tap at 10,500 ms after one
                // at 10,000 ms gives 500 < 1000 and is ignored. A tag that is not a Long makes the
                // cast throw, and the click goes through.
                if (object != null)
                {
                    try
                    {
                        long startTime = (long) object;
                        Logger.verbose("bind", DateFormat.format("HH:mm:ss:SSS", startTime).toString());

                        long endTime = System.currentTimeMillis();
                        long time = endTime - startTime;

                        if (time < 1000)
                        {
                            return;
                        }
                    }
                    catch (Exception e)
                    {
                    }
                }


                AppAuthTask appOauthTask = new AppAuthTask(mIAppOauthListener, "bind");
                appOauthTask.execute();

                // Stamped only after the task starts, so the first click, with a null tag, always
                // passes.
                v.setTag(System.currentTimeMillis());
            }
        });

        mKwaiBottomTv.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                updateLoginArea(1);
            }
        });


        // The view is its own TextWatcher; afterTextChanged enables Next only while the field
        // holds text.
        mPhoneNumInputEdt.addTextChangedListener(this);

        mPhoneNumNextTv.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v)
            {
                if (!isUserProtocolAllow())
                {
                    return;
                }
                hideKeyBoard();
                // The number is passed to PhoneCodeRequest exactly as typed, and the same string
                // is cached and routed on success.
                final String phoneNumber = mPhoneNumInputEdt.getText().toString();


                LoginEvents.report("phone_code", "bind");
                // 请求网络。
                new PhoneCodeRequest(phoneNumber, new PhoneSendListener()
                {
                    @Override
                    public void onSendSuccess()
                    {
                        // 缓存一下手机号码
                        SpUtils.putString(GlobalData2.getContext(), "all_in_sdk", "phone", phoneNumber);

                        // 路由跳转。
                        Bundle paramsMap = new Bundle();

                        // Seconds left before another code may be sent: the full interval if no
                        // send time is recorded, else the interval minus whole seconds elapsed.
                        // With an interval of 60 and a send 15.8 s ago, that is 60 - 15 = 45; it
                        // goes negative once more than the interval has passed.
                        Long timeMillis = PhoneCodeRequest.getLastSendTime(phoneNumber);
                        if (timeMillis == null)
                        {
                            paramsMap.putInt("extra_last_time", PhoneSmsInputView.SMS_CODE_SEND_INTERVAL);
                        }
                        else
                        {
                            paramsMap.putInt("extra_last_time",
                                    PhoneSmsInputView.SMS_CODE_SEND_INTERVAL - (int) ((System.currentTimeMillis() - timeMillis) / 1000));
                        }
                        paramsMap.putString("extra_phone_num", phoneNumber);
                        // 绑定固定
                        paramsMap.putInt("extra_login_type", 3);

                        // The SMS input screen replies with a MobileTokenBean as JSON; a parse
                        // error or an exception from showAuthWebView is logged and shown as a
                        // toast.
                        KwaiRouter.getInstance()
                                .get("view_phone_sms_input")
                                .with(paramsMap)
                                .request(new KwaiRouter.RouterResponse()
                                {
                                    @Override
                                    public void handleResponse(String extraMessage)
                                    {
                                        try
                                        {
                                            MobileTokenBean mobileTokenBean = new Gson().fromJson(extraMessage, MobileTokenBean.class);
                                            showAuthWebView(mobileTokenBean);
                                        }
                                        catch (Exception e)
                                        {
                                            Logger.warn(TAG, " e : " + e.getMessage());
                                            ToastUtils.showToast(GlobalData2.getContext(), "手机授权失败，请重试或则会尝试其他方式");
                                        }
                                    }
                                });
                    }

                    @Override
                    public void onSendFailure(int code, String error)
                    {
                        // A server message is shown when present; otherwise the
                        // kwai_sdk_kwai_sms_send_error string is shown.
                        if (TextUtils.isEmpty(error))
                        {
                            // 默认展示。
                            ToastUtils.showToast(
                                    getActivity(),
                                    ResourceUtil.getString(getActivity(), "kwai_sdk_kwai_sms_send_error")
                            );
                        }
                        else
                        {
                            ToastUtils.showToast(
                                    getActivity(),
                                    error
                            );
                        }
                    }
                }).execute();
            }
        });

        mPhoneIv.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                updateLoginArea(3);
            }
        });

        mPhoneNumBottomTv.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                updateLoginArea(3);
            }
        });

    }

    /**
     * 用户授权
     */
    private final AppOauthListener mIAppOauthListener = new AppOauthListener()
    {
        // Passes the code on through callbackUnRemove, not the callback used by the close button,
        // then closes the screen.
        @Override
        public void onSuccess(String oauthCode)
        {
            KwaiRouter.getInstance()
                    .get("view_bind")
                    .callbackUnRemove(oauthCode);
            finish();
        }

        @Override
        public void onFail(int result)
        {

            ToastUtils.showToast(GlobalData2.getContext(), "授权失败，切换手机号绑定");
            if (mLoginType == 1)
            {
                mLoginType = -1;
                initView();
                getView().setAlpha(1.0f);
            }
            updateLoginArea(3);
        }
    };

    private final OauthCallback mIh5OauthListener = new OauthCallback()
    {
        @Override
        public void oauthSuccess(final String oauthCode)
        {
            Logger.verbose(TAG, "mOAuthCode : " + oauthCode);
            // An empty code is handled as a failure: only a toast appears, and the screen stays
            // open for another try.
            if (TextUtils.isEmpty(oauthCode))
            {
                oauthFail(0);
                return;
            }

            KwaiRouter.getInstance()
                    .get("view_bind")
                    .callbackUnRemove(oauthCode);
            finish();
        }

        @Override
        public void oauthFail(int errorCode)
        {
            ToastUtils.showToast(GlobalData2.getContext(), "授权失败,请重试或者尝试其他方式");
        }
    };

    /**
     * A successful token becomes a cookie for H5OauthRequest, whose outcome arrives in
     * mIh5OauthListener. A multi-user token opens the account picker, and any other state does
     * nothing.
     */
    private void showAuthWebView(MobileTokenBean mobileTokenBean)
    {
        if (mobileTokenBean.isSuccess())
        {
            String cookieStr = LoginUtils.buildOauthCookie(mobileTokenBean);
            H5OauthRequest h5OauthRequest = new H5OauthRequest(cookieStr, mIh5OauthListener);
            h5OauthRequest.start();
        }
        else if (mobileTokenBean.isMultiUser())
        {

            showMultiUserSelectView(mobileTokenBean);
        }
    }

    private void showMultiUserSelectView(MobileTokenBean mobileTokenBean)
    {
        // The current activity is checked only for the log line; the route request is made either
        // way.
        Activity topAty = AppLifecycleManager.getInstance().getCurrentActivity();
        if (topAty == null)
        {
            Logger.warn(TAG, " request view with no ativity");
        }
        // The picker gets the token as JSON plus extra_bind_view=true and replies with a chosen
        // token, which goes back through showAuthWebView; a reply that is still multi-user opens
        // the picker again.
        KwaiRouter.getInstance()
                .get("view_multi_user_select")
                .with("extra_mobile_token", new Gson().toJson(mobileTokenBean))
                .with("extra_bind_view", true)
                .request(new KwaiRouter.RouterResponse()
                {
                    @Override
                    public void handleResponse(String extraMessage)
                    {
                        try
                        {
                            Logger.verbose(TAG, " response : " + extraMessage);
                            MobileTokenBean mobileTokenBean = new Gson()
                                    .fromJson(extraMessage, MobileTokenBean
                                            .class);
                            showAuthWebView(mobileTokenBean);
                        }
                        catch (Exception e)
                        {
                            Logger.warn(TAG, " e : " + e.getMessage());
                            ToastUtils.showToast(GlobalData2.getContext(), "手机授权失败，请重试或则会尝试其他方式");
                        }
                    }
                });

    }

    /**
     * Opened by the first 《…》 span that compilePolicy builds.
     */
    private void gotoShowPolicy()
    {
        String title = ResourceUtil.getString(getActivity(), "kwai_sdk_user_proto");
        String url = UrlConfig.getUserProtocolUrl();
        openWebView(title, url);
    }


    /**
     * Opens KwaiWebViewActivity with the given title and URL and asks it to show the title bar.
     */
    private void openWebView(String title, String url)
    {
        Intent intent = new Intent(getActivity(), KwaiWebViewActivity.class);
        Bundle b = new Bundle();
        b.putString("extra_title", title);
        b.putString("extra_url", url);
        b.putBoolean("extra_need_show_title", true);
        intent.putExtras(b);
        getActivity().startActivity(intent);
    }


    /**
     * Shows the app button and hides the phone input. The shared checkbox is set to the app-mode
     * flag and gets a new listener, so each mode keeps its own tick state.
     */
    private void onKwaiAppLoginMode()
    {
        mTipTv.setVisibility(View.INVISIBLE);
        mTipTv.removeCallbacks(invisibleBubbleRunnable);

        mKwaiLoginArea.setVisibility(View.VISIBLE);
        mPhoneNumArea.setVisibility(View.GONE);

        protocolCB.setChecked(isAppUserProto);
        protocolCB.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
        {
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
            {
                Logger.verbose(TAG, " ");
                if (isChecked)
                {
                    // 选中后，不显示气泡
                    mTipTv.setVisibility(View.INVISIBLE);
                    mTipTv.removeCallbacks(invisibleBubbleRunnable);

                    isAppUserProto = true;

                }
                else
                {
                    isAppUserProto = false;
                }
            }
        });


        // Both modes use the kwai_sdk_phone_num_tip string; the transparent highlight hides the
        // tap background on the links.
        mUserProtoTipTv.setText(compilePolicy("kwai_sdk_phone_num_tip"));
        mUserProtoTipTv.setHighlightColor(mUserProtoTipTv.getResources().getColor(android.R.color.transparent));
        mUserProtoTipTv.setMovementMethod(LinkMovementMethod.getInstance());

        // The agreement row sits 30 dp down here and 84 dp down in phone mode, where the input
        // field takes more space.
        mProtoView.setPadding(0, ViewUtil.dp2px(30), 0, 0);

        // In app mode the bottom area offers only the switch to phone.
        mBottomArea.setVisibility(View.VISIBLE);
        mLoginTypeArea.setVisibility(View.GONE);
        mKwaiBottomArea.setVisibility(View.GONE);
        mPhoneNumBottomArea.setVisibility(View.VISIBLE);

        hideKeyBoard();
    }

    /**
     * Prefills the number that onSendSuccess saved, but only on the first entry into phone mode,
     * so later switches keep whatever the user typed.
     */
    private void onPhoneNumberLoginMode()
    {
        String lastPhoneNum;
        if (mFirstSelectPhoneNum && !TextUtils.isEmpty(lastPhoneNum =
                SpUtils.getString(GlobalData2.getContext(),
                        "all_in_sdk", "phone", ""
                )))
        {
            mPhoneNumInputEdt.setText(lastPhoneNum);
            mPhoneNumInputEdt.setSelection(lastPhoneNum.length());
        }
        mFirstSelectPhoneNum = false;

        mPhoneNumArea.setVisibility(View.VISIBLE);
        mKwaiLoginArea.setVisibility(View.GONE);

        // 显示隐私协议。
        mUserProtoTipTv.setText(compilePolicy("kwai_sdk_phone_num_tip"));
        mUserProtoTipTv.setMovementMethod(LinkMovementMethod.getInstance());

        mBottomArea.setVisibility(View.VISIBLE);
        // This check is needed on the first call, which comes from initView before the watcher is
        // attached, so the setText above does not update the button.
        if (mPhoneNumInputEdt.getText().length() > 0)
        {
            mPhoneNumNextTv.setClickable(true);
            mPhoneNumNextTv.setEnabled(true);
        }
        else
        {
            mPhoneNumNextTv.setClickable(false);
            mPhoneNumNextTv.setEnabled(false);
        }

        // The bottom area offers the app option only when it is supported; otherwise the whole
        // bottom area is hidden and phone stays the only path.
        if (LoginUtils.isKwaiLoginSupported())
        {
            mLoginTypeArea.setVisibility(View.GONE);
            mPhoneNumBottomArea.setVisibility(View.GONE);
            mKwaiBottomArea.setVisibility(View.VISIBLE);
        }
        else
        {
            mBottomArea.setVisibility(View.GONE);
        }

        protocolCB.setChecked(isPhoneUserProto);
        protocolCB.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
        {
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
            {
                Logger.verbose(TAG, " ");
                if (isChecked)
                {
                    // 选中后，不显示气泡
                    mTipTv.setVisibility(View.INVISIBLE);
                    mTipTv.removeCallbacks(invisibleBubbleRunnable);


                    isPhoneUserProto = true;
                }
                else
                {
                    isPhoneUserProto = false;
                    // 缓存当前的状态
                    SpUtils.putBoolean(GlobalData2.getContext(), "ks_user_center", "key_last_app_protocol", false);
                }
            }
        });

        // Pushes the agreement row 84 dp down, below the phone input in this mode.
        mProtoView.setPadding(0, ViewUtil.dp2px(84), 0, 0);

        // Opens the keyboard after 200 ms; hideKeyBoard cancels a pending open, so a quick switch
        // to app mode or a Next tap leaves it closed.
        showKeyBoard();
    }

    /**
     * Hides the tip bubble; isUserProtocolAllow posts it, and ticking the box or entering app mode
     * cancels it.
     */
    private final Runnable invisibleBubbleRunnable = new Runnable()
    {
        @Override
        public void run()
        {
            if (mTipTv != null)
            {
                mTipTv.setVisibility(View.INVISIBLE);
            }
        }
    };

    private Runnable showKeyboardRunnable = new Runnable()
    {
        @Override
        public void run()
        {
            ViewUtil.showSoftKeyBoard(getActivity(), mPhoneNumInputEdt);
        }
    };

    private void showKeyBoard()
    {
        getView().postDelayed(showKeyboardRunnable, 200);
    }

    private void hideKeyBoard()
    {
        getView().removeCallbacks(showKeyboardRunnable);
        ViewUtil.hideSoftKeyBoard(getActivity(), mPhoneNumInputEdt);
    }

    /**
     * Mode 0 picks by support, 1 is app and 3 is phone; any other value leaves the screen
     * unchanged.
     */
    private void updateLoginArea(int mode)
    {
        if (mode == 0)
        {
            if (LoginUtils.isKwaiLoginSupported())
            {
                onKwaiAppLoginMode();
            }
            else
            {
                onPhoneNumberLoginMode();
            }
        }
        else if (mode == 3)
        {
            onPhoneNumberLoginMode();
        }
        else if (mode == 1)
        {
            onKwaiAppLoginMode();
        }
    }

    /**
     * Returns whether the box is ticked. When it is not, the pending hide is removed before a new
     * 3000 ms one is posted, so repeated taps keep the bubble up for a full 3 seconds after the
     * last tap.
     */
    private boolean isUserProtocolAllow()
    {
        if (!protocolCB.isChecked())
        {
            mTipTv.setVisibility(View.VISIBLE);
            mTipTv.removeCallbacks(invisibleBubbleRunnable);

            mTipTv.postDelayed(invisibleBubbleRunnable, 3000);

            return false;
        }
        return true;
    }

    /**
     * Opened by the last 《…》 span that compilePolicy builds.
     */
    public void gotoShowPermissionPolicy()
    {
        String title = ResourceUtil.getString(getActivity(), "kwai_sdk_permission_proto");

        String url = UrlConfig.getPermissionProtocolUrl();

        openWebView(title, url);

    }

    /**
     * Links the first 《…》 pair, from the first 《 through the first 》, to the user agreement and
     * the last pair to the permission policy, each colored with a fixed color. For "Agree 《A》 and
     * 《B》", 《A》 opens gotoShowPolicy and 《B》 opens gotoShowPermissionPolicy; with one pair both
     * spans cover it. The string must contain both marks, since indexOf's -1 is not a valid span
     * start.
     */
    protected SpannableString compilePolicy(String rid)
    {
        String allTitle = ResourceUtil.getString(getActivity(), rid);
        SpannableString allSpanString = new SpannableString(allTitle);

        int firstCodeOpenClientIndex = allTitle.indexOf("《");
        int firstCodeIndex = allTitle.indexOf("》");
        allSpanString.setSpan(new ClickableSpan()
        {
            @Override
            public void onClick(View widget)
            {
                gotoShowPolicy();
            }

            // Left empty so the link gets no default underline or link color; the
            // ForegroundColorSpan below supplies the color.
            @Override
            public void updateDrawState(TextPaint ds)
            {
            }
        }, firstCodeOpenClientIndex, firstCodeIndex + 1, Spannable.SPAN_INCLUSIVE_INCLUSIVE);

        allSpanString.setSpan(new ForegroundColorSpan(Color.parseColor("#385080")),
                firstCodeOpenClientIndex, firstCodeIndex + 1, Spannable.SPAN_INCLUSIVE_INCLUSIVE);

        firstCodeOpenClientIndex = allTitle.lastIndexOf("《");
        firstCodeIndex = allTitle.lastIndexOf("》");
        allSpanString.setSpan(new ClickableSpan()
        {
            @Override
            public void onClick(View widget)
            {
                gotoShowPermissionPolicy();
            }

            @Override
            public void updateDrawState(TextPaint ds)
            {
            }
        }, firstCodeOpenClientIndex, firstCodeIndex + 1, Spannable.SPAN_INCLUSIVE_INCLUSIVE);

        allSpanString.setSpan(new ForegroundColorSpan(Color.parseColor("#385080")),
                firstCodeOpenClientIndex, firstCodeIndex + 1, Spannable.SPAN_INCLUSIVE_INCLUSIVE);


        // Indents the first line of the whole text by 13 dp and the following lines by 0.
        allSpanString.setSpan(new LeadingMarginSpan.Standard(ViewUtil.dp2px(13), 0), 0, allSpanString.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);

        return allSpanString;
    }

    /**
     * Returns true for every back press; the screen closes through the close button or an
     * authorization result.
     */
    @Override
    public boolean onBackPressed()
    {
        return true;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after)
    {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count)
    {

    }

    /**
     * Reads the field instead of s, which holds the same text; Next is enabled only for a
     * non-empty number.
     */
    @Override
    public void afterTextChanged(Editable s)
    {
        if (mPhoneNumInputEdt.getText().length() > 0)
        {
            mPhoneNumNextTv.setClickable(true);
            mPhoneNumNextTv.setEnabled(true);
        }
        else
        {
            mPhoneNumNextTv.setClickable(false);
            mPhoneNumNextTv.setEnabled(false);
        }
    }
}
