/*
 * Signs in against the local test server and checks the user-config flow. The test expects one
 * fetch of /game/user-config carrying the game token cookie, a cached user profile and pay config
 * afterwards, and a UserConfigLoadedEvent posted on the RxBus.
 */
package com.kwai.sdk.combus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.example.backend.StandInServer;
import com.kwai.sdk.TestBackend;
import com.kwai.sdk.combus.event.UserConfigLoadedEvent;
import com.kwai.sdk.combus.rx.RxBus;
import com.kwai.sdk.subbus.account.AccountManager2;

import java.util.concurrent.atomic.AtomicInteger;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UserConfigManagerTest {
    private StandInServer server;

    @After
    public void tearDown() {
        server.stop();
    }

    /** A sign-in makes the manager fetch the signed-in user's config, cache it and post the event. */
    @Test
    public void loginFetchesAndCachesTheUsersConfig() throws Exception {
        server = TestBackend.startSdk();
        final AtomicInteger loaded = new AtomicInteger();
        // The subscription is made before sign-in, so the event posted by the fetch cannot be
        // missed.
        RxBus.instance.observe(UserConfigLoadedEvent.class, 0).subscribe(e -> loaded.incrementAndGet());

        TestBackend.signIn();
        // The fetch runs off the test thread, so the test polls the counter until the event has
        // arrived.
        TestBackend.until(() -> loaded.get() == 1);

        // The first config request must carry the same game token the account manager holds after
        // sign-in.
        StandInServer.Request request = server.received("/game/user-config").get(0);
        assertEquals(AccountManager2.getInstance().getGameToken(), request.cookie("game_token"));
        assertNotNull(UserConfigManager.getInstance().getCachedUserProfile());
        assertNotNull(UserConfigManager.getInstance().getPayConfig());
    }
}
