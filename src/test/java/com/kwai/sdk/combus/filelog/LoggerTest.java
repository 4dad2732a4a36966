/*
 * Writes one line at each of four levels through Logger, then checks that every line lands in the
 * files under the app's external Documents/log directory and that the lines also reach logcat
 * under the KWAI_SDK tag. The file writes run on a log thread with delays, so the test advances
 * Robolectric's clock one second at a time until the last line shows up.
 */
package com.kwai.sdk.combus.filelog;

import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Environment;

import org.robolectric.RuntimeEnvironment;

import com.kwai.sdk.TestBackend;
import com.kwai.sdk.combus.GlobalData2;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowSystemClock;

@RunWith(RobolectricTestRunner.class)
public class LoggerTest {

    @Test
    public void linesGoToTheLogFileAndToLogcat() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        GlobalData2.setApplication(app);
        Logger.DEBUG = true; // as with `setprop log.tag.kwaisdk DEBUG`
        Logger.init(app);
        Logger.verbose("T", "line-verbose");
        Logger.debug("T", "line-debug");
        Logger.warn("T", "line-warn");
        Logger.error("T", "line-error", new IllegalStateException("boom"));

        File logDir = new File(app.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS), "log");
        // The log thread's delays (1 s replay, 10 s flush) run on Robolectric's clock.
        TestBackend.until(() -> {
            // Each pass moves the clock by one second, so the 10 s flush delay takes about ten
            // passes.
            ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
            // line-error is the last line written, so its presence is taken as the sign that the
            // file has been flushed; the loop below still checks each line.
            return readAll(logDir).contains("line-error");
        });
        String text = readAll(logDir);
        for (String line : new String[] {"line-verbose", "line-debug", "line-warn", "line-error"}) {
            assertTrue(line + " in " + text, text.contains(line));
        }
        // Only the verbose and error lines are checked in logcat, one from each end of the levels
        // used.
        String logcat = ShadowLog.getLogsForTag("KWAI_SDK").toString();
        assertTrue(logcat, logcat.contains("line-verbose") && logcat.contains("line-error"));
    }

    /**
     * Concatenates every file under the directory, descending into subfolders. A directory that
     * does not exist yet gives null from listFiles and so an empty string, which keeps the wait
     * loop polling instead of failing.
     */
    private static String readAll(File dir) throws Exception {
        StringBuilder out = new StringBuilder();
        File[] files = dir.listFiles();
        if (files != null) {
            for (File f : files) {
                out.append(f.isDirectory() ? readAll(f) : new String(Files.readAllBytes(f.toPath()), "UTF-8"));
            }
        }
        return out.toString();
    }
}
