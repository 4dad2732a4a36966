/*
 * Follows events from ReporterManager to the Kanas log route of the local test server, where
 * KanasTestSupport decodes them. The first test checks the event's parameters and its common
 * package: package name, device id, service name and a positive client increment id. The second
 * test starts without privacy consent, checks that nothing reaches the log route before the player
 * agrees, and then that the held event is sent.
 */
package com.kwai.sdk.combus.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.example.backend.KanasRoutes;
import com.example.backend.StandInServer;
import com.kuaishou.protobuf.log.nano.ClientLog;
import com.kwai.component.kanas.KanasHelper;
import com.kwai.kanas.KanasTestSupport;
import com.kwai.sdk.R;
import com.kwai.sdk.TestBackend;

import java.util.Collections;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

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
    // The parameter map arrives as JSON text in the task event, so a substring check finds the
    // pair.
    assertTrue(event.eventPackage.taskEvent.params.contains("\"level\":\"3\""));
    assertEquals(RuntimeEnvironment.getApplication().getPackageName(),
        event.commonPackage.appPackage.packageName);
    assertFalse(event.commonPackage.identityPackage.deviceId.isEmpty());
    assertEquals("ZT_GAME", event.commonPackage.serviceName);
    assertTrue(event.clientIncrementId > 0);
  }

  /** An event reported before the player agrees to privacy is held, and sent once they agree. */
  @Test
  public void eventBeforePrivacyIsHeldThenSent() throws Exception {
    KanasHelper.isKanasInit = false; // once per process; each test has a new Application
    server = TestBackend.startSdkWithoutPrivacy();
    // Opening a game screen is what brings up the consent dialog clicked below.
    Robolectric.buildActivity(Activity.class).setup();
    shadowOf(Looper.getMainLooper()).idle();

    ReporterManager.getInstance().reportEvent("held_e2e", Collections.singletonMap("level", "4"));
    // Gives the reporter time to send; an empty log route afterwards shows that nothing was sent
    // before consent.
    TestBackend.idleFor(500);
    assertTrue(server.received(KanasRoutes.LOG_PATH).isEmpty());

    // The player agrees on the SDK's consent dialog.
    ShadowDialog.getLatestDialog().findViewById(R.id.tv_positive).performClick();
    // The same event is awaited after consent, with its parameters intact.
    KanasTestSupport.await("the held event", () -> KanasTestSupport.taskEvent(server, "held_e2e") != null);
    assertTrue(KanasTestSupport.taskEvent(server, "held_e2e").eventPackage.taskEvent.params
        .contains("\"level\":\"4\""));
  }
}
