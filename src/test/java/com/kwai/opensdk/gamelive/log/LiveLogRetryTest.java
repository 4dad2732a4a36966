package com.kwai.opensdk.gamelive.log;

import static com.kwai.opensdk.gamelive.log.LiveLogUploadTest.advance;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.example.backend.StandInServer;
import com.kwai.opensdk.gamelive.log.data.LogRecord;
import com.kwai.opensdk.gamelive.log.storage.LogRecordBiz;

import java.time.Duration;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * A refused live log upload is retried, kept and sent again by the send cycle. A class of its own:
 * the live start's singletons and log threads live per process.
 */
@RunWith(RobolectricTestRunner.class)
public class LiveLogRetryTest {
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = LiveLogUploadTest.startLive();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void refusedUploadStaysStoredUntilTheNextSendCycle() throws Exception {
        server.liveLog.failNext(3);
        new LivePushStatistics().setLiveStreamHost("push.live.example").upload("rtmp://push/1");
        // The first send and its two retries (4 s, then 8 s later) are refused; 16 s later the
        // failure is counted on the stored record.
        advance(Duration.ZERO);
        advance(Duration.ofSeconds(4));
        advance(Duration.ofSeconds(8));
        advance(Duration.ofSeconds(16));

        assertTrue(server.liveLog.events().isEmpty());
        List<LogRecord> stored = LogRecordBiz.getAllLogRecord();
        assertEquals(1, stored.size());
        assertEquals(1, (int) stored.get(0).getFailedCount());

        // The send cycle, every two minutes from the first pass, sends it again.
        advance(Duration.ofSeconds(120));
        assertEquals(1, server.liveLog.events().size());
        assertTrue(LogRecordBiz.getAllLogRecord().isEmpty());
    }
}
