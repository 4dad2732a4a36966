/*
 * Runs a plain Activity through a lifecycle with the SDK started. It then polls the
 * StandInServer's received Kanas events until a page enter, a page leave and an app usage stat
 * have all arrived. A helper method matches each kind of event, and a timeout on any of them fails
 * the test.
 */
package com.kwai.kanas;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.example.backend.StandInServer;
import com.kuaishou.protobuf.log.event.nano.ClientEvent;
import com.kuaishou.protobuf.log.nano.ClientLog;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LifecycleCallbacksTest {
  /**
   * Set by startSdk and stopped after each test.
   */
  private StandInServer server;

  @After
  public void stopServer() {
    server.stop();
  }

  /**
   * True once a show event with this action names Activity's canonical class as its page. It also
   * asserts that such an event has type 10.
   */
  private boolean hasPageEvent(int action) {
    for (ClientLog.ReportEvent event : server.kanas.events()) {
      ClientEvent.ShowEvent show = event.eventPackage == null ? null : event.eventPackage.showEvent;
      if (show != null && show.action == action && show.urlPackage != null
          && Activity.class.getCanonicalName().equals(show.urlPackage.page)) {
        assertEquals(10, show.type); // the activity's own page
        return true;
      }
    }
    return false;
  }

  /**
   * True once any event carries an appUsageStatEvent; its contents are not checked.
   */
  private boolean hasAppUsageEvent() {
    for (ClientLog.ReportEvent event : server.kanas.events()) {
      if (event.statPackage != null && event.statPackage.appUsageStatEvent != null) {
        return true;
      }
    }
    return false;
  }

  @Test
  public void startingAndLeavingAnActivityRecordsPageEventsAndAppUsage() throws Exception {
    server = KanasTestSupport.startSdk();

    // setup() brings the activity to resumed and visible. pause() and stop() then take it off
    // screen, which should give an enter followed by a leave.
    Robolectric.buildActivity(Activity.class).setup().pause().stop();

    KanasTestSupport.await("page enter", () -> hasPageEvent(ClientEvent.ShowEvent.Action.ENTER));
    KanasTestSupport.await("page leave", () -> hasPageEvent(ClientEvent.ShowEvent.Action.LEAVE));
    KanasTestSupport.await("app usage", this::hasAppUsageEvent);
  }
}
