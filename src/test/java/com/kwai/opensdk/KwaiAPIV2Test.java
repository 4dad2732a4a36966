package com.kwai.opensdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.example.backend.LoginRoutes;
import com.example.backend.StandInServer;
import com.kwai.common.login.GameLoginResponse;
import com.kwai.common.login.GameToken;
import com.kwai.opensdk.allin.login.KwaiLoginType;
import com.kwai.sdk.TestBackend;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class KwaiAPIV2Test {
    private StandInServer server;
    private final List<String> results = new ArrayList<>();

    @After
    public void tearDown() {
        // The game signs out, so that the next test of the class signs in anew.
        KwaiAPIFactory.createKwaiAPI().logoff();
        server.stop();
    }

    /** A stand-alone sign-in creates an anonymous user; the game's handler hands its token to the listener. */
    @Test
    public void aStandAloneSignInReachesTheGamesListener() throws Exception {
        IKwaiAPI api = startOlderStack();
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();

        api.login(game, KwaiLoginType.STAND_ALONE);
        handBack(api, game);

        assertEquals(1, results.size());
        assertEquals(KwaiAPIFactory.getGameToken().getGameId(), results.get(0));
    }

    /** The vendor app's auth code signs the game in through IKwaiAPI.login; the token reaches the listener. */
    @Test
    public void loginWithTheVendorAppsCodeSignsIn() throws Exception {
        IKwaiAPI api = startOlderStack();
        LoginRoutes.Account user = server.login.addPhoneAccount("13800004444", "vendor user");
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();

        api.login(game, server.login.authCode(user), null);
        handBack(api, game);

        assertEquals(user.gameId, results.get(0));
        assertEquals(user.token, KwaiAPIFactory.getGameToken().getGameToken());
    }

    /** The vendor app hands back a refreshed token; the game's listener hears of it once. */
    @Test
    public void aRefreshedTokenReachesTheGamesListenerOnce() throws Exception {
        IKwaiAPI api = startOlderStack();
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        api.login(game, KwaiLoginType.STAND_ALONE);
        handBack(api, game);

        GameLoginResponse refreshed = new GameLoginResponse();
        refreshed.setCommand("kwai.localtoken.refresh");
        refreshed.setErrorCode(1);
        refreshed.setGameToken(KwaiAPIFactory.getGameToken());
        Intent intent = new Intent();
        refreshed.toIntent(intent);
        Activity handler = Robolectric.buildActivity(Activity.class, intent).get();
        shadowOf(handler).setCallingPackage(game.getPackageName());
        assertTrue(api.handleResponse(intent, handler));
        TestBackend.until(() -> results.size() >= 2);
        TestBackend.idleFor(500);

        assertEquals(2, results.size());
    }

    /** The SDK started, the older stack's facade on a device on Wi-Fi, its listener adding to results. */
    private IKwaiAPI startOlderStack() throws Exception {
        server = TestBackend.startSdk();
        TestBackend.onWifi();
        KwaiAPIFactory.init(RuntimeEnvironment.getApplication(), "test-app", true, true, null);
        IKwaiAPI api = KwaiAPIFactory.createKwaiAPI();
        api.registerLoginListener(new ILoginListener() {
            @Override
            public void onSuccess(GameToken gameToken) {
                results.add(gameToken.getGameId());
            }

            @Override
            public void onSwitchAccount(GameToken gameToken) {
            }

            @Override
            public void onFail(int errorCode, String errorMsg) {
                results.add("fail " + errorCode);
            }
        });
        return api;
    }

    /** The game's handler activity, started by the SDK's hand-off, passes the result back to the SDK. */
    private void handBack(IKwaiAPI api, Activity game) throws Exception {
        TestBackend.until(() -> shadowOf(game).peekNextStartedActivityForResult() != null || !results.isEmpty());
        Intent result = shadowOf(game).peekNextStartedActivity();
        assertTrue(api.handleResponse(result, TestBackend.nextStartedBy(game)));
        TestBackend.until(() -> !results.isEmpty());
    }
}
