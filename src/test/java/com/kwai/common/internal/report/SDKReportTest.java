package com.kwai.common.internal.report;

import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.kwai.common.GlobalData;
import com.kwai.common.internal.log.Flog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class SDKReportTest {

    @Test
    public void eventBecomesALogDataForTheLogChain() {
        Application app = RuntimeEnvironment.getApplication();
        GlobalData.setContext(app);
        Flog.init(app);
        Flog.initLog(app, "ks");

        SDKReport.report(SDKReport.ALLIN_SDK_INIT, Collections.singletonMap("step", "start"));

        String line = ShadowLog.getLogsForTag("KLog").stream().map(item -> item.msg)
                .filter(msg -> msg.contains("[report] allin_sdk_init ")).findFirst().get();
        assertTrue(line, line.contains("\"kanasType\":\"TASK\""));
        assertTrue(line, line.contains("\"step\":\"start\""));
        assertTrue(line, line.contains("\"allin_sdk_version\""));
    }
}
