package com.kwai.sdk.combus.view.floatview;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.widget.PopupWindow;

import com.google.gson.Gson;
import com.kwai.sdk.combus.AppLifecycleManager;
import com.kwai.sdk.combus.GlobalData2;
import com.kwai.sdk.touch.bean.RedDotBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class FloatViewTest {

    @Test
    public void showsTheBallWithItsRedDotUntilItsScreenGoes() {
        Application app = RuntimeEnvironment.getApplication();
        GlobalData2.setApplication(app);
        // What AppLifecycleManager.register does; its once-per-process guard would skip the
        // fresh Application Robolectric gives each test.
        app.registerActivityLifecycleCallbacks(AppLifecycleManager.getInstance());
        ActivityController<Activity> game = Robolectric.buildActivity(Activity.class).setup();

        FloatView.showFloatView();
        shadowOf(Looper.getMainLooper()).idle();
        PopupWindow ball = shadowOf(app).getLatestPopupWindow();
        assertTrue(ball instanceof FloatView);
        assertTrue(ball.isShowing());
        FloatImageView icon = ((FloatLayout) ball.getContentView()).getFloatImageView();
        assertFalse(icon.isRedIconShown());

        FloatView.setFloatDotBean(new Gson().fromJson("{\"globalRedDot\":true}", RedDotBean.class));
        assertTrue(icon.isRedIconShown());

        // Without a signed-in user the ball stays; when its screen goes, the ball goes with it.
        assertFalse(FloatView.hideFloatView());
        assertTrue(ball.isShowing());
        game.pause().stop().destroy();
        assertFalse(ball.isShowing());
    }
}
