/*
 * Keeps the signed-in user's remote config. Each login success fetches it from the config service,
 * caches the pay config in memory and stores the user-center part as JSON in shared preferences.
 * Logout clears only the in-memory pay config, so the stored profile outlives it. Every fetch,
 * successful or not, ends by posting a UserConfigLoadedEvent on RxBus so that waiters can
 * continue.
 */
package com.kwai.sdk.combus;

import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.kwai.sdk.combus.bean.UserConfigResponse;
import com.kwai.sdk.combus.event.UserConfigLoadedEvent;
import com.kwai.sdk.combus.filelog.Logger;
import com.kwai.sdk.combus.net.KwaiHttp;
import com.kwai.sdk.combus.rx.RxBus;
import com.kwai.sdk.combus.rx.RxSchedulers;
import com.kwai.sdk.combus.util.SpUtils;
import com.kwai.sdk.subbus.account.login.KwaiLoginManager;
import com.kwai.sdk.subbus.account.login.listeners.ILoginStatusChangeListener;
import com.kwai.sdk.subbus.pay.model.PayConfig;

import io.reactivex.functions.Consumer;

public class UserConfigManager {
    private static final String TAG = "UserConfigManager";

    /**
     * Built eagerly; its constructor registers the login listener, so fetching on login starts
     * once the class is first loaded.
     */
    private static final UserConfigManager instance = new UserConfigManager();

    public static UserConfigManager getInstance() {
        return instance;
    }

    //缓存用户的支付线上配置
    private PayConfig payConfig;

    private UserConfigManager() {
        registerLoginListener();
    }

    //登录成功后拉取用户配置，注销时清除支付配置
    private void registerLoginListener() {
        KwaiLoginManager.getInstance().addLoginStatusListener(new ILoginStatusChangeListener.LoginStatusChangeListenerImpl() {
            @Override
            public void onLoginSucceed() {
                fetchUserConfig();
            }

            @Override
            public void onLogout() {
                UserConfigManager.this.payConfig = null;
            }
        });
    }

    public void fetchUserConfig() {
        KwaiHttp.ins()
                .getService(ConfigLoader.class)
                .getUserConfig()
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new Consumer<UserConfigResponse>() {
                    @Override
                    public void accept(UserConfigResponse userConfigResponse) throws Exception {
                        Logger.verbose(TAG, " ab config : " + userConfigResponse);

                        // A response that is not successful leaves the previous pay config and
                        // stored profile untouched.
                        if (userConfigResponse.isSuccess()) {
                            payConfig = userConfigResponse.getPayConfig();

                            if(userConfigResponse.getKwaiUserCenterConfig() != null) {
                                // The stored profile is overwritten only when the response carries
                                // one.
                                SpUtils.putString(GlobalData2.getContext(), "ks_user_center", "key_last_user_profile",
                                        new GsonBuilder().create().toJson(userConfigResponse.getKwaiUserCenterConfig()));
                            }
                        }

                        // Posted on success and on an unsuccessful response alike; the error path
                        // posts the same event.
                        RxBus.instance.post(new UserConfigLoadedEvent());
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        Logger.error(TAG, " ab config : " + throwable.getMessage(), throwable);

                        RxBus.instance.post(new UserConfigLoadedEvent());
                    }
                });
    }

    public synchronized com.kwai.sdk.subbus.account.usercenter.bean.UserCenterConfig getCachedUserProfile() {
        String localStrContent = SpUtils.getString(GlobalData2.getContext(), "ks_user_center", "key_last_user_profile", "");

        // The empty-string default means nothing is stored. A parse failure is logged, and null is
        // returned.
        if (!TextUtils.isEmpty(localStrContent)) {
            try {
                return new Gson().fromJson(localStrContent, com.kwai.sdk.subbus.account.usercenter.bean.UserCenterConfig.class);
            } catch (Exception e) {
               Logger.verbose(TAG, Log.getStackTraceString(e));
            }
        }

        return null;
    }

    //未拉取到配置时返回默认支付配置
    public synchronized PayConfig getPayConfig() {
        // The default is stored, not just returned, so later calls get the same object until a
        // fetch replaces it or logout clears it.
        if (payConfig == null) {
            payConfig = PayConfig.DEFAULT;
        }

        return payConfig;
    }
}
