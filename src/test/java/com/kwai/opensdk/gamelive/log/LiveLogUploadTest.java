package com.kwai.opensdk.gamelive.log;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import com.example.backend.StandInServer;
import com.kuaishou.client.log.packages.nano.ClientLog;
import com.kwai.opensdk.LiveConfig;
import com.kwai.opensdk.gamelive.GameLive;
import com.kwai.opensdk.gamelive.log.data.LogRecord;
import com.kwai.opensdk.gamelive.log.service.LogService;
import com.kwai.opensdk.gamelive.log.storage.LogRecordBiz;
import com.kwai.opensdk.live.KwaiOpenLiveSdk;
import com.kwai.sdk.TestBackend;

import java.time.Duration;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLooper;

/**
 * The live push statistics go from LivePushStatistics through LogManager, the LogService binder,
 * the SQLite store, LogHandler and KwaiLogSender to the log collect endpoint.
 */
@RunWith(RobolectricTestRunner.class)
public class LiveLogUploadTest {
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = startLive();
    }

    /**
     * The stand-in server and the SDK started, the live started on them as a game does, with the
     * real LogService behind the binder and a live account set.
     */
    static StandInServer startLive() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // A real host app has a version name; the live request headers carry it.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .versionName = "1.0";
        StandInServer server = TestBackend.startSdk();
        ServiceController<LogService> service = Robolectric.buildService(LogService.class);
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, LogService.class),
                service.get().onBind(new Intent(app, LogService.class)));
        KwaiOpenLiveSdk.init(app, "test-app", "test", true, null);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        KwaiOpenLiveSdk.prepare(activity, LiveConfig.LiveConfigBuilder.createBuilder()
                .setGameId(1).setAppName("Test Game").setNotificationChannelId("live").build());
        service.create();
        GameLive.getInstance().setAccountInfo("4242", "c2VjcmV0", "token");
        // The service makes its LogHandler on its thread; that handler's first send pass, 10 s
        // later, finds nothing to send.
        advance(Duration.ZERO);
        advance(Duration.ofSeconds(11));
        return server;
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void pushStatisticsReachTheLogServerAndLeaveTheStore() throws Exception {
        new LivePushStatistics().setLiveStreamHost("push.live.example").upload("rtmp://push/1");
        advance(Duration.ZERO);

        List<ClientLog.ReportEvent> events = server.liveLog.events();
        assertEquals(1, events.size());
        assertEquals("push.live.example", events.get(0).statPackage.anchorStatEvent.liveStreamHost);
        assertEquals(4242L, events.get(0).commonPackage.identityPackage.userId);
        assertTrue(LogRecordBiz.getAllLogRecord().isEmpty());
    }

    /**
     * Moves the clock on and lets the log threads run what is then due, in the order the work
     * passes between them: LogManager's and LogService's "log-manager" (twice, as either may come
     * first), then LogHandler's "log-sender".
     */
    public static void advance(Duration duration) {
        shadowOf(Looper.getMainLooper()).idleFor(duration);
        for (String thread : new String[] {"log-manager", "log-manager", "log-sender"}) {
            for (Looper looper : ShadowLooper.getAllLoopers()) {
                if (looper.getThread().getName().equals(thread)) {
                    shadowOf(looper).idle();
                }
            }
        }
    }
}
