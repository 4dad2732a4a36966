package com.kwai.common.internal.log;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

/** In a class of its own: the crash handlers are process-wide, so no other test may have installed any. */
@RunWith(RobolectricTestRunner.class)
public class FlogCrashTest {

    @Test
    public void uncaughtExceptionReachesTheLogThenThePreviousHandler() {
        Application app = RuntimeEnvironment.getApplication();
        List<Throwable> previous = new ArrayList<>();
        Thread.UncaughtExceptionHandler original = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> previous.add(e));
        Flog.init(app);
        Flog.initLog(app, "ks");
        Flog.initCrash(app);

        RuntimeException crash = new RuntimeException("boom");
        Thread game = new Thread("game-crash");
        Thread.getDefaultUncaughtExceptionHandler().uncaughtException(game, crash);
        Thread.setDefaultUncaughtExceptionHandler(original);

        // Only the game's crash counts: a background thread of the SDK may fail on its own meanwhile.
        assertEquals(1, previous.stream().filter(e -> e == crash).count());
        ShadowLog.LogItem logged = ShadowLog.getLogsForTag("KLog").stream()
                .filter(item -> item.throwable == crash).findFirst().get();
        assertTrue(logged.msg, logged.msg.contains("[crash] game-crash"));
    }
}
