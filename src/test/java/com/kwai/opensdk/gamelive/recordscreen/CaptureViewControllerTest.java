package com.kwai.opensdk.gamelive.recordscreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.opengl.GLSurfaceView;
import android.view.View;

import com.example.backend.LiveRoutes;
import com.example.backend.StandInServer;
import com.kwai.opensdk.gamelive.live.LiveApiTest;
import com.kwai.common.live.LiveInfo;
import com.kwai.opensdk.gamelive.GameLive;
import com.kwai.opensdk.gamelive.GameLiveConfig;
import com.kwai.opensdk.gamelive.GameLiveListener;
import com.kwai.opensdk.gamelive.data.BufferData;
import com.kwai.opensdk.gamelive.data.Location;
import com.kwai.opensdk.gamelive.data.QLiveDataBundle;
import com.kwai.opensdk.gamelive.data.SurfaceViewAndRanderHandler;
import com.kwai.opensdk.gamelive.live.LivePartnerPushSession;
import com.kwai.sdk.TestBackend;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CaptureViewControllerTest {
    private StandInServer server;

    @After
    public void stop() {
        server.stop();
    }

    /** The game: hands out a 4x4 RGBA frame; remembers how the live went. */
    static class Game implements GameLiveListener {
        /**
         * Set to "ok" on success or to the failure code. Atomic because the test thread polls it
         * while SDK callbacks set it.
         */
        final AtomicReference<String> started = new AtomicReference<>();
        /**
         * Holds the end reason given to onLiveEnd; it stays null until the live ends.
         */
        final AtomicReference<String> ended = new AtomicReference<>();
        private final BufferData frame = new BufferData();

        Game() {
            frame.width = 4;
            frame.height = 4;
            // 4 bytes per pixel for 4x4 pixels gives 64 bytes, all zero. Any frame content serves,
            // since the test only checks that frames were encoded.
            frame.data = new byte[4 * 4 * 4];
        }

        @Override
        public void onLiveStartSuccess() {
            started.set("ok");
        }

        @Override
        public void onLiveStartFail(String code, String msg) {
            started.set(code);
        }

        @Override
        public boolean onReciveLiveMsg(QLiveDataBundle qLiveDataBundle) {
            // Returning false for every live message.
            return false;
        }

        @Override
        public void onLiveEnd(String reason) {
            ended.set(reason);
        }

        @Override
        public BufferData getFrameBufferData() {
            // The same BufferData instance on every call, so the frame size never changes during
            // the live.
            return frame;
        }

        @Override
        public SurfaceViewAndRanderHandler getSurfaceViewAndRanderHandler() {
            // The game offers no surface view, GL view, root view or location, so the SDK must
            // work from getFrameBufferData alone.
            return null;
        }

        @Override
        public GLSurfaceView getGLSurfaceView() {
            return null;
        }

        @Override
        public View getViewRootWithoutSurfaceView() {
            return null;
        }

        @Override
        public Location getLocation() {
            return null;
        }

        @Override
        public void showTipDialog(String title, String content) {
        }

        @Override
        public void onStatisticsEvent(String value, String type) {
        }

        @Override
        public void onChangeUserInfo() {
        }
    }

    @Test
    public void surfaceCaptureLiveEntersItsRoomPushesTheGamesFramesAndEndsOnStop() throws Exception {
        server = TestBackend.startSdk();
        final Application app = RuntimeEnvironment.getApplication();
        // The microphone permission is granted before the live starts, as ScreenLive's device
        // setup also does.
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        GameLive live = GameLive.getInstance();
        live.init(app, LiveApiTest.gameConfig(app));
        LiveInfo liveInfo = new LiveInfo();
        liveInfo.setResultCode(1);
        liveInfo.setUserId("1001");
        liveInfo.setServiceToken(server.issueToken("1001"));
        liveInfo.setSsecurity("0123456789abcdef");
        live.setAccountInfo(liveInfo);
        File cover = new File(app.getFilesDir(), "cover.png");
        // Three arbitrary bytes give the cover a non-empty file to upload.
        try (FileOutputStream out = new FileOutputStream(cover)) {
            out.write(new byte[]{1, 2, 3});
        }
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Game game = new Game();

        live.startLive(activity, cover, "my live", false, true, game);
        // A stream alone is not enough: the wait also needs the anchor to have joined the stream's
        // socket room.
        TestBackend.until(() -> server.live.liveOf("1001") != null
                && server.liveSocket.roomSize(server.live.liveOf("1001").id) == 1);
        LiveRoutes.Stream stream = server.live.liveOf("1001");
        assertEquals("ok", game.started.get());
        LivePartnerPushSession session = live.getSession();
        // Polled because encoding runs asynchronously; a positive count shows the game's frames
        // reached the encoder.
        TestBackend.until(() -> session.getQosInfo().getEncodedFrames() > 0);

        live.stopLive();
        // Both the game's end callback and the server marking the stream ended are asynchronous,
        // so the test waits for both.
        TestBackend.until(() -> game.ended.get() != null && stream.ended);
        assertEquals("27", game.ended.get());
        assertEquals(1, server.received("/rest/n/live/game/stopPush").size());
        assertNull(session.getAryaAdapter());
        // The session is released and the room emptied after onLiveEnd, so these are polled rather
        // than asserted at once.
        TestBackend.until(() -> live.getSession() == null && server.liveSocket.roomSize(stream.id) == 0);
    }
}
