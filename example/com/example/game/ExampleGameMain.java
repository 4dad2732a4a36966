package com.example.game;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

/**
 * Starts the example game under Robolectric: creates its Activity, keeps it running for
 * -Dexample.seconds (default 5) and sends Robolectric's log to stdout.
 * Run: mvn -q test-compile exec:exec@example
 */
public class ExampleGameMain {

    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(Run.class);
        result.getFailures().forEach(f -> System.out.println(f.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @RunWith(RobolectricTestRunner.class)
    public static class Run {
        @Test
        public void run() throws InterruptedException {
            ShadowLog.stream = System.out;
            ActivityController<ExampleGameActivity> game =
                    Robolectric.buildActivity(ExampleGameActivity.class).setup();
            System.out.println("example game started: " + game.get());
            long end = System.currentTimeMillis() + 1000L * Long.getLong("example.seconds", 5);
            while (System.currentTimeMillis() < end) {
                ShadowLooper.idleMainLooper();
                Thread.sleep(100);
            }
            game.pause().stop().destroy();
            System.out.println("example game stopped");
        }
    }
}
