/*
 * Feeds a page, a repeated page, an element and a task into Kanas while a KanasLogServer runs. It
 * then waits for each matching ReportEvent in the uploaded batches and checks their fields. The
 * test thread only queues events. Kanas uploads them in the background, and KanasLogServer.await
 * polls until each one appears or 30 seconds pass. The try-with-resources block stops the log
 * server when the test ends.
 */
package com.kwai.kanas;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.os.Bundle;

import com.kuaishou.protobuf.log.event.nano.ClientEvent;
import com.kuaishou.protobuf.log.nano.ClientLog;
import com.kwai.kanas.f.ChannelCode;
import com.kwai.kanas.interfaces.CommonParams;
import com.kwai.kanas.interfaces.Element;
import com.kwai.kanas.interfaces.Page;
import com.kwai.kanas.interfaces.Task;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Pages, elements and tasks given to Kanas reach the log server as the ReportEvents they describe.
 */
@RunWith(RobolectricTestRunner.class)
public class KanasEventRoundTripTest {

  @Test
  public void pageElementAndTaskEventsSurviveTheUpload() throws Exception {
    // false turns off the automatic device stat event, so only the events added here (plus any
    // Kanas adds itself) reach the server.
    try (KanasLogServer log = new KanasLogServer(false)) {
      // A started Activity gives Kanas a current screen. The page-enter event later names that
      // activity as its refer page.
      Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
      CommonParams common = CommonParams.builder().sdkName("ZT_GAME").subBiz("ZT_GAME").build();
      Bundle pageParams = new Bundle();
      pageParams.putInt("level", 3);
      // pageParams, with level 3, should arrive as the JSON string {"level":3} in
      // urlPackage.params.
      Kanas.get().setCurrentPage(Page.builder().name("GAME_HOME").params(pageParams)
          .status(ClientEvent.ShowEvent.Status.SUCCESS).pageType(ClientEvent.UrlPackage.PageType.H5)
          .commonParams(common).build());
      // The same page named again updates its record instead of adding one.
      Kanas.get().setCurrentPage(Page.builder().name("GAME_HOME").details("again").build());
      // Added after the page is set, so the element is expected to carry that page's urlPackage.
      Kanas.get().addElementShowEvent(
          Element.builder().action("CLICK_START").params("{\"button\":1}").commonParams(common).build());
      Bundle taskParams = new Bundle();
      taskParams.putString("way", "phone");
      // realtime(true) is what the last assertion checks: the event should be sent on the
      // CODE_REAL_TIME channel.
      Kanas.get().addTaskEvent(Task.builder().action("LOGIN").type(ClientEvent.TaskEvent.Type.USER_OPERATION)
          .status(ClientEvent.TaskEvent.Status.SUCCESS).operationType(ClientEvent.TaskEvent.OperationType.CLICK)
          .sessionId("session-1").params(taskParams).commonParams(common).realtime(true).build());

      // Matches the page's own show event, one with a urlPackage for GAME_HOME but no
      // elementPackage, so the element's show event is not picked up instead.
      ClientLog.ReportEvent pageEvent = log.await(e -> e.eventPackage.showEvent != null
          && e.eventPackage.showEvent.elementPackage == null && e.eventPackage.showEvent.urlPackage != null
          && "GAME_HOME".equals(e.eventPackage.showEvent.urlPackage.page));
      ClientEvent.ShowEvent pageEnter = pageEvent.eventPackage.showEvent;
      assertEquals(ClientEvent.ShowEvent.Action.ENTER, pageEnter.action);
      assertEquals(ClientEvent.ShowEvent.Status.SUCCESS, pageEnter.status);
      assertEquals(ClientEvent.UrlPackage.PageType.H5, pageEnter.urlPackage.pageType);
      assertEquals("{\"level\":3}", pageEnter.urlPackage.params);
      // The refer page is the canonical class name of the Activity built above.
      assertEquals(activity.getClass().getCanonicalName(), pageEnter.referUrlPackage.page);
      // Both sdkName and subBiz are "ZT_GAME", and serviceName is expected to equal that value.
      assertEquals("ZT_GAME", pageEvent.commonPackage.serviceName);

      ClientEvent.ShowEvent shown = log.await(e -> e.eventPackage.showEvent != null
          && e.eventPackage.showEvent.elementPackage != null
          && "CLICK_START".equals(e.eventPackage.showEvent.elementPackage.action)).eventPackage.showEvent;
      assertEquals("CLICK_START", shown.elementPackage.action);
      assertEquals("{\"button\":1}", shown.elementPackage.params);
      // Equal identities tie the element event to the same page record as the enter event. This is
      // consistent with the second setCurrentPage call updating that record rather than making a
      // new one.
      assertEquals(pageEnter.urlPackage.identity, shown.urlPackage.identity);

      ClientLog.ReportEvent taskEvent = log.await(e -> e.eventPackage.taskEvent != null
          && "LOGIN".equals(e.eventPackage.taskEvent.action));
      ClientEvent.TaskEvent task = taskEvent.eventPackage.taskEvent;
      assertEquals("LOGIN", task.action);
      assertEquals(ClientEvent.TaskEvent.Type.USER_OPERATION, task.type);
      assertEquals(ClientEvent.TaskEvent.Status.SUCCESS, task.status);
      assertEquals(ClientEvent.TaskEvent.OperationType.CLICK, task.operationType);
      assertEquals("session-1", task.sessionId);
      // The task Bundle becomes a JSON object string, just as the page params do.
      assertEquals("{\"way\":\"phone\"}", task.params);
      assertEquals(ChannelCode.CODE_REAL_TIME, taskEvent.commonPackage.additionalSeqIdPackage.channel);
    }
  }
}
