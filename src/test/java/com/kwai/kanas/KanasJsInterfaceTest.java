/*
 * Drives KanasJsInterface with JSON payloads, as a web page would. After each call, the test reads
 * the last URL the WebView was asked to load, to see the callback. Each payload's named callback
 * receives a javascript: URL wrapping the JsResult. For the valid payloads, the matching events
 * are then read back from KanasLogServer. setUp starts a new log server, and with it Azeroth and
 * Kanas, before each test; tearDown stops it. The second test checks that empty or broken payloads
 * produce no callback.
 */
package com.kwai.kanas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.webkit.WebView;

import com.kuaishou.protobuf.log.event.nano.ClientEvent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * window.Kanas as a page calls it: each payload becomes a Kanas event and the page's callback
 * gets the JsResult.
 */
@RunWith(RobolectricTestRunner.class)
public class KanasJsInterfaceTest {
  /**
   * Created in setUp before any bridge call, so Kanas is already started when the payloads arrive.
   */
  private KanasLogServer log;

  @Before
  public void setUp() throws Exception {
    log = new KanasLogServer(false);
  }

  @After
  public void tearDown() {
    log.close();
  }

  @Test
  public void payloadsBecomeEventsAndCallbacksGetTheResult() throws Exception {
    Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    WebView webView = new WebView(activity);
    // The bridge reports results by loading javascript: URLs into this WebView. Robolectric's
    // shadow remembers the last one.
    KanasJsInterface bridge = new KanasJsInterface(webView);

    // status 1, pageParams {"tab":2} and callback onPage. The callback URL should wrap
    // {"result":1}.
    bridge.setCurrentPage("{\"page\":\"H5_SHOP\",\"status\":1,\"pageParams\":{\"tab\":2},\"callback\":\"onPage\"}");
    assertEquals("javascript:onPage({\"result\":1})", shadowOf(webView).getLastLoadedUrl());
    // No assertion follows for onShow, because the addTask call below replaces the last loaded
    // URL.
    bridge.showElement("{\"action\":\"H5_BUY\",\"elementParams\":{\"item\":7},\"content\":{\"price\":5},"
        + "\"callback\":\"onShow\"}");
    bridge.addTask("{\"action\":\"H5_PAY\",\"taskType\":1,\"status\":2,\"operationType\":1,\"sessionId\":\"s-1\","
        + "\"callback\":\"onTask\"}");
    assertEquals("javascript:onTask({\"result\":1})", shadowOf(webView).getLastLoadedUrl());
    // The non-numeric taskType "many" should make the bridge answer onBad with result 412 and an
    // error_msg. Only the prefix is checked, so the message text is free to change.
    bridge.addTask("{\"action\":\"H5_BAD\",\"taskType\":\"many\",\"callback\":\"onBad\"}");
    assertTrue(shadowOf(webView).getLastLoadedUrl(),
        shadowOf(webView).getLastLoadedUrl().startsWith("javascript:onBad({\"result\":412,\"error_msg\":\""));

    // Matches the H5_SHOP page's own show event: urlPackage for that page, and no elementPackage.
    ClientEvent.ShowEvent page = log.await(e -> e.eventPackage.showEvent != null
        && e.eventPackage.showEvent.urlPackage != null && "H5_SHOP".equals(e.eventPackage.showEvent.urlPackage.page)
        && e.eventPackage.showEvent.elementPackage == null).eventPackage.showEvent;
    assertEquals(ClientEvent.ShowEvent.Action.ENTER, page.action);
    // The payload gave no pageType, yet H5 is expected for a page set through the bridge.
    assertEquals(ClientEvent.UrlPackage.PageType.H5, page.urlPackage.pageType);
    assertEquals("{\"tab\":2}", page.urlPackage.params);
    ClientEvent.ShowEvent element = log.await(e -> e.eventPackage.showEvent != null
        && e.eventPackage.showEvent.elementPackage != null
        && "H5_BUY".equals(e.eventPackage.showEvent.elementPackage.action)).eventPackage.showEvent;
    assertEquals("H5_BUY", element.elementPackage.action);
    assertEquals("{\"item\":7}", element.elementPackage.params);
    // The payload's content object is expected to arrive as the element's details string.
    assertEquals("{\"price\":5}", element.details);
    // The element and the task are both tied to the page that setCurrentPage set through the
    // bridge just before.
    assertEquals("H5_SHOP", element.urlPackage.page);
    ClientEvent.TaskEvent task = log.await(e -> e.eventPackage.taskEvent != null
        && "H5_PAY".equals(e.eventPackage.taskEvent.action)).eventPackage.taskEvent;
    // The payload's status 2 is expected to arrive as TaskEvent.Status.SUCCESS.
    assertEquals(ClientEvent.TaskEvent.Status.SUCCESS, task.status);
    assertEquals("s-1", task.sessionId);
    assertEquals("H5_SHOP", task.urlPackage.page);
  }

  /** A page that passes an empty or broken payload gets no callback, and the bridge does not throw. */
  @Test
  public void emptyOrMalformedPayloadsAreDropped() {
    Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    WebView webView = new WebView(activity);
    KanasJsInterface bridge = new KanasJsInterface(webView);

    // An empty string and a JSON fragment that ends after "action": both should be dropped without
    // a callback or an exception.
    bridge.setCurrentPage("");
    bridge.showElement("{\"action\":");
    // Null means loadUrl was never called on this WebView, so neither call sent a callback.
    assertNull(shadowOf(webView).getLastLoadedUrl());
  }
}
