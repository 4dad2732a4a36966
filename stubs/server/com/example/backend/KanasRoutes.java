// Stand-in backend route: the event-log (Kanas) upload, decoding each batch it receives.
package com.example.backend;

import com.kuaishou.protobuf.log.nano.ClientLog;

import java.io.IOException;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * The event log (Kanas) upload: each POST carries one BatchReportEvent (AES encrypted when a
 * "kanas-iv" header comes with it: the key is the first 16 bytes of the IV's SHA-256). The route
 * decodes and keeps it, and answers the period the client waits before its next upload. A test
 * may make the next uploads fail.
 */
public class KanasRoutes {
    public static final String LOG_PATH = "/rest/n/log/sdk/collect";

    private final List<ClientLog.BatchReportEvent> batches = new ArrayList<>();
    private final List<Long> receivedAt = new ArrayList<>();
    private volatile long nextRequestPeriodMs = 1000;
    private int failuresLeft;

    public KanasRoutes(StandInServer server) {
        server.route(LOG_PATH, this::upload);
    }

    /** The period the following answers give. */
    public void setNextRequestPeriodMs(long periodMs) {
        nextRequestPeriodMs = periodMs;
    }

    /** The next count uploads are answered 503 and their batches dropped. */
    public synchronized void failNext(int count) {
        failuresLeft = count;
    }

    /** Every event of every batch received so far, oldest first. */
    public synchronized List<ClientLog.ReportEvent> events() {
        List<ClientLog.ReportEvent> events = new ArrayList<>();
        for (ClientLog.BatchReportEvent batch : batches) {
            events.addAll(Arrays.asList(batch.event));
        }
        return events;
    }

    /** When each batch was received (System.currentTimeMillis), oldest first. */
    public synchronized List<Long> batchTimes() {
        return new ArrayList<>(receivedAt);
    }

    private void upload(StandInServer.Request request, StandInServer.Response response) throws IOException {
        synchronized (this) {
            if (failuresLeft > 0) {
                failuresLeft--;
                response.status(503).text("log server busy");
                return;
            }
        }
        byte[] body = request.body;
        String iv = request.header("kanas-iv", null);
        if (iv != null) {
            body = decrypt(body, iv);
        }
        ClientLog.BatchReportEvent batch = ClientLog.BatchReportEvent.parseFrom(body);
        synchronized (this) {
            batches.add(batch);
            receivedAt.add(System.currentTimeMillis());
        }
        Map<String, Object> answer = new HashMap<>();
        answer.put("result", 1);
        answer.put("nextRequestPeriodInMs", nextRequestPeriodMs);
        response.json(answer);
    }

    private static byte[] decrypt(byte[] body, String iv) throws IOException {
        try {
            byte[] key = Arrays.copyOf(MessageDigest.getInstance("SHA-256").digest(iv.getBytes("utf-8")), 16);
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(iv.getBytes("utf-8")));
            return cipher.doFinal(body);
        } catch (Exception e) {
            throw new IOException("cannot decrypt the log batch", e);
        }
    }
}
