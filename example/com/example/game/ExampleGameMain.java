/*
 * Runs ExampleGameActivity inside Robolectric from a plain main method. main runs the nested Run
 * test and turns its outcome into the exit code. Run starts a StandInServer and passes its URL to
 * the Activity through the launching Intent. It then pumps the main looper for a set time and
 * destroys the Activity before stopping the server.
 */
package com.example.game;

import android.content.Intent;

import com.example.backend.StandInServer;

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
 * Starts the example game under Robolectric against the stand-in backend server on 127.0.0.1: creates its
 * Activity, keeps it running for -Dexample.seconds (default 5) and sends Robolectric's log to stdout.
 * Run: mvn -q test-compile exec:exec@example
 */
public class ExampleGameMain {

    public static void main(String[] args) {
        // Going through JUnitCore lets the RobolectricTestRunner on Run build the Android
        // environment before run() executes; main itself never touches Android classes.
        Result result = JUnitCore.runClasses(Run.class);
        result.getFailures().forEach(f -> System.out.println(f.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @RunWith(RobolectricTestRunner.class)
    public static class Run {
        @Test
        public void run() throws Exception {
            ShadowLog.stream = System.out;
            StandInServer server = new StandInServer();
            server.start();
            System.out.println("stand-in server: " + server.url());
            Intent intent = new Intent().putExtra(ExampleGameActivity.EXTRA_SERVER_URL, server.url());
            ActivityController<ExampleGameActivity> game =
                    Robolectric.buildActivity(ExampleGameActivity.class, intent).setup();
            System.out.println("example game started: " + game.get());
            // Long.getLong falls back to 5 when the property is unset or not a number; with
            // -Dexample.seconds=2 the deadline is 2000 ms away.
            long end = System.currentTimeMillis() + 1000L * Long.getLong("example.seconds", 5);
            while (System.currentTimeMillis() < end) {
                // Runs the tasks due on the main looper; without it, work posted to the main
                // looper during the run would never execute while this loop sleeps.
                ShadowLooper.idleMainLooper();
                Thread.sleep(100);
            }
            game.pause().stop().destroy();
            server.stop();
            System.out.println("example game stopped");
        }
    }
}
