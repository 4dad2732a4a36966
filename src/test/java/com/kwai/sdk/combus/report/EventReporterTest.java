package com.kwai.sdk.combus.report;

import static org.junit.Assert.assertEquals;

import com.example.backend.StandInServer;
import com.kwai.sdk.TestBackend;
import com.kwai.sdk.combus.GlobalData2;
import com.kwai.sdk.combus.util.DeviceUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EventReporterTest {
    private StandInServer server;

    @After
    public void tearDown() {
        server.stop();
    }

    /** The device's activation reaches the server once, however often events are flushed. */
    @Test
    public void flushSendsTheActivationOnce() throws Exception {
        server = TestBackend.startSdk();
        DeviceUtil.setOAID("oaid-1");

        EventReporter.flushEvents();
        TestBackend.until(() -> server.core.activations().size() == 1);
        TestBackend.idleFor(300);
        EventReporter.flushEvents();
        TestBackend.idleFor(300);

        assertEquals(1, server.received("/game/device/active").size());
        assertEquals(DeviceUtil.getMd5Digest("oaid-1"),
                server.core.activations().get(DeviceUtil.getDeviceId(GlobalData2.getContext())));
    }
}
