package com.kwai.sdk.combus.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.example.backend.StandInServer;
import com.kuaishou.protobuf.log.nano.ClientLog;
import com.kwai.kanas.KanasTestSupport;

import java.util.Collections;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ReporterManagerKanasTest {
  private StandInServer server;

  @After
  public void stopServer() {
    server.stop();
  }

  @Test
  public void reportedEventReachesTheLogServerWithTheCommonPackage() throws Exception {
    server = KanasTestSupport.startSdk();

    ReporterManager.getInstance().reportEvent("kanas_e2e", Collections.singletonMap("level", "3"));

    KanasTestSupport.await("the event", () -> KanasTestSupport.taskEvent(server, "kanas_e2e") != null);
    ClientLog.ReportEvent event = KanasTestSupport.taskEvent(server, "kanas_e2e");
    assertTrue(event.eventPackage.taskEvent.params.contains("\"level\":\"3\""));
    assertEquals(RuntimeEnvironment.getApplication().getPackageName(),
        event.commonPackage.appPackage.packageName);
    assertFalse(event.commonPackage.identityPackage.deviceId.isEmpty());
    assertEquals("ZT_GAME", event.commonPackage.serviceName);
    assertTrue(event.clientIncrementId > 0);
  }
}
