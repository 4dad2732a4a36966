/*
 * Checks that DeviceUtil gives no device id and a Null ROM before privacy consent, and a stable id
 * after it. The same id must come back after a simulated restart, first from the all_in_sdk prefs
 * and, once those are cleared, from the .deviceid file in the SDK directory. restart() clears the
 * private static cachedDeviceId by reflection.
 */
package com.kwai.sdk.combus.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;

import org.robolectric.RuntimeEnvironment;

import com.kwai.sdk.InnerSdk;
import com.kwai.sdk.combus.GlobalData2;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DeviceUtilTest {

    @Test
    public void deviceIdNeedsConsentAndSurvivesARestart() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        GlobalData2.setApplication(app);
        // Storage permissions are granted so that the id file in the SDK directory can be written
        // and read back.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);

        assertEquals("", DeviceUtil.getDeviceId(app));
        assertEquals("Null", DeviceUtil.getDeviceRom());

        InnerSdk.setPrivacyAgree();
        String id = DeviceUtil.getDeviceId(app);
        assertFalse(id.isEmpty());
        assertEquals(id, DeviceUtil.getDeviceId(app));

        // A restart drops the memory copy: the id comes back from prefs, then from the id file.
        restart();
        assertEquals(id, DeviceUtil.getDeviceId(app));
        restart();
        app.getSharedPreferences("all_in_sdk", 0).edit().clear().commit();
        // The file holds the id as plain UTF-8 text, the same value the call returns.
        assertEquals(id, new String(Files.readAllBytes(new File(AppUtils.SDK_DIR, ".deviceid").toPath()), "UTF-8"));
        assertEquals(id, DeviceUtil.getDeviceId(app));
    }

    private static void restart() throws Exception {
        // Resets the private static in-memory copy, so the next call has to recover the id from
        // storage.
        Field cached = DeviceUtil.class.getDeclaredField("cachedDeviceId");
        cached.setAccessible(true);
        cached.set(null, "");
    }
}
