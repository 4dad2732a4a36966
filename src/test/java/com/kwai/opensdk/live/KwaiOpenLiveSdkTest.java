package com.kwai.opensdk.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.example.backend.StandInServer;
import com.kwai.common.login.GameToken;
import com.kwai.common.plugins.IPlugin;
import com.kwai.common.plugins.PluginsManager;
import com.kwai.common.plugins.interfaces.IUser;
import com.kwai.common.plugins.router.KwaiUserDispatcher;
import com.kwai.opensdk.KwaiAPIFactory;
import com.kwai.opensdk.LiveGameUserManager;
import com.kwai.sdk.TestBackend;
import com.kwai.sdk.combus.PluginManager;
import com.kwai.sdk.gamelive.KwaiGameLive;
import com.kwai.sdk.subbus.gamelive.IGameLive;
import com.kwai.sdk.subbus.gamelive.IGameLiveCallback;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class KwaiOpenLiveSdkTest {
    private StandInServer server;

    /**
     * The server stays null if startSdk throws before returning, hence the check.
     */
    @After
    public void stopServer() {
        if (server != null) {
            server.stop();
        }
    }

    @Test
    public void theOlderStacksStartRegistersItsPluginsAndTheUserDispatcherReachesThem() throws Exception {
        server = TestBackend.startSdk();
        TestBackend.signIn();
        IGameLive live = PluginManager.getPlugin(IGameLive.class);
        assertTrue(live instanceof KwaiGameLive);
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        // The first start prepares the older stack (KwaiOpenLiveSdk.prepare -> new GameLiveApi()).
        live.startLive(game, true, new IGameLiveCallback() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onFail(String errCode, String errMsg) {
            }

            @Override
            public void onLiveEnd(String reason) {
            }
        });
        // Runs the main looper's queued tasks so the plugin lookups below see the finished
        // preparation.
        shadowOf(Looper.getMainLooper()).idle();

        PluginsManager plugins = PluginsManager.getInstance();
        assertSame(GameLiveApi.getInstance(), plugins.getPluginInstance(IPlugin.class));
        assertTrue(plugins.getPluginInstance(IUser.class) instanceof LiveUserPlugin);

        // A signed-in older-stack user, as KwaiAPIV2's login leaves it.
        GameToken token = new GameToken("game-1", "token-1", "sign-1", false, false);
        // The token is handed to the factory and, as a string and as an object, to the user
        // manager, so the dispatcher can answer with "token-1".
        KwaiAPIFactory.onGetGameToken(token);
        LiveGameUserManager.getInstance().setGameToken(token.getGameToken());
        LiveGameUserManager.getInstance().setGameToken(token);
        assertEquals("token-1", KwaiUserDispatcher.getInstance().getGameToken());

        // Passing null means there is no result listener. After idling, the dispatcher reports an
        // empty string while the user manager holds null.
        KwaiUserDispatcher.getInstance().logoff(null);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("", KwaiUserDispatcher.getInstance().getGameToken());
        assertNull(LiveGameUserManager.getInstance().getGameToken());
    }
}
