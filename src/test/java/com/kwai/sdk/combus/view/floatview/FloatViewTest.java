/*
 * Drives the floating ball over a running activity, with the SDK started against the test backend.
 * showFloatView posts its work, so each test idles the main looper before taking the newest popup
 * window, which must be the FloatView. The tests then check the red dot and that the ball survives
 * a hide call but goes with its activity. They also check that a short tap on the icon, before or
 * after the start place changes, starts the user centre.
 */
package com.kwai.sdk.combus.view.floatview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.view.MotionEvent;
import android.widget.PopupWindow;

import com.example.backend.StandInServer;
import com.google.gson.Gson;
import com.kwai.sdk.TestBackend;
import com.kwai.sdk.subbus.account.usercenter.view.KwaiUserCenterActivity;
import com.kwai.sdk.touch.bean.RedDotBean;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class FloatViewTest {
    private StandInServer server;

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void showsTheBallWithItsRedDotUntilItsScreenGoes() throws Exception {
        server = TestBackend.startSdk();
        Application app = RuntimeEnvironment.getApplication();
        // setup() brings the activity to the resumed state, giving the ball a screen to show over.
        ActivityController<Activity> game = Robolectric.buildActivity(Activity.class).setup();

        FloatView.showFloatView();
        // Runs what showFloatView posted; before this, no popup window has been shown.
        shadowOf(Looper.getMainLooper()).idle();
        PopupWindow ball = shadowOf(app).getLatestPopupWindow();
        assertTrue(ball instanceof FloatView);
        assertTrue(ball.isShowing());
        FloatImageView icon = ((FloatLayout) ball.getContentView()).getFloatImageView();
        assertFalse(icon.isRedIconShown());

        // Only the globalRedDot field is set, and it alone turns the icon's red dot on, with no
        // looper idle needed.
        FloatView.setFloatDotBean(new Gson().fromJson("{\"globalRedDot\":true}", RedDotBean.class));
        assertTrue(icon.isRedIconShown());

        // Without a signed-in user the ball stays; when its screen goes, the ball goes with it.
        assertFalse(FloatView.hideFloatView());
        assertTrue(ball.isShowing());
        // Destroying the activity the ball was shown on dismisses the popup.
        game.pause().stop().destroy();
        assertFalse(ball.isShowing());
    }

    @Test
    public void aTapOnTheBallOpensTheUserCentre() throws Exception {
        server = TestBackend.startSdk();
        ActivityController<Activity> game = Robolectric.buildActivity(Activity.class).setup();
        FloatView.showFloatView();
        shadowOf(Looper.getMainLooper()).idle();
        FloatView ball = (FloatView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        FloatImageView icon = ((FloatLayout) ball.getContentView()).getFloatImageView();

        // A press and release 50 ms apart, moving one pixel on each axis, is read as a tap rather
        // than a drag.
        icon.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 20, 20, 0));
        icon.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, 21, 21, 0));
        assertEquals(KwaiUserCenterActivity.class.getName(),
                shadowOf(game.get()).getNextStartedActivity().getComponent().getClassName());
    }

    /** Changing the ball's start place while it shows keeps it working: a tap opens the user centre. */
    @Test
    public void aTapAfterTheStartPlaceChangesStillOpensTheUserCentre() throws Exception {
        server = TestBackend.startSdk();
        ActivityController<Activity> game = Robolectric.buildActivity(Activity.class).setup();
        FloatView.showFloatView();
        shadowOf(Looper.getMainLooper()).idle();
        FloatView ball = (FloatView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        FloatImageView icon = ((FloatLayout) ball.getContentView()).getFloatImageView();

        // Picks whichever of 3 and 4 differs from the current value, so the place always changes
        // while the ball shows.
        FloatView.setLocation(FloatView.sLocation == 3 ? 4 : 3);
        icon.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 20, 20, 0));
        icon.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, 21, 21, 0));
        assertEquals(KwaiUserCenterActivity.class.getName(),
                shadowOf(game.get()).getNextStartedActivity().getComponent().getClassName());
    }
}
