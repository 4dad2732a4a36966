package com.kwai.kanas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Bundle;

import com.google.protobuf.nano.MessageNano;
import com.kuaishou.protobuf.log.event.nano.ClientEvent;
import com.kuaishou.protobuf.log.nano.ClientCommon;
import com.kuaishou.protobuf.log.nano.ClientLog;
import com.kuaishou.protobuf.log.stat.nano.ClientStat;
import com.kwai.kanas.interfaces.CommonParams;
import com.kwai.kanas.interfaces.Element;
import com.kwai.kanas.interfaces.Page;
import com.kwai.kanas.interfaces.Task;
import com.kwai.kanas.page.ActivityPageRecord;
import com.kwai.kanas.page.PageRecord;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class KanasEventRoundTripTest {

  private static ClientEvent.UrlPackage urlPackage(PageRecord record) {
    if (record == null) {
      return null;
    }
    ClientEvent.UrlPackage urlPackage = new ClientEvent.UrlPackage();
    urlPackage.page = record.name;
    urlPackage.identity = record.uuid.toString();
    urlPackage.params = record.getParams();
    urlPackage.pageType = record.getPageType();
    return urlPackage;
  }

  private static ClientLog.ReportEvent report(CommonParams params, ClientEvent.EventPackage body) {
    ClientLog.ReportEvent event = new ClientLog.ReportEvent();
    event.commonPackage = new ClientCommon.CommonPackage();
    event.commonPackage.serviceName = params.sdkName();
    event.commonPackage.subBiz = params.subBiz();
    event.eventPackage = body;
    return event;
  }

  @Test
  public void pageElementAndTaskEventsSurviveSerialisation() throws Exception {
    Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    List<ClientLog.ReportEvent> events = new ArrayList<>();
    CommonParams common = CommonParams.builder().sdkName("ZT_GAME").subBiz("ZT_GAME").build();
    PageEventSink sink = (record, reportType, enterType, actionType, status, createDuration, back, change) -> {
      ClientEvent.EventPackage body = new ClientEvent.EventPackage();
      body.showEvent = new ClientEvent.ShowEvent();
      body.showEvent.type = reportType;
      body.showEvent.action = enterType;
      body.showEvent.status = status == null ? 0 : status;
      body.showEvent.urlPackage = urlPackage(record);
      body.showEvent.referUrlPackage = urlPackage(record.referPage);
      body.showEvent.details = record.getDetails();
      events.add(report(record.getCommonParams(), body));
    };
    ActivityPageRecord activityPage = new ActivityPageRecord(activity, null, sink);

    Bundle pageParams = new Bundle();
    pageParams.putInt("level", 3);
    activityPage.onPage(Page.builder().name("GAME_HOME").params(pageParams)
        .status(ClientEvent.ShowEvent.Status.SUCCESS).pageType(ClientEvent.UrlPackage.PageType.H5)
        .commonParams(common).build());
    // The same page named again updates its record instead of adding one.
    activityPage.onPage(Page.builder().name("GAME_HOME").details("again").build());
    assertEquals("again", activityPage.getCurrentRecord().getDetails());

    Element element = Element.builder().action("CLICK_START").params("{\"button\":1}").commonParams(common).build();
    ClientEvent.EventPackage elementBody = new ClientEvent.EventPackage();
    elementBody.showEvent = new ClientEvent.ShowEvent();
    elementBody.showEvent.elementPackage = new ClientEvent.ElementPackage();
    elementBody.showEvent.elementPackage.action = element.action();
    elementBody.showEvent.elementPackage.params = element.params();
    elementBody.showEvent.urlPackage = urlPackage(activityPage.getCurrentRecord());
    events.add(report(element.commonParams(), elementBody));

    Bundle taskParams = new Bundle();
    taskParams.putString("way", "phone");
    Task task = Task.builder().action("LOGIN").type(ClientEvent.TaskEvent.Type.USER_OPERATION)
        .status(ClientEvent.TaskEvent.Status.SUCCESS).operationType(ClientEvent.TaskEvent.OperationType.CLICK)
        .sessionId("session-1").params(taskParams).commonParams(common).realtime(true).build();
    ClientEvent.EventPackage taskBody = new ClientEvent.EventPackage();
    taskBody.taskEvent = new ClientEvent.TaskEvent();
    taskBody.taskEvent.action = task.action();
    taskBody.taskEvent.type = task.type();
    taskBody.taskEvent.status = task.status();
    taskBody.taskEvent.operationType = task.operationType();
    taskBody.taskEvent.sessionId = task.sessionId();
    taskBody.taskEvent.params = task.params();
    events.add(report(task.commonParams(), taskBody));

    ClientLog.BatchReportEvent batch = new ClientLog.BatchReportEvent();
    batch.event = events.toArray(new ClientLog.ReportEvent[0]);
    ClientLog.BatchReportEvent parsed = ClientLog.BatchReportEvent.parseFrom(MessageNano.toByteArray(batch));

    // Activity enter, activity leave, page enter; then the element and the task.
    assertEquals(5, parsed.event.length);
    ClientEvent.ShowEvent pageEnter = parsed.event[2].eventPackage.showEvent;
    assertEquals(11, pageEnter.type);
    assertEquals(ClientEvent.ShowEvent.Action.ENTER, pageEnter.action);
    assertEquals(ClientEvent.ShowEvent.Status.SUCCESS, pageEnter.status);
    assertEquals("GAME_HOME", pageEnter.urlPackage.page);
    assertEquals(ClientEvent.UrlPackage.PageType.H5, pageEnter.urlPackage.pageType);
    assertEquals("{\"level\":3}", pageEnter.urlPackage.params);
    assertEquals(activity.getClass().getCanonicalName(), pageEnter.referUrlPackage.page);
    assertEquals("ZT_GAME", parsed.event[2].commonPackage.serviceName);

    ClientEvent.ShowEvent shown = parsed.event[3].eventPackage.showEvent;
    assertEquals("CLICK_START", shown.elementPackage.action);
    assertEquals("{\"button\":1}", shown.elementPackage.params);
    assertEquals(pageEnter.urlPackage.identity, shown.urlPackage.identity);

    ClientEvent.TaskEvent parsedTask = parsed.event[4].eventPackage.taskEvent;
    assertEquals("LOGIN", parsedTask.action);
    assertEquals(ClientEvent.TaskEvent.Type.USER_OPERATION, parsedTask.type);
    assertEquals(ClientEvent.TaskEvent.Status.SUCCESS, parsedTask.status);
    assertEquals(ClientEvent.TaskEvent.OperationType.CLICK, parsedTask.operationType);
    assertEquals("session-1", parsedTask.sessionId);
    assertEquals("{\"way\":\"phone\"}", parsedTask.params);
    assertTrue(task.commonParams().realtime());
  }

  @Test
  public void deviceAndWifiStatsSurviveSerialisation() throws Exception {
    ClientStat.StatPackage stat = new ClientStat.StatPackage();
    stat.deviceStatEvent = new ClientStat.DeviceStatEvent();
    stat.deviceStatEvent.memoryUsage = 75.5;
    stat.deviceStatEvent.imeis = new String[] {"1111", "2222"};
    ClientStat.SwitchAuthorizationStatusPackage camera = new ClientStat.SwitchAuthorizationStatusPackage();
    camera.name = "camera";
    camera.status = 3;
    stat.deviceStatEvent.permissionAuthorizationStatus = new ClientStat.SwitchAuthorizationStatusPackage[] {camera};
    stat.wifiStatEvent = new ClientStat.WiFiStatEvent();
    ClientStat.WiFiPackage wifi = new ClientStat.WiFiPackage();
    wifi.bssid = "02:00:00:00:00:01";
    wifi.level = -40;
    wifi.connected = true;
    stat.wifiStatEvent.wifi = new ClientStat.WiFiPackage[] {wifi, new ClientStat.WiFiPackage()};

    ClientStat.StatPackage parsed = MessageNano.mergeFrom(new ClientStat.StatPackage(), MessageNano.toByteArray(stat));

    assertEquals(75.5, parsed.deviceStatEvent.memoryUsage, 0);
    assertEquals(2, parsed.deviceStatEvent.imeis.length);
    assertEquals("2222", parsed.deviceStatEvent.imeis[1]);
    assertEquals("camera", parsed.deviceStatEvent.permissionAuthorizationStatus[0].name);
    assertEquals(2, parsed.wifiStatEvent.wifi.length);
    assertEquals(-40, parsed.wifiStatEvent.wifi[0].level);
    assertTrue(parsed.wifiStatEvent.wifi[0].connected);
  }
}
