/*
 * Tests a game that supplies its own upgrade view: the SDK sends the offer and the download events
 * to that listener and shows none of its own dialog. A check finds a forced newer version. A
 * checked download is refused first for lack of storage, then again for not being on Wi-Fi, and
 * the game is told each time with no package fetched. A download without checks then completes and
 * stores the package. Every callback is appended to one list, and the test reads it by index in
 * arrival order.
 */
package com.kwai.sdk.update;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DownloadManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.view.View;

import androidx.core.content.FileProvider;

import com.example.backend.StandInServer;
import com.kwai.sdk.InnerSdk;
import com.kwai.sdk.KwaiSdk;
import com.kwai.sdk.KwaiSdkInitConfig;
import com.kwai.sdk.R;
import com.kwai.sdk.TestBackend;
import com.kwai.sdk.UpgradeListener;
import com.kwai.sdk.base.bean.KwaiAppInfo;
import com.kwai.sdk.combus.PluginManager;
import com.kwai.sdk.combus.util.AppUtils;
import com.kwai.sdk.subbus.upgrade.DownStatus;
import com.kwai.sdk.subbus.upgrade.IUpgrade;
import com.kwai.sdk.subbus.upgrade.VersionUpgradeInfo;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowStatFs;

/**
 * A game that shows the upgrade itself (KwaiSdkInitConfig.setUpgradeListener).
 */
@RunWith(RobolectricTestRunner.class)
public class UpgradeListenerTest {
    /**
     * Created per test instance; startSdk starts it and stop stops it after each test.
     */
    private final StandInServer server = new StandInServer();
    private View decor;

    private void startSdk(UpgradeListener gameView) throws Exception {
        server.start();
        KwaiAppInfo appInfo = new KwaiAppInfo();
        appInfo.setAppId("test-app");
        TestBackend.forgetOldApplication();
        KwaiSdk.init(new KwaiSdkInitConfig(RuntimeEnvironment.getApplication(), appInfo)
                .setServerUrl(server.url()).setUpgradeListener(gameView));
        InnerSdk.setPrivacyAgree();
        // A new process: a new upgrade module, and FileProvider reads this test's files directory.
        Field plugins = PluginManager.class.getDeclaredField("plugins");
        plugins.setAccessible(true);
        ((Map<?, ?>) plugins.get(null)).remove(IUpgrade.class);
        Field paths = FileProvider.class.getDeclaredField("sCache");
        paths.setAccessible(true);
        ((Map<?, ?>) paths.get(null)).clear();
        decor = Robolectric.buildActivity(Activity.class).setup().get().getWindow().getDecorView();
    }

    @After
    public void stop() {
        server.stop();
    }

    private static byte[] newVersionApk() throws Exception {
        return Files.readAllBytes(new File("target/upgrade-v1.apk").toPath());
    }

    private File downloaded() {
        return new File(RuntimeEnvironment.getApplication().getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS),
                RuntimeEnvironment.getApplication().getPackageName() + "_" + (AppUtils.getVersionCode() + 1) + ".apk");
    }

    @Test
    public void aGameWithItsOwnUpgradeViewGetsTheOfferTheChecksAndTheProgress() throws Exception {
        // A copy-on-write list, since callbacks may arrive on another thread while the test reads
        // it. It can hold the offer info, DownloadManager state ints, "error <code>" strings and
        // install-fail messages.
        final List<Object> calls = new CopyOnWriteArrayList<>();
        UpgradeListener gameView = new UpgradeListener() {
            @Override
            public void showUpgradeView(VersionUpgradeInfo info, DownStatus status) {
                calls.add(info);
            }

            @Override
            public void refreshStatus(DownStatus status) {
                calls.add(status.getState());
            }

            @Override
            public void downloadError(int code, String msg) {
                calls.add("error " + code);
            }

            @Override
            public void installFail(String msg) {
                calls.add(msg);
            }
        };
        startSdk(gameView);
        // The true flag marks the version as forced, which the isForceUpdate assertion checks.
        server.upgrade.publish(AppUtils.getVersionCode() + 1, newVersionApk(), true);

        IUpgrade upgrade = PluginManager.getPlugin(IUpgrade.class);
        upgrade.checkUpgrade(true);
        TestBackend.until(() -> !calls.isEmpty());
        VersionUpgradeInfo info = (VersionUpgradeInfo) calls.get(0);
        assertTrue(info.isForceUpdate());
        // With a game listener set, the SDK's own dialog is never added to the decor view.
        assertTrue(decor.findViewById(R.id.upgrade_ok_btn) == null);

        // No room for the package, then room but not on Wi-Fi: the game is told, nothing is fetched.
        upgrade.download(info);
        // Read without waiting, so the refusal reached the listener before download returned; code
        // 2 is what the no-room case reports.
        assertEquals("error 2", calls.get(1));
        // External storage gets 1000 blocks, all free, which clears the room check, so the next
        // refusal comes from the network check instead.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1000, 1000, 1000);
        // A connected mobile network: online, but not Wi-Fi.
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class))
                .setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                        ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
        upgrade.download(info);
        assertEquals("error 3", calls.get(2));
        // No request reached the package path, so both refusals stopped before any fetch.
        assertTrue(server.received("/upgrade/apk/").isEmpty());

        // The network is still mobile, yet this download runs, and the game hears the
        // DownloadManager success state through refreshStatus.
        upgrade.downloadWithoutCheck(info);
        TestBackend.until(() -> calls.contains(DownloadManager.STATUS_SUCCESSFUL));
        assertTrue(downloaded().exists());
    }
}
