package com.kwai.opensdk.gamelive.recordscreen;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;

import com.example.backend.StandInServer;
import com.kwai.common.internal.net.KwaiHttpHost;
import com.kwai.opensdk.KwaiAPIFactory;
import com.kwai.opensdk.LiveConfig;
import com.kwai.opensdk.gamelive.GameLive;
import com.kwai.opensdk.gamelive.log.service.LogService;
import com.kwai.opensdk.gamelive.service.LiveStreamService;
import com.kwai.opensdk.gamelive.ui.LiveUIController;
import com.kwai.opensdk.live.KwaiOpenLiveSdk;
import com.kwai.sdk.R;
import com.kwai.sdk.TestBackend;
import com.kwai.sdk.combus.PluginManager;
import com.kwai.sdk.gamelive.record.SystemVideoRecordTest;
import com.kwai.sdk.subbus.account.login.KwaiLoginManager;
import com.kwai.sdk.subbus.gamelive.IGameLive;
import com.kwai.sdk.subbus.gamelive.IGameLiveCallback;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSettings;

/**
 * Test harness: a game's screen-capture live, started as the game does once the SDK fetched its live
 * account. Each test class runs in its own process (the SDK's live start is once per process).
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {SystemVideoRecordTest.ConsentingProjectionManager.class, SystemVideoRecordTest.HeadlessProjection.class})
public abstract class ScreenLive implements IGameLiveCallback {
    StandInServer server;
    Application app;
    Activity game;
    String user;
    final CaptureViewControllerTest.Game listener = new CaptureViewControllerTest.Game();
    private final ServiceController<LiveStreamService> pushing = Robolectric.buildService(LiveStreamService.class);

    // The SDK's live start: the game leaves its setup screen (onFail 111) and starts the live itself.
    @Override public void onSuccess() { }
    @Override public void onFail(String errCode, String errMsg) { }
    @Override public void onLiveEnd(String reason) { }

    @After
    public void stop() throws Exception {
        GameLive.getInstance().stopLive();
        TestBackend.until(() -> GameLive.getInstance().getSession() == null);
        if (KwaiLoginManager.getInstance().isLoggedIn()) {
            TestBackend.signOut();
        }
        server.stop();
    }

    /**
     * The SDK started, the game user signed in and authorised for live (held unverified first if
     * asked); the game leaves the setup screen this opens and starts its live itself.
     */
    void liveAccount(boolean unverified) throws Exception {
        ServiceController<LogService> log = device();
        server = TestBackend.startSdk();
        TestBackend.signIn();
        game = Robolectric.buildActivity(Activity.class).setup().get();
        IGameLive live = PluginManager.getPlugin(IGameLive.class);
        live.startLive(game, true, this);
        log.create();
        TestBackend.until(() -> !server.received("/game/live/token").isEmpty());
        user = server.userOf(server.received("/game/live/token").get(0));
        if (unverified) {
            server.live.markUnverified(user);
        }
        live.onAuthSuccess(server.liveAuth.authCode(user));
        TestBackend.until(() -> LiveUIController.getController().getSettingView() != null);
        LiveUIController.getController().getSettingView().findViewById(R.id.iv_close).performClick();
    }

    /** The device: the game's version, the microphone and overlays allowed, the live log's service bound. */
    private ServiceController<LogService> device() {
        app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = "1.0";
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        ShadowSettings.setCanDrawOverlays(true);
        ServiceController<LogService> log = Robolectric.buildService(LogService.class);
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, LogService.class),
                log.get().onBind(null));
        return log;
    }

    /**
     * The older live SDK on its own, as a game uses it (fusion on, a device's default crash handler
     * set): started against the stand-in, prepared and asked to go live; its anonymous sign-in is
     * handed back through the game's handler, and the live account view opens on the game.
     */
    KwaiOpenLiveSdk liveView() throws Exception {
        ServiceController<LogService> log = device();
        server = new StandInServer();
        server.start();
        KwaiHttpHost.setServerUrl(server.url());
        TestBackend.onWifi();
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> e.printStackTrace());
        KwaiOpenLiveSdk.init(app, "test-app", "test", null);
        game = Robolectric.buildActivity(Activity.class).setup().get();
        KwaiOpenLiveSdk sdk = KwaiOpenLiveSdk.prepare(game, LiveConfig.LiveConfigBuilder.createBuilder().setGameId(7)
                .setAppName("Test Game").setNotificationChannelId("live").build());
        sdk.startLive(game, true, listener);
        TestBackend.until(() -> shadowOf(game).peekNextStartedActivityForResult() != null);
        Intent handOff = shadowOf(game).peekNextStartedActivity();
        assertTrue(KwaiAPIFactory.createKwaiAPI().handleResponse(handOff, TestBackend.nextStartedBy(game)));
        log.create();
        TestBackend.until(() -> game.findViewById(R.id.phone_num_input_edt) != null);
        return sdk;
    }

    /** In the live account view the player asks a code for phone; the code's input shows. */
    EditText askCode(String phone) throws Exception {
        ViewGroup decor = (ViewGroup) game.getWindow().getDecorView();
        ((EditText) decor.findViewById(R.id.phone_num_input_edt)).setText(phone);
        decor.findViewById(R.id.phone_num_next_btn).performClick();
        TestBackend.until(() -> decor.findViewById(R.id.number_input_edt) != null);
        EditText code = decor.findViewById(R.id.number_input_edt);
        code.requestFocus();
        return code;
    }

    /** The accounts the view offers once the code matched a phone with several. */
    ViewGroup accounts() throws Exception {
        ViewGroup decor = (ViewGroup) game.getWindow().getDecorView();
        TestBackend.until(() -> decor.findViewById(R.id.user_icons) != null);
        return decor.findViewById(R.id.user_icons);
    }

    /**
     * Starts the live with the user's screen-capture consent. The live service's binder is set only
     * now: Robolectric would hand one set earlier to the live log's bind too.
     */
    void startLive() throws Exception {
        File cover = new File(app.getFilesDir(), "cover.png");
        try (FileOutputStream out = new FileOutputStream(cover)) {
            out.write(new byte[]{1, 2, 3});
        }
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, LiveStreamService.class),
                pushing.get().onBind(null));
        GameLive.getInstance().saveRecordIntent(new Intent());
        GameLive.getInstance().startLive(game, cover, "my live", true, true, listener);
    }

    /** Runs the live service the start asked for, until the live started or failed. */
    void runService() throws Exception {
        pushing.withIntent(started(LiveStreamService.class)).create().startCommand(0, 1);
        TestBackend.until(() -> listener.started.get() != null);
    }

    /** The game's next start of an activity or service of type, the starts of others passed over. */
    Intent started(Class<?> type) throws Exception {
        Intent intent = null;
        while (intent == null || intent.getComponent() == null || !intent.getComponent().getClassName().equals(type.getName())) {
            TestBackend.until(() -> shadowOf(game).peekNextStartedActivity() != null || shadowOf(game).peekNextStartedService() != null);
            intent = shadowOf(game).peekNextStartedActivity() != null ? shadowOf(game).getNextStartedActivity()
                    : shadowOf(game).getNextStartedService();
        }
        return intent;
    }
}
