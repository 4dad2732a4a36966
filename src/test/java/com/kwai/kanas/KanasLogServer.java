/*
 * Starts Azeroth and Kanas the way the app does, with the log host set to an HttpServer on
 * 127.0.0.1. The server parses each upload as a BatchReportEvent and keeps every event in it.
 * Tests then call await with a predicate to find an uploaded event, and close to stop the server.
 * The constructor's flag decides whether Kanas also sends its automatic device stat event at
 * start.
 */
package com.kwai.kanas;

import android.app.Application;

import com.kuaishou.protobuf.log.nano.ClientLog;
import com.kwai.component.azeroth.AzerothHelper;
import com.kwai.component.azeroth.AzerothHelperTest;
import com.kwai.kanas.f.ConfigLoader;
import com.kwai.kanas.interfaces.KanasAgent;
import com.kwai.kanas.interfaces.KanasConfig;
import com.kwai.kanas.location.Location;
import com.sun.net.httpserver.HttpServer;

import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Predicate;

import okio.Okio;

/**
 * Starts Azeroth and Kanas as the host does, with the log host pointed at a server on 127.0.0.1
 * that keeps every event uploaded to it.
 */
public final class KanasLogServer implements AutoCloseable {
  private final HttpServer server;
  /**
   * The server's handler thread appends here while await iterates on the test thread. A
   * copy-on-write list lets each iteration run over a snapshot without a
   * ConcurrentModificationException.
   */
  private final List<ClientLog.ReportEvent> events = new CopyOnWriteArrayList<>();

  public KanasLogServer(boolean autoDeviceStatEvent) throws IOException {
    Application app = RuntimeEnvironment.getApplication();
    // Reuses AzerothHelperTest's Host, so the device id, channel and user seen by Kanas match
    // those tests.
    AzerothHelper.init2(app, new AzerothHelperTest.Host(app));
    AzerothHelper.setConfig(null); // no account yet: the host's values stand
    server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
    // Only ConfigLoader.LOG_PATH is served. Because encryptLog(false) is set below, the body
    // parses directly as a BatchReportEvent.
    server.createContext(ConfigLoader.LOG_PATH, exchange -> {
      byte[] body = Okio.buffer(Okio.source(exchange.getRequestBody())).readByteArray();
      events.addAll(Arrays.asList(ClientLog.BatchReportEvent.parseFrom(body).event));
      // Asking for the next upload after 100 ms keeps uploads frequent, so await does not wait out
      // a long period.
      byte[] reply = "{\"nextRequestPeriodInMs\":100}".getBytes("UTF-8");
      exchange.sendResponseHeaders(200, reply.length);
      try (OutputStream out = exchange.getResponseBody()) {
        out.write(reply);
      }
    });
    server.start();
    // Kanas starts only after the server is listening, since hosts needs the bound port.
    Kanas.get().startWithConfig(app, KanasConfig.builder(app)
        .deviceId(() -> "device-1")
        .agent(new KanasAgent() {
          @Override public Location location() { return null; }
          @Override public Map<String, String> abTestConfig() { return Collections.emptyMap(); }
        })
        .hosts(Collections.singletonList("http://127.0.0.1:" + server.getAddress().getPort()))
        .encryptLog(false)
        .isAgreePrivacy(() -> true)
        .logReportIntervalMs(100)
        .autoLaunchEvent(false)
        .autoDeviceStatEvent(autoDeviceStatEvent)
        .build());
  }

  /** The first uploaded event that matches, waiting up to 30 s for it. */
  public ClientLog.ReportEvent await(Predicate<ClientLog.ReportEvent> match) throws InterruptedException {
    // Checks every 20 ms for up to 30 seconds. Each pass scans from the oldest event, so the
    // earliest match is returned.
    for (long end = System.currentTimeMillis() + 30_000; System.currentTimeMillis() < end; Thread.sleep(20)) {
      for (ClientLog.ReportEvent event : events) {
        if (match.test(event)) {
          return event;
        }
      }
    }
    // The count shows whether nothing was uploaded or only non-matching events were.
    throw new AssertionError("no such event uploaded among " + events.size());
  }

  @Override
  public void close() {
    server.stop(0);
  }
}
