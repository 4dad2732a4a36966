/*
 * Drives a Robolectric activity through setup, pause and stop, and checks that the lifecycle
 * manager singleton, registered on the test Application, reports that activity as current while it
 * is resumed and none once it stops. Two listeners write into one shared event list, so the
 * expected string fixes the order: the foreground change comes before the resume callback, and the
 * background change comes after the stop.
 */
package com.kwai.sdk.combus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.app.Application;

import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class AppLifecycleManagerTest {

    @Test
    public void tracksTheCurrentActivityAndForeground() {
        Application app = RuntimeEnvironment.getApplication();
        // GlobalData2 gets the same Application the manager registers on, before any activity is
        // built.
        GlobalData2.setApplication(app);
        final List<String> events = new ArrayList<>();
        AppLifecycleManager manager = AppLifecycleManager.getInstance();
        manager.register(app);
        manager.addForegroundListener(new AppForegroundChangeListener() {
            @Override
            public void onForegroundChanged(boolean isForeground, long durationMills) {
                events.add(isForeground ? "foreground" : "background");
            }
        });
        manager.addLifecycleListener(new KwaiActivityLifecycleListener.ActivityLifecycleAdapter() {
            @Override
            public void onResume(Activity activity) {
                events.add("resume");
            }
        });

        // setup() runs create, start and resume in turn, which produces the first two events in
        // the list.
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup();
        assertSame(controller.get(), manager.getCurrentActivity());
        controller.pause().stop();
        assertNull(manager.getCurrentActivity());
        // Only the foreground listener reacts to pause and stop, so those two steps are expected
        // to add one event, the background change.
        assertEquals("[foreground, resume, background]", events.toString());
    }
}
