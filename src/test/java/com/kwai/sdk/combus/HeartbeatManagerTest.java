/*
 * End-to-end tests of the heartbeat against a local test server started by TestBackend. After
 * sign-in the SDK polls /game/user-status at the interval the server sets, and the server can
 * place commands in those answers. One test queues a log-upload request for the signed-in user,
 * then waits for two further polls and a log report naming the upload id. The other sets an
 * addiction status and follows it to the dialog and the sign-out. Each test starts its own server,
 * and tearDown stops it.
 */
package com.kwai.sdk.combus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Dialog;
import android.widget.TextView;

import com.example.backend.StandInServer;
import com.kwai.sdk.R;
import com.kwai.sdk.TestBackend;
import com.kwai.sdk.combus.util.AppUtils;
import com.kwai.sdk.subbus.account.AccountManager2;
import com.kwai.sdk.subbus.account.login.KwaiLoginManager;

import java.io.File;
import java.io.FileWriter;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class HeartbeatManagerTest {
    /**
     * Set at the start of each test and stopped by tearDown.
     */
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
        // A short interval keeps the polls close together, so the waits below end quickly.
        server.core.setInterval(1);
        // Writes one line into the SDK's log directory before sign-in, so the log processor has a
        // file to zip when the command arrives.
        try (FileWriter log = new FileWriter(new File(AppUtils.getLogDir(GlobalData2.getContext()), "sdk.log"))) {
            log.write("a log line\n");
        }
        TestBackend.signIn();
        String user = AccountManager2.getInstance().getGameId();
        // Queues the upload_log command for this user; it reaches the SDK in a later heartbeat
        // answer.
        server.core.requestLogUpload(user);
        // Counting from the polls already received means the wait below needs two new polls after
        // the command was queued, not just any poll.
        int afterSignIn = server.received("/game/user-status").size();
        TestBackend.until(() -> server.received("/game/user-status").size() >= afterSignIn + 2);
        // The report key is the user id and the upload id joined by a colon; sf1 is the id under
        // which the server stored the upload, as read back below.
        TestBackend.until(() -> server.core.logReports().contains(user + ":sf1"));

        byte[] zip = server.core.uploads().get("sf1");
        // A zip archive starts with the bytes P and K, so this checks that the upload is the
        // zipped logs rather than the raw file.
        assertEquals('P', zip[0]);
        assertEquals('K', zip[1]);
        // Every poll, including those sent before the command, must carry the signed-in game token
        // as a cookie.
        for (StandInServer.Request request : server.received("/game/user-status")) {
            assertEquals(AccountManager2.getInstance().getGameToken(), request.cookie("game_token"));
        }
    }

    /** An addiction status on the heartbeat shows the login's anti-addiction dialog in game;
     * closing it while still limited signs the player out. */
    @Test
    public void anAddictionStatusOnTheHeartbeatShowsTheDialogInGame() throws Exception {
        server = TestBackend.startSdk();
        server.core.setInterval(1);
        TestBackend.signIn();
        // The message passed here is the text the dialog must show; the other arguments are passed
        // to the server as given.
        server.core.setAddiction(AccountManager2.getInstance().getGameId(), 1, "今日游戏时间已用完", 1);
        // The dialog is shown from a heartbeat answer off the test thread, so the test polls until
        // the latest dialog is up.
        TestBackend.until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("今日游戏时间已用完", ((TextView) dialog.findViewById(R.id.tv_dialog_message)).getText().toString());
        // Clicking OK while the status still limits play signs the player out, which the two
        // checks below see from both the login manager and the account manager.
        dialog.findViewById(R.id.tv_dialog_ok).performClick();
        TestBackend.until(() -> !KwaiLoginManager.getInstance().isLoggedIn());
        assertFalse(AccountManager2.getInstance().isLogin());
    }
}
