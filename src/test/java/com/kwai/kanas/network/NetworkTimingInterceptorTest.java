/*
 * Runs one real OkHttp call through NetworkTimingInterceptor against a local JDK HTTP server and
 * checks the timings left on the request as a Map tag keyed by the interceptor's constants: start
 * times that follow the chain's order, and costs derived from them. The server is stopped in
 * finally, so a failed assertion does not leave it running.
 */
package com.kwai.kanas.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.InetSocketAddress;
import java.util.Map;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

@RunWith(RobolectricTestRunner.class)
public class NetworkTimingInterceptorTest {

    @Test
    public void recordsThePhasesOfARequest() throws Exception {
        // Port 0 lets the system pick a free port, which the URL below reads back from getAddress.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            byte[] body = "ok".getBytes();
            // The length sent matches the two bytes written, so the client reads a complete body
            // of "ok".
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        try {
            OkHttpClient client = new OkHttpClient.Builder()
                    .addInterceptor(new NetworkTimingInterceptor()).build();
            String url = "http://localhost:" + server.getAddress().getPort() + "/ping";
            Response response = client.newCall(new Request.Builder().url(url).build()).execute();
            assertEquals("ok", response.body().string());

            Map<?, ?> tags = response.request().tag(Map.class);
            long dnsStart = (Long) tags.get(NetworkTimingInterceptor.DNS_START_KEY);
            long connectStart = (Long) tags.get(NetworkTimingInterceptor.CONNECT_START_KEY);
            long requestStart = (Long) tags.get(NetworkTimingInterceptor.REQUEST_START_KEY);
            long responseStart = (Long) tags.get(NetworkTimingInterceptor.RESPONSE_START_KEY);
            // the phases are recorded in the order the chain runs them
            assertTrue(dnsStart > 0);
            assertTrue(connectStart >= dnsStart);
            assertTrue(requestStart >= connectStart);
            assertTrue(responseStart >= requestStart);
            assertTrue((Long) tags.get(NetworkTimingInterceptor.CONNECT_COST_KEY) >= 0);
            // The cost must be a boxed Long equal to the difference of the two starts: with a
            // request start of 100 and a response start of 130 the tag must hold 30L, and an
            // Integer 30 would fail assertEquals.
            assertEquals(responseStart - requestStart, tags.get(NetworkTimingInterceptor.REQUEST_COST_KEY));
        } finally {
            server.stop(0);
        }
    }
}
