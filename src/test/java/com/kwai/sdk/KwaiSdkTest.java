package com.kwai.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.example.backend.StandInServer;
import com.example.game.ExampleGameActivity;
import com.kwai.sdk.combus.AppLifecycleManager;
import com.kwai.sdk.combus.GameListenerManager;
import com.kwai.sdk.combus.init.InitState;
import com.kwai.sdk.combus.net.UrlConfig;
import com.kwai.sdk.combus.util.AppUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class KwaiSdkTest {
    /**
     * JUnit creates a new instance for each test method, so each test gets its own server.
     */
    private final StandInServer server = new StandInServer();

    @Before
    public void startServer() throws Exception {
        server.start();
        // The channel is read once per process: start from an unread one.
        java.lang.reflect.Field channel = AppUtils.class.getDeclaredField("channelInfo");
        channel.setAccessible(true);
        channel.set(null, null);
        TestBackend.forgetOldApplication();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /**
     * The server URL goes in as an intent extra, and setup() takes the Activity through create,
     * start and resume.
     */
    private ExampleGameActivity startGame() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ExampleGameActivity.class)
                .putExtra(ExampleGameActivity.EXTRA_SERVER_URL, server.url());
        return Robolectric.buildActivity(ExampleGameActivity.class, intent).setup().get();
    }

    @Test
    public void theGameStartsTheSdk() {
        ExampleGameActivity game = startGame();

        assertTrue(InitState.isReady());
        assertEquals(ExampleGameActivity.APP_ID, KwaiSdk.getAppId());
        assertEquals(ExampleGameActivity.APP_NAME, KwaiSdk.getAppName());
        // No channel is packaged in the test app: the default one.
        assertEquals("ks", KwaiSdk.getChannel());
        assertSame(game, AppLifecycleManager.getInstance().getCurrentActivity());
        // Shows that the URL from the game's extra reached UrlConfig.
        assertEquals(server.url(), UrlConfig.getBaseUrl());
    }

    @Test
    public void aPermissionResultTheGameForwardsReachesTheSdk() {
        ExampleGameActivity game = startGame();
        final List<String> results = new ArrayList<>();
        GameListenerManager.PermissionsResultListener listener = new GameListenerManager.PermissionsResultListener() {
            @Override
            public void onRequestPermissionsResult(Activity activity, int requestCode,
                                                   String[] granted, String[] denied) {
                results.add(activity.getClass().getSimpleName() + " " + requestCode + " "
                        + Arrays.toString(granted) + " " + Arrays.toString(denied));
            }
        };
        // GameListenerManager is a process-wide instance, so the finally removes the listener even
        // when the call throws.
        GameListenerManager.getInstance().addPermissionResultListener(listener);
        try {
            // Request code 9 with CAMERA granted and RECORD_AUDIO denied should arrive split into
            // a granted array [CAMERA] and a denied array [RECORD_AUDIO].
            game.onRequestPermissionsResult(9,
                    new String[] {Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO},
                    new int[] {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED});
        } finally {
            GameListenerManager.getInstance().removePermissionResultListener(listener);
        }

        assertEquals(Arrays.asList("ExampleGameActivity 9 [" + Manifest.permission.CAMERA + "] ["
                + Manifest.permission.RECORD_AUDIO + "]"), results);
    }
}
