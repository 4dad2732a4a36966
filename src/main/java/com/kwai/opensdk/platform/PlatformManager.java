/*
 * Loads optional QQ and WeChat login implementations by reflection and reads their app ids from
 * the manifest meta-data. It then routes login requests to the matching implementation and wraps
 * the caller's callback in ProxyLoginResponse, so failures and cancels also reach the global login
 * handler. init must run first, because isSupport and execute depend on the fields it fills.
 * execute calls the implementation directly, so it relies on isSupport having confirmed the
 * implementation is present.
 */
package com.kwai.opensdk.platform;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.kwai.common.internal.log.Flog;
import com.kwai.common.login.GameLoginResponse;
import com.kwai.opensdk.KwaiAPIFactory;
import com.kwai.opensdk.allin.ResultCode;
import com.kwai.opensdk.allin.login.KwaiLoginType;

public class PlatformManager {
    /**
     * These stay null when the class is missing, cannot be instantiated, or has no app id
     * configured. A null here means the platform is unsupported.
     */
    private ILoginRequest qq;
    private ILoginRequest wx;

    /**
     * Created eagerly when the class loads, so getInstance always returns the same object.
     */
    private static PlatformManager manager = new PlatformManager();

    public static PlatformManager getInstance() {
        return manager;
    }

    /**
     * Static, so they are shared through getAppID. They stay null until init finds meta-data.
     */
    private static String mWxAppId;
    private static String mQQAppId;


    /**
     * Returns null for any login type other than QQ and WEIXIN, and also before init has read the
     * ids.
     */
    public static String getAppID(KwaiLoginType type) {
        if (type == KwaiLoginType.QQ) {
            return mQQAppId;
        } else if (type == KwaiLoginType.WEIXIN) {
            return mWxAppId;
        }
        return null;
    }

    public void init(Context context) {
        //实例化qq/微信 的登录请求.
        try {
            // Any failure, whether the class is absent, cannot be instantiated, or fails the cast,
            // is swallowed and leaves qq null.
            Class<?> loginClass = Class.forName(CommonConstants.QQ_LOGIN);
            qq = (ILoginRequest) loginClass.newInstance();
        } catch (Exception e) {

        }
        if (qq == null) {
            Flog.d("third_login", "qq is not fount");
        }


        try {
            Class<?> loginClass = Class.forName(CommonConstants.WX_LOGIN);
            wx = (ILoginRequest) loginClass.newInstance();
        } catch (Exception e) {

        }

        if (wx == null) {
            Flog.d("third_login", "wx is not fount");
        }

        // If the package lookup fails, metaData stays null and both app ids keep their previous
        // values.
        Bundle metaData = null;
        try {
            PackageManager packageManager = context.getPackageManager();
            ApplicationInfo applicationInfo = packageManager.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            metaData = applicationInfo.metaData;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        if (metaData != null) {
            // The QQ id is only read while it is still empty, so a later init keeps the first
            // non-empty value.
            if (TextUtils.isEmpty(mQQAppId)) {
                Object qqid = metaData.get(CommonConstants.APP_ID_QQ);
                // 数字形式的 app id 以非字符串类型存放在 metaData 中
                String appid = qqid == null ? "" : qqid + "";
                // For example, an integer meta-data value 12345 becomes the string "12345", while
                // a missing key becomes "".
                boolean b = TextUtils.isEmpty(appid);
                mQQAppId = appid;
                // A missing id disables QQ even though its implementation loaded, so isSupport
                // returns false.
                if (b) {
                    qq = null;
                    Flog.d("third_login", "qq_app_id is null");
                }
            }
        } else {
            Flog.d("platform", "metadata qq is null");
        }

        if (metaData != null) {
            // Bundle.getString returns the default, here the current mWxAppId, when the key is
            // absent or its value is not a String. A purely numeric WeChat id therefore is not
            // picked up here.
            mWxAppId = metaData.getString(CommonConstants.APP_ID_WX, mWxAppId);
            if (TextUtils.isEmpty(mWxAppId)) {
                wx = null;
                Flog.d("third_login", "wx_app_id is null");
            }
        } else {
            Flog.d("platform", "metadata wx is null");
        }
    }

    /**
     * 返回对应的app是否安装
     */
    public boolean isSupport(KwaiLoginType loginType, Context context) {
        // True only when the implementation loaded, an app id was configured, and the
        // implementation reports its app as installed.
        if (loginType == KwaiLoginType.QQ) {
            return qq != null && qq.appInstalled(context);
        }

        if (loginType == KwaiLoginType.WEIXIN) {

            return wx != null && wx.appInstalled(context);

        }
        return false;
    }

    /**
     * Returns whatever the implementation's execute returns, and false for other login types. The
     * caller's response is wrapped so that failures and cancels are also sent to the global
     * handler.
     */
    public boolean execute(ThirdLoginRequest thirdLoginRequest, ILoginResponse response) {
        if (thirdLoginRequest.getLoginType() == KwaiLoginType.QQ) {
            return qq.execute(thirdLoginRequest.getActivity(), thirdLoginRequest.getScope(), new ProxyLoginResponse(thirdLoginRequest.getLoginType(), response));
        } else if (thirdLoginRequest.getLoginType() == KwaiLoginType.WEIXIN) {
            return wx.execute(thirdLoginRequest.getActivity(), thirdLoginRequest.getScope(), new ProxyLoginResponse(thirdLoginRequest.getLoginType(), response));
        }
        return false;
    }

    /**
     * Decorator for ILoginResponse that adds logging and notifies the global login handler before
     * forwarding to the wrapped callback, which may be null.
     */
    public static class ProxyLoginResponse implements ILoginResponse {

        private ILoginResponse response;
        private String channel;

        ProxyLoginResponse(KwaiLoginType loginType, ILoginResponse response) {
            this.response = response;

            // For a login type other than QQ or WEIXIN, channel stays null.
            if (KwaiLoginType.QQ == loginType) {
                channel = CommonConstants.CHANNEL_QQ;
            }
            if (KwaiLoginType.WEIXIN == loginType) {
                channel = CommonConstants.CHANNEL_WECHAT;
            }
        }

        /**
         * Success does not notify the global handler; it only forwards the channel the
         * implementation passed in.
         */
        @Override
        public void onSuccess(String channel,Bundle data) {
            // 只记录键名,不把令牌写进日志
            Log.d("login-success", data.keySet().toString());
            if (response != null) {
                response.onSuccess(channel,data);
            }
        }

        /**
         * Builds a GameLoginResponse tagged with the stored channel and hands it to the global
         * login handler if one is registered. Only then does it forward to the wrapped callback,
         * so the handler always sees the failure first.
         */
        @Override
        public void onFailed(int errCode, String errMsg) {
            Log.d("login-fail", errCode + "-" + errMsg);
            GameLoginResponse loginResponse = new GameLoginResponse();
            //渠道
            loginResponse.setChannel(channel);
            //错误码
            loginResponse.setErrorCode(errCode);
            //错误内容
            loginResponse.setErrorMsg(errMsg);
            if (KwaiAPIFactory.getLoginHandler() != null) {
                KwaiAPIFactory.getLoginHandler().onLoginResponse(loginResponse);
            } else {
                Log.e("Login", "getLoginHandler == null ");
            }
            if (response != null) {
                response.onFailed(errCode, errMsg);
            }
        }

        @Override
        public void onCancel(String channel) {
            Log.d("login-cancel", "");
            GameLoginResponse loginResponse = new GameLoginResponse();
            //错误码
            loginResponse.setErrorCode(ResultCode.LOGIN_FAIL_CANCEL_BY_USER);
            //用户取消
            loginResponse.setErrorMsg("login cancel by user");
            //渠道
            loginResponse.setChannel(channel);
            if (KwaiAPIFactory.getLoginHandler() != null) {
                KwaiAPIFactory.getLoginHandler().onLoginResponse(loginResponse);
            } else {
                Log.e("Login", "getLoginHandler == null ");
            }

            if (response != null) {
                response.onCancel(channel);
            }
        }
    }


}
