/*
 * Checks device activation reporting against the local test server's /game/device/active route.
 * The first test flushes events twice and expects one activation, keyed by device id and carrying
 * the MD5 digest of the OAID. The second test starts without privacy consent, with an Android id
 * and a ROM id service installed. It expects nothing to be sent until consent, then the ROM OAID's
 * digest and a global id starting with DFP.
 */
package com.kwai.sdk.combus.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.provider.Settings;

import com.example.backend.StandInServer;
import com.kuaishou.romid.inlet.OaidHelper;
import com.kwai.component.KSecurityHelperTest;
import com.kwai.sdk.InnerSdk;
import com.kwai.sdk.TestBackend;
import com.kwai.sdk.combus.GlobalData2;
import com.kwai.sdk.combus.util.DeviceUtil;
import com.kwai.sdk.combus.util.SpUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class EventReporterTest {
    private StandInServer server;

    @After
    public void tearDown() {
        server.stop();
    }

    /** The device's activation reaches the server once, however often events are flushed. */
    @Test
    public void flushSendsTheActivationOnce() throws Exception {
        server = TestBackend.startSdk();
        // The OAID is set before the first flush so that the activation carries its digest.
        DeviceUtil.setOAID("oaid-1");

        EventReporter.flushEvents();
        TestBackend.until(() -> server.core.activations().size() == 1);
        // The SDK has taken the server's answer: the activation counts as sent.
        TestBackend.until(() -> SpUtils.getBoolean(GlobalData2.getContext(), "ks_open_sdk_store",
                "pref_key_active_report", false));
        // This flush runs after the sent flag is stored, so a repeat activation here would mean
        // the flag is ignored; idleFor gives any repeat request time to arrive.
        EventReporter.flushEvents();
        TestBackend.idleFor(300);

        // Counting raw requests rather than stored activations catches a repeat that the server's
        // map, keyed by device id, would merge.
        assertEquals(1, server.received("/game/device/active").size());
        assertEquals(DeviceUtil.getMd5Digest("oaid-1"),
                server.core.activations().get(DeviceUtil.getDeviceId(GlobalData2.getContext())));
    }

    /** Once privacy is agreed the security SDK answers the eGID and the ROM's OAID; the activation carries the OAID's digest. */
    @Test
    public void afterPrivacyTheActivationCarriesTheRomOaid() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718");
        KSecurityHelperTest.installRomIdService(app, "rom-oaid-2");
        // The static OAID is cleared so that the digest checked below can only come from the ROM
        // service installed above.
        OaidHelper.OAID = "";
        server = TestBackend.startSdkWithoutPrivacy();
        // Before consent nothing may be sent, even after the SDK has had time to run.
        TestBackend.idleFor(300);
        assertTrue(server.core.activations().isEmpty());

        // Agreeing is expected to trigger the activation with no flush call from the test.
        InnerSdk.setPrivacyAgree();
        TestBackend.until(() -> server.core.activations().size() == 1);
        assertEquals(DeviceUtil.getMd5Digest("rom-oaid-2"), server.core.activations().get(DeviceUtil.getDeviceId(app)));
        assertTrue(DeviceUtil.getGlobalId().startsWith("DFP"));
    }
}
