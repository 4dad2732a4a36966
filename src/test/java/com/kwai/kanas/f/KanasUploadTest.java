/*
 * Checks two upload rules against a StandInServer. A new batch waits for the period the server
 * gave in its previous reply, and a batch whose request failed is sent again. The test sets a 1500
 * ms period, then reports two task events and makes the request for the second one fail once. It
 * then compares batch times and counts how many requests carried the second event.
 */
package com.kwai.kanas.f;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.example.backend.KanasRoutes;
import com.example.backend.StandInServer;
import com.kuaishou.protobuf.log.nano.ClientLog;
import com.kwai.kanas.KanasTestSupport;
import com.kwai.sdk.combus.report.ReporterManager;

import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class KanasUploadTest {
  private StandInServer server;

  @After
  public void stopServer() {
    server.stop();
  }

  /** How many upload requests (answered or not) carried the task event. */
  private int requestsCarrying(String action) throws Exception {
    int count = 0;
    for (StandInServer.Request request : server.received(KanasRoutes.LOG_PATH)) {
      for (ClientLog.ReportEvent event : ClientLog.BatchReportEvent.parseFrom(request.body).event) {
        if (event.eventPackage != null && event.eventPackage.taskEvent != null
            && action.equals(event.eventPackage.taskEvent.action)) {
          count++;
        }
      }
    }
    return count;
  }

  @Test
  public void nextUploadWaitsForTheAnsweredPeriodAndAFailedOneIsSentAgain() throws Exception {
    // A fresh SDK and server for this test; stopServer stops it afterwards.
    server = KanasTestSupport.startSdk();
    // Each later reply tells the SDK to wait 1500 ms before its next upload.
    server.kanas.setNextRequestPeriodMs(1500);
    ReporterManager.getInstance().reportEvent("kanas_first", null);
    KanasTestSupport.await("first event", () -> KanasTestSupport.taskEvent(server, "kanas_first") != null);
    List<Long> times = server.kanas.batchTimes();
    // The time of the most recent batch, which is the one carrying kanas_first.
    long firstAt = times.get(times.size() - 1);

    // Only the next upload request fails, so the retry of the same batch can succeed.
    server.kanas.failNext(1);
    ReporterManager.getInstance().reportEvent("kanas_second", null);
    KanasTestSupport.await("second event", () -> KanasTestSupport.taskEvent(server, "kanas_second") != null);

    times = server.kanas.batchTimes();
    // 1400 leaves 100 ms of slack below the 1500 ms period.
    assertTrue("uploaded before the period ended", times.get(times.size() - 1) - firstAt >= 1400);
    // 2 means the failed request plus the retry. The second event was sent twice and was not
    // dropped.
    assertEquals("the failed batch is sent again", 2, requestsCarrying("kanas_second"));
  }
}
