/*
 * Checks that one SDKReport event reaches two outlets. The first is a KLog line in logcat carrying
 * a TASK kanas type, the given params and an SDK version field. The second is a task event with
 * the same action name, received by a KanasLogServer. The Kanas server, context, Flog and the
 * named log chain are all set up before the report is sent.
 */
package com.kwai.common.internal.report;

import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.kwai.common.GlobalData;
import com.kwai.common.internal.log.Flog;
import com.kwai.kanas.KanasLogServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class SDKReportTest {

    @Test
    public void eventBecomesALogDataForTheLogChainAndTheEventLog() throws Exception {
        KanasLogServer kanas = new KanasLogServer(false);
        Application app = RuntimeEnvironment.getApplication();
        GlobalData.setContext(app);
        Flog.init(app);
        Flog.initLog(app, "ks");

        SDKReport.report(SDKReport.ALLIN_SDK_INIT, Collections.singletonMap("step", "start"));

        // Takes the first KLog message for this event; get() fails the test if the report never
        // reached logcat.
        String line = ShadowLog.getLogsForTag("KLog").stream().map(item -> item.msg)
                .filter(msg -> msg.contains("[report] allin_sdk_init ")).findFirst().get();
        assertTrue(line, line.contains("\"kanasType\":\"TASK\""));
        assertTrue(line, line.contains("\"step\":\"start\""));
        assertTrue(line, line.contains("\"allin_sdk_version\""));
        // KLog hands the report on to the SDK's event log, which uploads it as a task event
        kanas.await(e -> e.eventPackage.taskEvent != null && "allin_sdk_init".equals(e.eventPackage.taskEvent.action));
        kanas.close();
    }
}
