package com.kwai.opensdk.live;

import android.app.Activity;

import com.kwai.common.ActivityLifeCycleManager;
import com.kwai.common.plugins.interfaces.IUser;
import com.kwai.common.view.FloatView;
import com.kwai.opensdk.KwaiAPIFactory;

/**
 * The older stack's user plugin, registered by KwaiOpenLiveSdk.init: KwaiUserDispatcher's calls
 * go to the Kwai login (KwaiAPIFactory) on the activity now shown, and to the float ball.
 * This channel has no extra data report, real-name, anti-addiction query or account centre.
 */
public class LiveUserPlugin implements IUser {

    private static Activity currentActivity() {
        return ActivityLifeCycleManager.getInstance().getCurrentShowActivity();
    }

    @Override
    public void login() {
        KwaiAPIFactory.createKwaiAPI().login(currentActivity());
    }

    @Override
    public void logoff() {
        KwaiAPIFactory.createKwaiAPI().logoff();
    }

    @Override
    public void reportExtraData() {
    }

    @Override
    public void realNameRegister() {
    }

    @Override
    public void queryAntiAddiction() {
    }

    @Override
    public void switchLogin() {
        KwaiAPIFactory.createKwaiAPI().switchLogin(currentActivity());
    }

    @Override
    public void showAccountCenter(Activity activity) {
    }

    @Override
    public void showFloat(Activity activity) {
        FloatView.getInstance(activity).show();
    }

    @Override
    public void hideFloat(Activity activity) {
        FloatView.release(activity);
    }
}
