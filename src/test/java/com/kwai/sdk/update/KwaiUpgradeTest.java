/*
 * Tests the built-in upgrade dialog. A check finds a newer version published on the local server,
 * and the dialog offers it. A tap downloads the package into the app's external downloads folder,
 * and a second tap hands it to the package installer through the SDK's FileProvider. A download
 * that is not a valid package ends in the failure status and is deleted. Each test resets two
 * process-wide caches and builds an activity whose decor view all lookups use; the helpers chain
 * as publish-and-check, then tap-and-wait, then read labels.
 */
package com.kwai.sdk.update;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.example.backend.StandInServer;
import com.kwai.sdk.R;
import com.kwai.sdk.TestBackend;
import com.kwai.sdk.combus.PluginManager;
import com.kwai.sdk.combus.util.AppUtils;
import com.kwai.sdk.subbus.upgrade.IUpgrade;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class KwaiUpgradeTest {
    private StandInServer server;
    private View decor;

    @Before
    public void start() throws Exception {
        server = TestBackend.startSdk();
        // Each test is a new process: a new upgrade module, with its own download thread.
        Field plugins = PluginManager.class.getDeclaredField("plugins");
        plugins.setAccessible(true);
        ((Map<?, ?>) plugins.get(null)).remove(IUpgrade.class);
        // and FileProvider reads this test's files directory, not the one it cached before.
        Field paths = FileProvider.class.getDeclaredField("sCache");
        paths.setAccessible(true);
        ((Map<?, ?>) paths.get(null)).clear();
        // Every later lookup of the dialog's views goes through this decor view.
        decor = Robolectric.buildActivity(Activity.class).setup().get().getWindow().getDecorView();
    }

    @After
    public void stop() {
        server.stop();
    }

    private static byte[] newVersionApk() throws Exception {
        // readAllBytes throws if the package file is absent, so these tests need it to exist under
        // target before they run.
        return Files.readAllBytes(new File("target/upgrade-v1.apk").toPath());
    }

    private File downloaded() {
        // The name is the package name, an underscore, the running version code plus one, then
        // .apk; for package a.b at version 5 that gives a.b_6.apk.
        return new File(RuntimeEnvironment.getApplication().getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS),
                RuntimeEnvironment.getApplication().getPackageName() + "_" + (AppUtils.getVersionCode() + 1) + ".apk");
    }

    /** Publishes a newer version with these bytes and checks by hand: the upgrade prompt shows. */
    private TextView checkAndShowPrompt(byte[] apk) throws Exception {
        // The published version is always one above the running one. The last flag is false, and
        // the later button is then expected to be visible.
        server.upgrade.publish(AppUtils.getVersionCode() + 1, apk, false);
        PluginManager.getPlugin(IUpgrade.class).checkUpgrade(false);
        // The dialog appears asynchronously, so the helper polls until its OK button exists in the
        // decor view.
        TestBackend.until(() -> decor.findViewById(R.id.upgrade_ok_btn) != null);
        return decor.findViewById(R.id.upgrade_ok_btn);
    }

    /** Taps "update" and waits until the download ends. */
    private void download(TextView okBtn) throws Exception {
        okBtn.performClick();
        // The wait ends on either the install label on the button or the failure text in the
        // status, so a failed download also returns and the caller asserts which outcome happened.
        TestBackend.until(() -> text(R.id.upgrade_ok_btn).equals("立即安装")
                || text(R.id.upgrade_status).equals("下载失败，请重试"));
    }

    private String text(int id) {
        return ((TextView) decor.findViewById(id)).getText().toString();
    }

    @Test
    public void aNewerVersionIsOffered() throws Exception {
        TextView okBtn = checkAndShowPrompt(newVersionApk());

        assertEquals("立即更新", okBtn.getText().toString());
        assertEquals(View.VISIBLE, decor.findViewById(R.id.upgrade_later_btn).getVisibility());
        // The check request carries the running version code in its vc query parameter.
        assertEquals(String.valueOf(AppUtils.getVersionCode()),
                server.received("/api/v1/force/update/clientVersion").get(0).query("vc"));
    }

    @Test
    public void theNewVersionIsDownloadedFromTheServer() throws Exception {
        download(checkAndShowPrompt(newVersionApk()));

        assertEquals("立即安装", text(R.id.upgrade_ok_btn));
        // Byte-for-byte equality shows the whole package was written, not just an empty file
        // created.
        assertArrayEquals(newVersionApk(), Files.readAllBytes(downloaded().toPath()));
    }

    @Test
    public void theDownloadedPackageGoesToTheInstaller() throws Exception {
        download(checkAndShowPrompt(newVersionApk()));

        decor.findViewById(R.id.upgrade_ok_btn).performClick();
        // The install intent is started some time after the tap, so the test peeks without
        // consuming it, then takes it.
        TestBackend.until(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The URI authority is the package name plus a fixed suffix, which places the file under
        // the SDK's provider. The read-grant flag lets the installer open it.
        assertEquals(RuntimeEnvironment.getApplication().getPackageName() + ".kwai.sdk.fileprovider",
                install.getData().getAuthority());
        assertTrue((install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
    }

    @Test
    public void aDownloadThatIsNotThisAppsPackageFailsAndIsDeleted() throws Exception {
        // These bytes download normally but are not a package, so they must fail the check that
        // follows the download.
        download(checkAndShowPrompt("not a package".getBytes("UTF-8")));
        // The download thread deletes the file after it has told the dialog.
        TestBackend.until(() -> !downloaded().exists());

        assertEquals("下载失败，请重试", text(R.id.upgrade_status));
        assertFalse(downloaded().exists());
    }

    @Test
    public void aManualCheckWithNoNewerVersionSaysSo() throws Exception {
        PluginManager.getPlugin(IUpgrade.class).checkUpgrade(false);

        // With nothing published, a manual check ends in a toast; a null button lookup shows that
        // no dialog was added.
        TestBackend.until(() -> "您当前已是最新版本".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(decor.findViewById(R.id.upgrade_ok_btn) == null);
    }
}
