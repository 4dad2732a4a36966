/*
 * Checks that the monitor plugin holds its reports back until privacy is agreed, reading what it
 * sent from the Robolectric log. The game's channel records go into shared preferences before the
 * SDK starts without privacy. A purchase reported at that point must leave no trace. Agreeing
 * privacy must then release start, activation and the purchase, in that order.
 */
package com.kwai.sdk.monitor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.example.backend.StandInServer;
import com.kwai.sdk.TestBackend;
import com.kwai.sdk.combus.PluginManager;
import com.kwai.sdk.combus.permission.PermissionRemindManager2;
import com.kwai.sdk.combus.util.SpUtils;
import com.kwai.sdk.subbus.monitor.IMonitor;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class KwaiMonitorTest {
    private StandInServer server;

    @After
    public void stopServer() {
        server.stop();
    }

    /** What the monitor library sent: its log (tag KwaiAdMonitor) without the page events. */
    private static List<String> sent() {
        List<String> events = new ArrayList<>();
        // Only lines logged under tag KwaiAdMonitor count, and those starting with "page_" are
        // dropped, so the assertions see start, activation and pay alone.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("KwaiAdMonitor")) {
            if (!item.msg.startsWith("page_")) {
                events.add(item.msg);
            }
        }
        return events;
    }

    @Test
    public void activationAndPurchaseAreReportedOnlyOncePrivacyIsAgreed() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The monitor app id and name come with the game's channel record, there before the start.
        String version = String.valueOf(app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionCode);
        SpUtils.putString(app, "ks_open_sdk_store", "key_publish_market_channel", version, "ks_test");
        SpUtils.putString(app, "ks_open_sdk_store", "key_publish_market_channel_appid", version, "ks_example");
        SpUtils.putString(app, "ks_open_sdk_store", "key_publish_market_channel_app_name", version, "Example Game");
        server = TestBackend.startSdkWithoutPrivacy();

        IMonitor monitor = PluginManager.getPlugin(IMonitor.class);
        assertTrue(monitor instanceof KwaiMonitor);
        monitor.reportGamePurchase(1234);
        // Runs pending main-looper work first, so a report queued there would show up before the
        // emptiness check.
        ShadowLooper.idleMainLooper();
        assertTrue(sent().isEmpty());

        PermissionRemindManager2.getInstance().agreePrivacy(true);
        // Waits for at least three lines; the exact list is compared next, so an extra line still
        // fails.
        TestBackend.until(() -> sent().size() >= 3);
        // The purchase of 1234 shows as "12.34", divided by 100; the app id, name and channel come
        // from the seeded records.
        assertEquals(Arrays.asList("start ks_example Example Game ks_test", "activation ks_example",
                "pay ks_example 12.34"), sent());
    }
}
