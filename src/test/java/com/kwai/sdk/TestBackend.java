package com.kwai.sdk;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.example.backend.StandInServer;
import com.kwai.sdk.base.bean.KwaiAppInfo;
import com.kwai.sdk.combus.AppLifecycleManager;
import com.kwai.sdk.subbus.account.login.bean.AccountModel;
import com.kwai.sdk.subbus.account.login.KwaiLoginManager;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicBoolean;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/**
 * Test helper: starts the stand-in backend and the SDK pointed at it, signs in, waits.
 */
public final class TestBackend {

    /** A started stand-in server and the SDK started against it, privacy agreed. */
    public static StandInServer startSdk() throws Exception {
        StandInServer server = startSdkWithoutPrivacy();
        InnerSdk.setPrivacyAgree();
        return server;
    }

    /** A started stand-in server and the SDK started against it, privacy not yet agreed. */
    public static StandInServer startSdkWithoutPrivacy() throws Exception {
        StandInServer server = new StandInServer();
        server.start();
        KwaiAppInfo appInfo = new KwaiAppInfo();
        appInfo.setAppId("test-app");
        appInfo.setAppName("Test Game");
        appInfo.setAllowTourist(true);
        Application app = RuntimeEnvironment.getApplication();
        forgetOldApplication();
        KwaiSdk.init(new KwaiSdkInitConfig(app, appInfo).setServerUrl(server.url()));
        return server;
    }

    /**
     * Robolectric gives each test a new Application but keeps static state: lets the SDK's
     * lifecycle callbacks register with this test's Application, as in a new process.
     */
    public static void forgetOldApplication() throws Exception {
        Field registered = AppLifecycleManager.class.getDeclaredField("registered");
        registered.setAccessible(true);
        ((AtomicBoolean) registered.get(AppLifecycleManager.getInstance())).set(false);
    }

    /**
     * Signs in as the game does, without a login view; the server hands out a tourist account.
     * The game's Activity shows the tourist's bind prompt, which is closed.
     */
    public static void signIn() throws Exception {
        ViewGroup decor = (ViewGroup) Robolectric.buildActivity(Activity.class).setup().get()
                .getWindow().getDecorView();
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
        until(() -> done.get() || decor.findViewById(R.id.tv_dialog_message) != null);
        if (!done.get()) {
            View prompt = decor.findViewById(R.id.tv_dialog_message);
            while (prompt.getParent() != decor) {
                prompt = (View) prompt.getParent();
            }
            prompt.findViewById(R.id.close_btn).performClick();
        }
        until(done::get);
    }

    /** Signs out through the SDK, so that the next test of the class can sign in again. */
    public static void signOut() throws Exception {
        final AtomicBoolean done = new AtomicBoolean();
        KwaiLoginManager.getInstance().logoff(new OnLogoffResultListener() {
            @Override
            public void onSuccess() {
                done.set(true);
            }

            @Override
            public void onFail(int errorCode) {
                fail("sign-out failed " + errorCode);
            }
        });
        until(done::get);
    }

    /**
     * The Activity that from started last (the game's KwaiHandlerActivity for the SDK's hand-offs),
     * as Android starts it: it knows its caller's package only when it was started for a result.
     */
    public static Activity nextStartedBy(Activity from) {
        ShadowActivity.IntentForResult started = shadowOf(from).getNextStartedActivityForResult();
        Activity next = Robolectric.buildActivity(Activity.class, started.intent).get();
        if (started.requestCode >= 0) {
            shadowOf(next).setCallingPackage(from.getPackageName());
        }
        return next;
    }

    /** Runs the main looper for about ms milliseconds. */
    public static void idleFor(long ms) throws Exception {
        final long end = System.currentTimeMillis() + ms;
        until(() -> System.currentTimeMillis() >= end);
    }

    /**
     * Runs the main looper until condition holds, moving Robolectric's clock on with the real one
     * so that delayed messages (on any looper) come due; fails after 30 s.
     */
    public static void until(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 30000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
    }
}
