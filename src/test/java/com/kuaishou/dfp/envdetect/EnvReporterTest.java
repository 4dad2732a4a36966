/*
 * Runs EnvReporter.init against a local HttpServer that records each body sent to /rest/dfp/report
 * and answers result 1. The tests check which values a report carries, some Base64-encoded, and
 * how runs are limited by a gap since the last run and by a daily count. They also check that a
 * server policy switches a key off. setUp fixes the Android id and OAID and points DfpClient at
 * the server; tearDown restores both, since they are static.
 */
package com.kuaishou.dfp.envdetect;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.provider.Settings;
import android.util.Base64;

import com.kuaishou.dfp.collect.DfpClient;
import com.kuaishou.dfp.utils.DeviceConfig;
import com.kuaishou.romid.inlet.OaidHelper;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@RunWith(RobolectricTestRunner.class)
public class EnvReporterTest {
    private HttpServer server;
    private final List<JSONObject> reports = new CopyOnWriteArrayList<>();
    private Context context;

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        Settings.Secure.putString(context.getContentResolver(), Settings.Secure.ANDROID_ID, "feed0123beef4567");
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/rest/dfp/report", exchange -> {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            try (InputStream in = exchange.getRequestBody()) {
                byte[] buffer = new byte[4096];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    bytes.write(buffer, 0, n);
                }
            }
            try {
                reports.add(new JSONObject(bytes.toString("UTF-8")));
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
            byte[] out = "{\"result\":1}".getBytes("UTF-8");
            exchange.sendResponseHeaders(200, out.length);
            // close ends the exchange, because the response stream is not closed by a try block
            // here.
            exchange.getResponseBody().write(out);
            exchange.close();
        });
        server.start();
        DfpClient.serverUrl = "http://127.0.0.1:" + server.getAddress().getPort();
        DfpClient.getInstance().init(context, "app-1");
        OaidHelper.OAID = "rom-oaid-7";
    }

    @After
    public void tearDown() {
        DfpClient.serverUrl = DfpClient.DEFAULT_SERVER_URL;
        OaidHelper.OAID = "";
        server.stop(0);
    }

    /**
     * Reproduces the expected encoding: Base64 without line breaks over the default-charset bytes
     * of the text.
     */
    private static String encoded(String text) {
        return Base64.encodeToString(text.getBytes(), Base64.NO_WRAP);
    }

    @Test
    public void reportsWhatItDetects() throws Exception {
        EnvReporter.init(context, true, false, true);

        // Exactly one report has arrived once init returns, so no waiting is needed.
        assertEquals(1, reports.size());
        assertEquals("100102", reports.get(0).getString("event"));
        JSONObject content = new JSONObject(reports.get(0).getString("content"));
        assertEquals("feed0123beef4567", content.getString("3"));
        assertEquals(encoded("rom-oaid-7"), content.getString("48"));
        // Key 53 carries KSDFP:, the app key given to DfpClient.init, a bar and the package name,
        // all encoded.
        assertEquals(encoded("KSDFP:app-1|" + context.getPackageName()), content.getString("53"));
        // After one reporting run, the stored run times hold a single comma-separated entry.
        assertEquals(1, new DeviceConfig(context).getRunTimes().split(",").length);
    }

    @Test
    public void runsAreLimitedAndPoliciesSwitchKeysOff() throws Exception {
        DeviceConfig config = new DeviceConfig(context);
        EnvReporter.init(context, true, false, true);
        // within 10 s of the last run nothing is sent
        EnvReporter.init(context, true, false, true);
        assertEquals(1, reports.size());

        // the server switched the Android id off; an earlier run leaves room in the window
        config.update(new JSONObject().put("plc10", "0"));
        // Moving the last run a minute back clears the 10 s gap while keeping it within the same
        // day.
        config.setLastRunTime(System.currentTimeMillis() - 60_000);
        EnvReporter.init(context, true, false, true);
        assertEquals(2, reports.size());
        // With plc10 set to 0, key 3 carries KWE_NPN instead of the Android id.
        assertEquals("KWE_NPN", new JSONObject(reports.get(1).getString("content")).getString("3"));

        // the default window allows three runs a day
        config.setLastRunTime(System.currentTimeMillis() - 60_000);
        EnvReporter.init(context, true, false, true);
        config.setLastRunTime(System.currentTimeMillis() - 60_000);
        EnvReporter.init(context, true, false, true);
        // Runs today are at 547, 555 and 561. The run at 563 exceeds the daily three even with the
        // gap cleared, so the count stays at 3.
        assertEquals(3, reports.size());
    }
}
