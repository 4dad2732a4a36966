package com.kwai.opensdk.gamelive.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.example.backend.StandInServer;
import com.google.gson.JsonObject;
import com.kwai.common.live.LiveInfo;
import com.kwai.opensdk.gamelive.GameLive;
import com.kwai.opensdk.gamelive.GameLiveConfig;
import com.kwai.opensdk.gamelive.common.PreferenceUtil;
import com.kwai.opensdk.gamelive.data.QLivePushConfig;
import com.kwai.sdk.TestBackend;

import java.util.Collections;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class LiveApiTest {
    private StandInServer server;
    private final AtomicReference<QLivePushConfig> config = new AtomicReference<>();
    private final AtomicReference<String> error = new AtomicReference<>();
    /**
     * onError keeps only the code; the message is dropped.
     */
    private final ApiListener<QLivePushConfig> listener = new ApiListener<QLivePushConfig>() {
        @Override
        public void onSuccess(QLivePushConfig pushConfig) {
            config.set(pushConfig);
        }

        @Override
        public void onError(String code, String msg) {
            error.set(code);
        }
    };

    /** The game's live configuration (game 7, screen recording), as the tests' game gives it. */
    public static GameLiveConfig gameConfig(final Application app) {
        // A fixed configuration: game id 7, screen recording, the app's files directory for logs,
        // version 1 and "1.0".
        return new GameLiveConfig() {
            @Override
            public int getGameId() {
                return 7;
            }

            @Override
            public String getRecordType() {
                return TYPE_RECORD;
            }

            @Override
            public String getLogDir() {
                return app.getFilesDir().getPath();
            }

            @Override
            public int getAppVersionCode() {
                return 1;
            }

            @Override
            public String getAppVersion() {
                return "1.0";
            }

            @Override
            public String getAppName() {
                return "Test Game";
            }
        };
    }

    @Before
    public void start() throws Exception {
        server = TestBackend.startSdk();
        Application app = RuntimeEnvironment.getApplication();
        GameLive.getInstance().init(app, gameConfig(app));
        // Turns HD on, so the resolution answer is the HD one the first two tests check.
        PreferenceUtil.setLivePartnerHD(app, true);
    }

    @After
    public void stop() {
        server.stop();
    }

    private static void signInToLive() {
        // Result code 1, a user id, a service token and an ssecurity value make up the signed-in
        // live account; the failure test uses an empty LiveInfo instead.
        LiveInfo liveInfo = new LiveInfo();
        liveInfo.setResultCode(1);
        liveInfo.setUserId("1001");
        liveInfo.setServiceToken("live-token");
        liveInfo.setSsecurity("0123456789abcdef");
        GameLive.getInstance().setAccountInfo(liveInfo);
    }

    @Test
    public void startPushCarriesTheHdResolutionAnswerAndNamesTheLongConnectionServer() throws Exception {
        signInToLive();
        LiveApi.startLiveMatePush("my live", null, true, 7, listener);
        // Waiting on either field lets the test go on after an error as well as after success.
        TestBackend.until(() -> config.get() != null || error.get() != null);

        QLivePushConfig pushConfig = config.get();
        // HD answers 1280x720 at 20 fps, 2000 kbps at most, a key frame every 4 s.
        assertEquals(20, pushConfig.getFps());
        assertEquals(2000, (int) pushConfig.getMaxVideoBitrate());
        assertEquals(4000, pushConfig.mIFrameIntervalMS);
        assertEquals(Collections.singletonList(server.liveSocket.hostPort()), pushConfig.getSocketHostPorts());
        // The server keeps what it received per stream id, so the config's id finds the push info
        // the client sent.
        JsonObject pushInfo = server.live.streams().get(pushConfig.getLiveStreamId()).pushInfo;
        assertEquals(3, pushInfo.get("mResolution").getAsInt());
        assertEquals(20, pushInfo.get("mVideoFrameRate").getAsInt());
        assertEquals(2000, pushInfo.get("mMaxBitRate").getAsInt());
        assertEquals(4, pushInfo.get("mKeyFrameInterval").getAsInt());
        assertEquals(2, pushInfo.get("mVideoQualityType").getAsInt());
    }

    @Test
    @Config(qualifiers = "w360dp-h780dp-xxhdpi")
    public void onATallScreenThePushKeepsTheHeightAndWidensWithTheScreen() throws Exception {
        signInToLive();
        LiveApi.startLiveMatePush("my live", null, true, 7, listener);
        TestBackend.until(() -> config.get() != null || error.get() != null);

        // A 1080x2340 screen: the answer's 720 stays the height, the width is 720 * 2340 / 1080.
        Application app = RuntimeEnvironment.getApplication();
        assertEquals(1560, PreferenceUtil.getResolutionX(app));
        assertEquals(720, PreferenceUtil.getResolutionY(app));
    }

    @Test
    public void aFailedResolutionCheckIsReportedAndNoPushStarts() throws Exception {
        // A live account without a service token: the check is sent without the live cookies.
        GameLive.getInstance().setAccountInfo(new LiveInfo());
        LiveApi.startLiveMatePush("my live", null, true, 7, listener);
        TestBackend.until(() -> config.get() != null || error.get() != null);

        // The listener gets the code "1001" and the server never sees a startPush request, so the
        // failed check ends the flow before any push.
        assertEquals("1001", error.get());
        assertTrue(server.received("/rest/n/live/game/startPush").isEmpty());
    }
}
