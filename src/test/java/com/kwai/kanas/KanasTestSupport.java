/*
 * Helpers for tests that run the full SDK against a StandInServer. startSdk starts the server,
 * resets KanasHelper's init flag, initializes KwaiSdk with the server's URL, agrees to privacy and
 * runs the main looper. The tests then poll with await, and look up task events by action with
 * taskEvent.
 */
package com.kwai.kanas;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.example.backend.StandInServer;
import com.kuaishou.protobuf.log.nano.ClientLog;
import com.kwai.component.kanas.KanasHelper;
import com.kwai.sdk.InnerSdk;
import com.kwai.sdk.KwaiSdk;
import com.kwai.sdk.KwaiSdkInitConfig;
import com.kwai.sdk.base.bean.KwaiAppInfo;

import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;

/**
 * Starts the SDK against a fresh stand-in server, the way a game does, and agrees to privacy,
 * which starts the event log.
 */
public final class KanasTestSupport {
  /**
   * The server must start first, because its URL goes into the SDK config. The caller owns the
   * returned server and must stop it.
   */
  public static StandInServer startSdk() throws Exception {
    StandInServer server = new StandInServer();
    server.start();
    KanasHelper.isKanasInit = false; // once per process; each test has a new Application
    KwaiAppInfo appInfo = new KwaiAppInfo();
    appInfo.setAppId("kanas_test_app");
    KwaiSdk.init(new KwaiSdkInitConfig(RuntimeEnvironment.getApplication(), appInfo)
        .setServerUrl(server.url()));
    InnerSdk.setPrivacyAgree();
    // Runs tasks posted to the main looper, including work queued by init and the privacy
    // agreement, before the test goes on.
    shadowOf(Looper.getMainLooper()).idle();
    return server;
  }

  /**
   * Checks the condition before each wait, so one that is already true returns at once. Otherwise
   * it polls every 50 ms, and the assertion fails with "timed out waiting for" plus what after 30
   * seconds.
   */
  public static void await(String what, BooleanSupplier condition) throws InterruptedException {
    long end = System.currentTimeMillis() + 30_000;
    while (!condition.getAsBoolean()) {
      assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
      Thread.sleep(50);
    }
  }

  /**
   * Returns the first received event whose task action equals action, or null when none has
   * arrived yet. Events without an eventPackage or a taskEvent are skipped.
   */
  public static ClientLog.ReportEvent taskEvent(StandInServer server, String action) {
    for (ClientLog.ReportEvent event : server.kanas.events()) {
      if (event.eventPackage != null && event.eventPackage.taskEvent != null
          && action.equals(event.eventPackage.taskEvent.action)) {
        return event;
      }
    }
    return null;
  }
}
