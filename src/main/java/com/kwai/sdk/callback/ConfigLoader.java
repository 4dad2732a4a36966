package com.kwai.sdk.callback;

import com.kwai.sdk.OnLoginResultListener;
import com.kwai.sdk.combus.filelog.Logger;
import com.kwai.sdk.subbus.account.login.KwaiLoginManager;
import com.kwai.sdk.subbus.account.login.bean.AccountModel;

/**
 * Account actions that the SDK's own pages ask for.
 */
public class ConfigLoader {

    private static final ConfigLoader INSTANCE = new ConfigLoader();

    public static ConfigLoader getInstance() {
        return INSTANCE;
    }

    /**
     * Starts a switch-account login; the game hears of the new account through its login status
     * listeners.
     */
    public void switchAccount() {
        KwaiLoginManager.getInstance().loginSwitch(new OnLoginResultListener() {
            @Override
            public void onSuccess(AccountModel accountModel) {
                Logger.verbose("ConfigLoader", "switchAccount done");
            }

            @Override
            public void onFail(int errorCode) {
                Logger.warn("ConfigLoader", "switchAccount failed " + errorCode);
            }
        });
    }
}
