package com.kwai.sdk.combus;

import static org.junit.Assert.assertEquals;

import com.example.backend.StandInServer;
import com.kwai.sdk.TestBackend;
import com.kwai.sdk.combus.util.AppUtils;
import com.kwai.sdk.subbus.account.AccountManager2;

import java.io.File;
import java.io.FileWriter;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HeartbeatManagerTest {
    private StandInServer server;

    @After
    public void tearDown() {
        server.stop();
    }

    /** After sign-in the heartbeat polls at the server's interval; its upload_log part makes the
     * log processor zip the log files and upload them, and report the upload. */
    @Test
    public void heartbeatPollsAndUploadsRequestedLogs() throws Exception {
        server = TestBackend.startSdk();
        server.core.setInterval(1);
        try (FileWriter log = new FileWriter(new File(AppUtils.getLogDir(GlobalData2.getContext()), "sdk.log"))) {
            log.write("a log line\n");
        }
        TestBackend.signIn();
        String user = AccountManager2.getInstance().getGameId();
        server.core.requestLogUpload(user);
        int afterSignIn = server.received("/game/user-status").size();
        TestBackend.until(() -> server.received("/game/user-status").size() >= afterSignIn + 2);
        TestBackend.until(() -> server.core.logReports().contains(user + ":sf1"));

        byte[] zip = server.core.uploads().get("sf1");
        assertEquals('P', zip[0]);
        assertEquals('K', zip[1]);
        for (StandInServer.Request request : server.received("/game/user-status")) {
            assertEquals(AccountManager2.getInstance().getGameToken(), request.cookie("game_token"));
        }
    }
}
