package com.kwai.sdk.pay;

import android.app.Activity;

import com.example.backend.StandInServer;
import com.kwai.sdk.KwaiPayResultListener;
import com.kwai.sdk.TestBackend;
import com.kwai.sdk.combus.PluginManager;
import com.kwai.sdk.subbus.account.AccountManager2;
import com.kwai.sdk.subbus.account.login.KwaiLoginManager;

import java.lang.reflect.Field;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;

/** The pay tests' start: the SDK against a new stand-in server, signed in, the game's Activity and its pay listener. */
abstract class PayTestBase {
    StandInServer server;
    Activity game;
    final AtomicReference<KwaiPayResultListener.DataSucceed> succeeded = new AtomicReference<>();
    final AtomicReference<KwaiPayResultListener.DataFailed> failed = new AtomicReference<>();
    final KwaiPayResultListener listener = new KwaiPayResultListener() {
        @Override
        public void onPaySucceed(DataSucceed dataSucceed) {
            succeeded.set(dataSucceed);
        }

        @Override
        public void onPayFailed(DataFailed dataFailed) {
            failed.set(dataFailed);
        }
    };

    /** The pay module the test pays through. */
    abstract Class<?> module();

    @Before
    public void setUp() throws Exception {
        server = TestBackend.startSdk();
        // Robolectric keeps static state between tests: each test starts signed out, as a new process does.
        Field status = KwaiLoginManager.class.getDeclaredField("loginStatus");
        status.setAccessible(true);
        status.setInt(KwaiLoginManager.getInstance(), 0);
        AccountManager2.getInstance().clearAccount();
        TestBackend.signIn();
        // The module keeps the Retrofit service of the server it was built with: each test's server is new.
        Field plugins = PluginManager.class.getDeclaredField("plugins");
        plugins.setAccessible(true);
        ((Map<?, ?>) plugins.get(null)).remove(module());
        game = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        server.stop();
    }
}
