package com.kwai.sdk;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.example.backend.StandInServer;
import com.kwai.sdk.base.bean.KwaiAppInfo;
import com.kwai.sdk.subbus.account.login.bean.AccountModel;
import com.kwai.sdk.subbus.account.login.KwaiLoginManager;

import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicBoolean;

import org.robolectric.RuntimeEnvironment;

/**
 * Test helper: starts the stand-in backend and the SDK pointed at it, signs in, waits.
 */
public final class TestBackend {

    /** A started stand-in server and the SDK started against it, privacy agreed. */
    public static StandInServer startSdk() throws Exception {
        StandInServer server = new StandInServer();
        server.start();
        KwaiAppInfo appInfo = new KwaiAppInfo();
        appInfo.setAppId("test-app");
        appInfo.setAppName("Test Game");
        Application app = RuntimeEnvironment.getApplication();
        KwaiSdk.init(new KwaiSdkInitConfig(app, appInfo).setServerUrl(server.url()));
        InnerSdk.setPrivacyAgree();
        return server;
    }

    /** Signs in as the game does, without a login view; the server hands out the account. */
    public static void signIn() throws Exception {
        final AtomicBoolean done = new AtomicBoolean();
        KwaiLoginManager.getInstance().loginSilently(new OnLoginResultListener() {
            @Override
            public void onSuccess(AccountModel accountModel) {
                done.set(true);
            }

            @Override
            public void onFail(int errorCode) {
                fail("sign-in failed " + errorCode);
            }
        });
        until(done::get);
    }

    /** Runs the main looper for about ms milliseconds. */
    public static void idleFor(long ms) throws Exception {
        final long end = System.currentTimeMillis() + ms;
        until(() -> System.currentTimeMillis() >= end);
    }

    /** Runs the main looper until condition holds; fails after 10 s. */
    public static void until(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }
}
