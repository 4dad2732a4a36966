// Stand-in backend route: the live client-log collect endpoint, decoding each batch it receives.
package com.example.backend;

import com.kuaishou.client.log.packages.nano.ClientLog;

import java.io.IOException;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The live log collect: each POST carries one ClientLog.BatchReportEvent as its body and the
 * body's MD5 in the "bodyMd5" query parameter. A batch whose MD5 does not match is refused
 * (result 0); a good one is decoded, kept and answered result 1. A test may make the next
 * uploads fail.
 */
public class LiveLogRoutes {
    public static final String COLLECT_PATH = "/rest/n/log/mate/openSdk/collect";

    private final List<ClientLog.BatchReportEvent> batches = new ArrayList<>();
    private int failuresLeft;

    public LiveLogRoutes(StandInServer server) {
        server.route(COLLECT_PATH, this::collect);
    }

    /** The next count uploads are answered 503 and their batches dropped. */
    public synchronized void failNext(int count) {
        failuresLeft = count;
    }

    /** Every event of every batch kept so far, oldest first. */
    public synchronized List<ClientLog.ReportEvent> events() {
        List<ClientLog.ReportEvent> events = new ArrayList<>();
        for (ClientLog.BatchReportEvent batch : batches) {
            Collections.addAll(events, batch.event);
        }
        return events;
    }

    private void collect(StandInServer.Request request, StandInServer.Response response) throws IOException {
        synchronized (this) {
            if (failuresLeft > 0) {
                failuresLeft--;
                response.status(503).text("log server busy");
                return;
            }
        }
        if (!md5Hex(request.body).equalsIgnoreCase(String.valueOf(request.query("bodyMd5")))) {
            response.json(Collections.singletonMap("result", 0));
            return;
        }
        ClientLog.BatchReportEvent batch = ClientLog.BatchReportEvent.parseFrom(request.body);
        synchronized (this) {
            batches.add(batch);
        }
        response.json(Collections.singletonMap("result", 1));
    }

    private static String md5Hex(byte[] data) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(data);
            return String.format("%032x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
