/*
 * Sends LogReportHelper's log upload through four server behaviours on /game/file/upload and
 * checks what the caller's callback receives. The helper upload() turns the callback into one
 * string of code and message and waits for it, so each case is a single comparison. Routes are
 * replaced in place on the same server, and the last case stops the server to make it unreachable.
 */
package com.kwai.sdk.combus.filelog;

import static org.junit.Assert.assertEquals;

import com.example.backend.StandInServer;
import com.kwai.sdk.TestBackend;
import com.kwai.sdk.base.KwaiErrorCode;
import com.kwai.sdk.combus.GlobalData2;
import com.kwai.sdk.combus.util.AppUtils;
import com.kwai.sdk.combus.util.FileUploader;

import java.io.File;
import java.io.FileWriter;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LogReportHelperTest {

    /** A server error, an answer that is not JSON and an unreachable server each reach the
     * uploader's caller as -1000 with KwaiErrorCode's message; a refusal as the server's code. */
    @Test
    public void failedUploadsReachTheCallersErrorPath() throws Exception {
        StandInServer server = TestBackend.startSdk();
        // A log file has to exist so the helper has something to upload.
        try (FileWriter log = new FileWriter(new File(AppUtils.getLogDir(GlobalData2.getContext()), "sdk.log"))) {
            log.write("a log line\n");
        }
        // An HTTP 500 is expected as -1000 with the message KwaiErrorCode gives for that code, not
        // the server's body text.
        server.route("/game/file/upload", (request, response) -> response.status(500).text("down"));
        assertEquals("-1000 " + KwaiErrorCode.getErrorMsg(-1000, ""), upload());

        // A 200 whose body is not JSON is expected on the same -1000 path.
        server.route("/game/file/upload", (request, response) -> response.text("<html>"));
        assertEquals("-1000 " + KwaiErrorCode.getErrorMsg(-1000, ""), upload());

        // A result code in the server's JSON is passed through as the error code, here 9004, with
        // KwaiErrorCode's message for it.
        server.route("/game/file/upload", (request, response) -> response.text("{\"result\":9004}"));
        assertEquals("9004 " + KwaiErrorCode.getErrorMsg(9004, ""), upload());

        // With the server stopped the connection fails, and that too is expected as -1000.
        server.stop();
        assertEquals("-1000 " + KwaiErrorCode.getErrorMsg(-1000, ""), upload());
    }

    /**
     * Starts one upload and waits until either callback has set the outcome; a success reads as
     * "ok" plus the sfid, an error as the code and message separated by a space.
     */
    private static String upload() throws Exception {
        final AtomicReference<String> outcome = new AtomicReference<>();
        LogReportHelper.uploadLogFile(new FileUploader.UploadCallback() {
            @Override
            public void onError(int errorCode, String msg) {
                outcome.set(errorCode + " " + msg);
            }

            @Override
            public void onSuccess(String sfid) {
                outcome.set("ok " + sfid);
            }
        });
        TestBackend.until(() -> outcome.get() != null);
        return outcome.get();
    }
}
