package com.kwai.common.internal.log;

import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.kwai.common.utils.DataUtil;
import com.kwai.sdk.TestBackend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class FlogTest {

    @Test
    public void leveledLinesGoToTheLogFileAndLogcat() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Flog.init(app);
        Flog.e("Pay", "order failed");
        Flog.w("Pay", "slow answer");
        // More than the 4 KiB write buffer, so the file tracer writes it out.
        for (int i = 0; i < 80; i++) {
            Flog.d("Net", "line " + i + " of a request log that fills the write buffer");
        }
        assertTrue(ShadowLog.getLogsForTag("Pay").get(0).msg.equals("order failed"));

        // The file is looked up as the log dir, then a folder named by today's date in yyyy-MM-dd,
        // then 1.main.log.
        File day = new File(DataUtil.getSDKLogDir(app), new java.text.SimpleDateFormat("yyyy-MM-dd")
                .format(System.currentTimeMillis()));
        File file = new File(day, "1.main.log");
        TestBackend.until(() -> file.exists()
                && new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8).contains("line 40 "));
        String text = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
        // This pattern has no leading .*, so the error line must open the file.
        assertTrue(text, text.matches("(?s)E/.*\\[All_\\] Pay:order failed\n.*"));
        assertTrue(text, text.matches("(?s).*W/.*\\[All_\\] Pay:slow answer\n.*"));
        assertTrue(text, text.matches("(?s).*D/.*\\[All_\\] Net:line 40 of .*"));
    }
}
