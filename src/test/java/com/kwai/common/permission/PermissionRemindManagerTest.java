/*
 * Checks two sides of the permission flow. First, a hint fetched from a local JDK HttpServer is
 * stored per permission. That hint is shown in a PermissionHintDialog while the system request for
 * the permission is open, and closed once the result is passed to KwaiGameSDK. Second, an activity
 * destroyed while one request is open and another waits must still be collectable. Each test ends
 * by clearing the server URL and stopping the server; the second test starts none, hence the null
 * check.
 */
package com.kwai.common.permission;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.widget.TextView;

import com.kwai.common.ActivityLifeCycleManager;
import com.kwai.common.GlobalData;
import com.kwai.common.KwaiGameSDK;
import com.kwai.common.internal.net.KwaiHttpHost;
import com.kwai.common.permission.model.PermissionModel;
import com.kwai.common.utils.PermissionUtil;
import com.kwai.sdk.TestBackend;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicBoolean;

@RunWith(RobolectricTestRunner.class)
public class PermissionRemindManagerTest {

    private HttpServer server;

    @After
    public void tearDown() {
        KwaiHttpHost.setServerUrl(null);
        if (server != null) {
            server.stop(0);
        }
    }

    @Test
    public void hintFromTheServerShowsWhileTheSystemRequestIsOpen() throws Exception {
        GlobalData.setContext(RuntimeEnvironment.getApplication());
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // The hint text names the app id it was asked for.
        server.createContext("/game/permissions", exchange -> {
            // Pulls the raw app_id value out of the query by regex; for example app_id=app1&x=y
            // gives app1.
            String appId = exchange.getRequestURI().getRawQuery().replaceAll(".*app_id=([^&]*).*", "$1");
            byte[] bytes = ("{\"result\":1,\"permissions\":[{\"code\":\"android.permission.CAMERA\","
                    + "\"desc\":\"Camera for " + appId + "\"}]}").getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
        KwaiHttpHost.setServerUrl("http://127.0.0.1:" + server.getAddress().getPort());

        AtomicBoolean fetched = new AtomicBoolean();
        // The fetch reports through its callback, so the test polls until it has run before
        // reading the stored hint.
        PermissionRemindManager.getInstance().requestPermissionsInfo("app1", () -> fetched.set(true));
        TestBackend.until(fetched::get);
        assertEquals("Camera for app1",
                PermissionModel.getInstance().findPermissionHint(Manifest.permission.CAMERA).getDesc());

        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        String[] camera = {Manifest.permission.CAMERA};
        PermissionUtil.requestPermissions(game, camera, PermissionUtil.PermissionType.CAMERA_PERMISSION);
        // The hint dialog is shown through the main looper, so the looper is idled before the
        // latest dialog is read.
        shadowOf(Looper.getMainLooper()).idle();
        Dialog hint = ShadowDialog.getLatestDialog();
        assertTrue(hint instanceof PermissionHintDialog && hint.isShowing());
        // The description view is found by resource name, looked up at run time.
        assertEquals("Camera for app1", ((TextView) hint.findViewById(
                game.getResources().getIdentifier("tv_desc", "id", game.getPackageName()))).getText().toString());

        // A grant result of 0, PackageManager.PERMISSION_GRANTED, is expected to close the hint.
        KwaiGameSDK.onRequestPermissionsResult(game, PermissionUtil.PermissionType.CAMERA_PERMISSION.getRequestCode(),
                camera, new int[]{0});
        assertFalse(hint.isShowing());
    }

    @Test
    public void anActivityDestroyedWithARequestInFlightAndOneQueuedIsNotKept() throws Exception {
        // Registered so the lifecycle manager sees the activity's creation and destruction.
        RuntimeEnvironment.getApplication().registerActivityLifecycleCallbacks(ActivityLifeCycleManager.getInstance());
        ActivityController<Activity> game = Robolectric.buildActivity(Activity.class).setup();
        PermissionUtil.requestPermissions(game.get(), new String[]{Manifest.permission.RECORD_AUDIO},
                PermissionUtil.PermissionType.RECORD_AUDIO);
        // The first request is still open when this second one is made.
        PermissionUtil.requestPermissions(game.get(), new String[]{Manifest.permission.READ_PHONE_STATE},
                PermissionUtil.PermissionType.READ_PHONE_STATE);
        shadowOf(Looper.getMainLooper()).idle();
        // From here the activity is held only weakly; clearing the controller drops the test's
        // last strong reference.
        WeakReference<Activity> destroyed = new WeakReference<>(game.pause().stop().destroy().get());
        game = null;
        // Up to 20 rounds of gc with a 50 ms sleep, about one second in all, give the collector
        // time; the loop stops as soon as the activity is gone.
        for (int i = 0; i < 20 && destroyed.get() != null; i++) {
            System.gc();
            Thread.sleep(50);
        }
        assertNull(destroyed.get());
    }
}
