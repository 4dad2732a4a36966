/*
 * Runs DidManager against a local HttpServer that answers the lite and correct requests. The tests
 * check how a device id is fetched, stored, corrected after consent and reused, and how a changed
 * Android id is handled. setUp fixes the Android id, starts the server, points DfpClient at it and
 * clears the DidManager singleton. tearDown releases the manager and restores the default server
 * URL so no state reaches other tests.
 */
package com.kuaishou.dfp.cloudid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.provider.Settings;
import android.util.Pair;

import com.kuaishou.dfp.ResponseDidCallback;
import com.kuaishou.dfp.collect.DfpClient;
import com.kuaishou.dfp.collect.DidStorage;
import com.kuaishou.dfp.collect.DidStore;
import com.kuaishou.dfp.utils.CollectParams;
import com.kwai.sdk.TestBackend;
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
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@RunWith(RobolectricTestRunner.class)
public class DidManagerTest {
    private HttpServer server;
    private final List<JSONObject> corrections = new CopyOnWriteArrayList<>();
    private Context context;

    /**
     * Records the last id, tag and decision given to onGetDid. The fields are volatile so values
     * written on another thread are visible to the test thread.
     */
    static class Delivered implements ResponseDidCallback {
        volatile String did;
        volatile int tag;
        volatile String decision;

        @Override
        public void onGetDid(String did, int tag, String decision) {
            this.did = did;
            this.tag = tag;
            this.decision = decision;
        }

        @Override
        public void onError(int errorCode, String errMsg) {
        }

        @Override
        public void report(String type, String json) {
        }
    }

    /** The cloud id server: the id it gives is made from the Android id the device info carries. */
    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        // The expected id is built from this value: the server answers CLOUD_ plus the k78 it
        // receives, and the tests expect CLOUD_00aa11bb22cc33dd.
        Settings.Secure.putString(context.getContentResolver(), Settings.Secure.ANDROID_ID, "00aa11bb22cc33dd");
        // Port 0 lets the system choose a free port; the actual port is read back when serverUrl
        // is built.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            try (InputStream in = exchange.getRequestBody()) {
                byte[] buffer = new byte[4096];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    bytes.write(buffer, 0, n);
                }
            }
            JSONObject reply = new JSONObject();
            try {
                JSONObject body = new JSONObject(bytes.toString("UTF-8"));
                String path = exchange.getRequestURI().getPath();
                reply.put("result", 1);
                // Paths are matched by suffix, so any prefix DfpClient puts before lite or correct
                // is accepted. For k78 00aa11bb22cc33dd the reply carries did
                // CLOUD_00aa11bb22cc33dd and didTag "3", which the callback receives as tag 3.
                if (path.endsWith("/lite")) {
                    reply.put("did", "CLOUD_" + body.getJSONObject("info").getString("k78")).put("didTag", "3");
                } else if (path.endsWith("/correct")) {
                    // Each correction body is kept so the tests can check the did and decision it
                    // carried and how many were sent. The reply echoes the did back.
                    corrections.add(body);
                    reply.put("did", body.getString("did")).put("didTag", "3");
                }
            } catch (Exception e) {
                // HttpHandler.handle may throw only IOException, so JSON errors are rethrown
                // unchecked.
                throw new RuntimeException(e);
            }
            byte[] out = reply.toString().getBytes("UTF-8");
            exchange.sendResponseHeaders(200, out.length);
            try (OutputStream os = exchange.getResponseBody()) {
                os.write(out);
            }
        });
        server.start();
        DfpClient.serverUrl = "http://127.0.0.1:" + server.getAddress().getPort();
        DfpClient.getInstance().init(context, "app-1");
        // Clearing the singleton makes each test build a fresh DidManager that uses this server
        // URL and context.
        DidManager.instance = null;
    }

    @After
    public void tearDown() {
        // getInstance builds a manager here if the test left none, so release always has a target
        // before the singleton is cleared.
        DidManager.getInstance(context).release();
        DidManager.instance = null;
        DfpClient.serverUrl = DfpClient.DEFAULT_SERVER_URL;
        server.stop(0);
    }

    @Test
    public void getsStoresAndReturnsTheDeviceId() throws Exception {
        DidManager manager = DidManager.getInstance(context);
        Delivered first = new Delivered();
        // before consent: the id is fetched with the device info and delivered
        manager.startDid(true, false, first, new CollectParams());
        // These assertions come right after startDid, so the test expects the callback to have run
        // before startDid returns.
        assertEquals("CLOUD_00aa11bb22cc33dd", first.did);
        assertEquals(3, first.tag);
        assertEquals(DidManager.DECISION_8, first.decision);

        // consent: the waiting correction goes out and the id counts as repaired
        manager.onUserAgreed();
        DidStore store = new DidStore(context);
        // The test polls with TestBackend.until for the repaired flag instead of asserting at
        // once.
        TestBackend.until(store::isRepaired);
        assertTrue(store.isRepaired());
        assertEquals("CLOUD_00aa11bb22cc33dd", corrections.get(0).getString("did"));
        assertEquals(DidManager.DECISION_8, corrections.get(0).getString("decision"));
        Pair<String, String> saved = DidStorage.getInstance(context).readPrivateDid();
        assertEquals("CLOUD_00aa11bb22cc33dd", saved.first);

        // the next start returns the stored id without asking the server again
        manager.release();
        DidManager.instance = null;
        Delivered next = new Delivered();
        // With the flags reversed, the id must come from storage with DECISION_11. The correction
        // count staying at 1 shows no new correction was sent.
        DidManager.getInstance(context).startDid(false, true, next, new CollectParams());
        assertEquals("CLOUD_00aa11bb22cc33dd", next.did);
        assertEquals(DidManager.DECISION_11, next.decision);
        assertEquals(1, corrections.size());
    }

    @Test
    public void aClonedDeviceDropsTheCopiedIdAndRepairsWithItsOwn() throws Exception {
        DidManager.getInstance(context).startDid(true, false, new Delivered(), new CollectParams());
        assertEquals("CLOUD_00aa11bb22cc33dd", DidStorage.getInstance(context).readPrivateDid().first);
        DidManager.getInstance(context).release();
        DidManager.instance = null;

        // the same stored data on a device with another Android id
        Settings.Secure.putString(context.getContentResolver(), Settings.Secure.ANDROID_ID, "99ee88ff77aa66bb");
        Delivered delivered = new Delivered();
        // The stored CLOUD_ id no longer matches this device. The start must deliver ANDROID_ plus
        // the new Android id with tag 6 and DECISION_9, send a correction with that decision, and
        // overwrite the stored id.
        DidManager.getInstance(context).startDid(false, true, delivered, new CollectParams());

        assertEquals("ANDROID_99ee88ff77aa66bb", delivered.did);
        assertEquals(6, delivered.tag);
        assertEquals(DidManager.DECISION_9, delivered.decision);
        assertEquals(DidManager.DECISION_9, corrections.get(0).getString("decision"));
        assertEquals("ANDROID_99ee88ff77aa66bb", DidStorage.getInstance(context).readPrivateDid().first);
    }
}
