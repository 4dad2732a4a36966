/*
 * Checks the live-stream plugin. A start is refused without asking the server when the activity is
 * finished or nobody is signed in. After sign-in, a start sends a token request, and an
 * authorisation code for that user then leads to the live account and the setup view. The test
 * server decides the account: the user it saw on the token request, and the name it gives that
 * user.
 */
package com.kwai.sdk.gamelive;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.example.backend.StandInServer;
import com.kwai.common.live.LiveInfo;
import com.kwai.opensdk.LiveGameUserManager;
import com.kwai.opensdk.gamelive.ui.LiveSettingView;
import com.kwai.opensdk.gamelive.ui.LiveUIController;
import com.kwai.sdk.TestBackend;
import com.kwai.sdk.combus.PluginManager;
import com.kwai.sdk.subbus.gamelive.IGameLive;
import com.kwai.sdk.subbus.gamelive.IGameLiveCallback;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class KwaiGameLiveTest {
    private StandInServer server;

    @After
    public void stopServer() {
        // server stays null if startSdk throws, so the guard keeps teardown from adding a
        // NullPointerException to that failure.
        if (server != null) {
            server.stop();
        }
    }

    @Test
    public void theLiveAccountComesFromTheServerAndTheSetupScreenShows() throws Exception {
        server = TestBackend.startSdk();
        // The plugin is looked up by its interface, and the registered one must be this module's
        // KwaiGameLive.
        IGameLive live = PluginManager.getPlugin(IGameLive.class);
        assertTrue(live instanceof KwaiGameLive);

        // Refused at once, server not asked: a finished activity (48), then no signed-in user (50).
        List<String> refusals = new ArrayList<>();
        Activity closed = Robolectric.buildActivity(Activity.class).setup().get();
        closed.finish();
        // This runs before sign-in, yet it reports 48, so the finished activity is checked before
        // the signed-in user.
        live.startLive(closed, true, refusing(refusals));
        live.startLive(Robolectric.buildActivity(Activity.class).setup().get(), true, refusing(refusals));
        assertEquals(Arrays.asList("48", "50"), refusals);
        // Neither refusal reached the token endpoint.
        assertTrue(server.received("/game/live/token").isEmpty());

        TestBackend.signIn();
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();

        live.startLive(game, true, new IGameLiveCallback() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onFail(String errCode, String errMsg) {
                // After sign-in, any failure fails the test with its code and message.
                throw new AssertionError(errCode + " " + errMsg);
            }

            @Override
            public void onLiveEnd(String reason) {
            }
        });
        // Not yet authorised: the token request answers no account, and the user is asked to agree.
        TestBackend.until(() -> !server.received("/game/live/token").isEmpty());
        // The server reads the signed-in user back from the token request.
        String user = server.userOf(server.received("/game/live/token").get(0));
        assertNotNull(user);

        // Hands the plugin an authorisation code the server issued for that user. The account and
        // the setup view follow later, hence the wait until the view exists.
        live.onAuthSuccess(server.liveAuth.authCode(user));
        TestBackend.until(() -> LiveUIController.getController().getSettingView() != null);

        LiveInfo account = LiveGameUserManager.getInstance().getLiveInfo();
        assertEquals(user, account.getUserId());
        // The name is the one the test server gives that user.
        assertEquals("anchor " + user, account.getUserName());
        LiveSettingView setup = LiveUIController.getController().getSettingView();
        // The setup view is built on the game activity and attached to its window.
        assertSame(game, setup.getContext());
        assertTrue(setup.isAttachedToWindow());
    }

    private static IGameLiveCallback refusing(final List<String> codes) {
        return new IGameLiveCallback() {
            @Override
            public void onSuccess() {
                // A refused start must never succeed.
                throw new AssertionError("started");
            }

            @Override
            public void onFail(String errCode, String errMsg) {
                codes.add(errCode);
            }

            @Override
            public void onLiveEnd(String reason) {
            }
        };
    }
}
