/*
 * Runs a permission request through PermissionUtil end to end. The request starts
 * KwaiPermissionRequestActivity, which asks the system for the permissions and shows a
 * PermissionHintDialog with the configured text after a delay. On the system's answer it splits
 * the permissions into granted and denied for the game's listener and finishes. The test then sets
 * a time limit and checks that a denied permission is answered as denied at once instead of
 * prompting again, and sets the limit back to 0 at the end.
 */
package com.kwai.sdk.combus.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.widget.TextView;

import com.example.backend.StandInServer;
import com.kwai.sdk.R;
import com.kwai.sdk.TestBackend;
import com.kwai.sdk.combus.GameListenerManager;
import com.kwai.sdk.combus.SdkConfig;
import com.kwai.sdk.combus.bean.PermissionBean;
import com.kwai.sdk.combus.permission.KwaiPermissionRequestActivity;
import com.kwai.sdk.combus.permission.PermissionHintDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class PermissionUtilTest {
    private StandInServer server;

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void requestShowsTheHintAndSplitsTheResult() throws Exception {
        server = TestBackend.startSdk();
        Application app = RuntimeEnvironment.getApplication();
        // A game screen is resumed before the request is made.
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        // The first permission with a configured hint text, and one more.
        PermissionBean hinted = SdkConfig.getPermissionBeans().get(0);
        // The second permission must differ from the hinted one: CAMERA, unless the hinted one is
        // CAMERA itself, in which case RECORD_AUDIO.
        String other = Manifest.permission.CAMERA.equals(hinted.getCode())
                ? Manifest.permission.RECORD_AUDIO : Manifest.permission.CAMERA;
        String[] asked = {hinted.getCode(), other};
        final List<String> results = new ArrayList<>();

        // 7 is the request code the listener must get back; it is separate from the code the
        // activity uses with the system.
        PermissionUtil.requestPermission(7, asked, new GameListenerManager.PermissionsResultListener() {
            @Override
            public void onRequestPermissionsResult(Activity activity, int requestCode,
                                                   String[] granted, String[] denied) {
                results.add(requestCode + " " + Arrays.toString(granted) + " " + Arrays.toString(denied));
            }
        });

        // Robolectric only records the start, so the test builds the request activity itself from
        // the same Intent to run its lifecycle.
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(KwaiPermissionRequestActivity.class.getName(), started.getComponent().getClassName());
        ActivityController<KwaiPermissionRequestActivity> request =
                Robolectric.buildActivity(KwaiPermissionRequestActivity.class, started).setup();
        ShadowActivity.PermissionsRequest asked2 = shadowOf(request.get()).getLastRequestedPermission();
        // Both permissions are passed to the system in the order asked.
        assertEquals(Arrays.asList(asked), Arrays.asList(asked2.requestedPermissions));

        // The hint banner comes up 500 ms later with the configured text.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        // Idling 600 ms passes the 500 ms delay with 100 ms to spare.
        Dialog hint = ShadowDialog.getLatestDialog();
        assertTrue(hint instanceof PermissionHintDialog);
        assertTrue(hint.isShowing());
        String text = ((TextView) hint.findViewById(R.id.tv_desc)).getText().toString();
        assertTrue(text, text.contains(hinted.getDesc()));

        // The system's answer grants the first permission and denies the second, using the
        // activity's own request code.
        request.get().onRequestPermissionsResult(asked2.requestCode, asked,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED});
        // The listener gets the game's code 7 with one granted and one denied list, in the form "7
        // [hinted] [other]".
        assertEquals(Arrays.asList("7 [" + asked[0] + "] [" + other + "]"), results);
        // The request activity finishes after passing the result on.
        assertTrue(request.get().isFinishing());
        // A denied permission is held back from a new prompt until the time limit has passed.
        PermissionUtil.setPermissionTimeLimit(60_000L);
        assertFalse(PermissionUtil.isAllowPermissionRequest(other));
        assertTrue(PermissionUtil.isAllowPermissionRequest(asked[0]));
        Robolectric.buildActivity(Activity.class).setup();
        PermissionUtil.requestPermission(8, new String[]{other}, (activity, code, granted, denied) ->
                results.add(code + " " + Arrays.toString(granted) + " " + Arrays.toString(denied)));
        assertEquals("8 [] [" + other + "]", results.get(1)); // held back: answered denied
        // The limit is reset through the same static setter, so later tests do not run with the 60
        // s limit.
        PermissionUtil.setPermissionTimeLimit(0L);
    }
}
