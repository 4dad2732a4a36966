/*
 * Checks KSecurityHelper's init flow through a callback, its timeout and failure codes, and
 * reading the OAID from a ROM device-id service. Each test runs with a fixed Android ID and with
 * DfpClient's server pointed at a local port, which is restored afterward. init reports to a
 * Result, which records either the egid or the error. Tests wait by idling the main looper in real
 * time, so the 3-second timeout scheduled on it stays pending until a test moves the clock.
 */
package com.kwai.component;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.IBinder;
import android.os.Looper;
import android.provider.Settings;

import com.kuaishou.dfp.KDfp;
import com.kuaishou.dfp.collect.DfpClient;
import com.kuaishou.romid.inlet.OaidHelper;
import com.kuaishou.romid.zui.DeviceidStub;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class KSecurityHelperTest {

    /**
     * Records the callback's answers; the fields are volatile because the test polls them while
     * answers may be set from another thread, and agree is what isPrivacyAgree reports.
     */
    static class Result implements KSecurityHelper.OnSecurityCallBack {
        final boolean agree;
        volatile String gid;
        volatile Integer code;
        volatile String message;

        Result(boolean agree) {
            this.agree = agree;
        }

        @Override
        public void onSuccess(String gid) {
            this.gid = gid;
        }

        @Override
        public void onError(int errorCode, String errorMessage) {
            code = errorCode;
            message = errorMessage;
        }

        @Override
        public boolean isPrivacyAgree() {
            return agree;
        }

        /**
         * Done once either a gid or an error code has arrived.
         */
        boolean done() {
            return gid != null || code != null;
        }
    }

    private Context context;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        Settings.Secure.putString(context.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718");
        // the device-id flow KDfp starts asks a local address where no id server listens
        DfpClient.serverUrl = "http://127.0.0.1:1";
    }

    @After
    public void tearDown() {
        DfpClient.serverUrl = DfpClient.DEFAULT_SERVER_URL;
    }

    /** Runs what is due on the main looper, without moving its clock (the 3 s timeout stays ahead), until done or 30 s. */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Polls every 10 ms for up to 30 s of wall time; idle() runs only tasks already due, so
        // delayed ones such as the timeout stay queued.
        for (long end = System.currentTimeMillis() + 30000; !done.getAsBoolean() && System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    @Test
    public void initAnswersWithAnEGidAndNoLaterTimeout() throws Exception {
        Result result = new Result(true);
        KSecurityHelper.getInstance().init(context, "app-1", "did-1", result);
        waitFor(result::done);
        // The egid is expected to start with DFP and be 67 characters long in all.
        assertTrue(result.gid, result.gid.startsWith("DFP") && result.gid.length() == 67);
        // Moving the clock 4 s, past the 3 s timeout, must not add an error after success.
        shadowOf(Looper.getMainLooper()).idleFor(4, TimeUnit.SECONDS);
        assertNull(result.code);
    }

    @Test
    public void withoutConsentTheEGidWaitsAndTheTimeoutAnswers() throws Exception {
        Result result = new Result(false);
        KSecurityHelper.getInstance().init(context, "app-1", "did-1", result);
        // Without consent, background work gets 200 ms, and no error is expected yet.
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(result.code);
        // Moving the clock exactly 3 s fires the timeout: code -1 and "time out...", with no egid.
        shadowOf(Looper.getMainLooper()).idleFor(3, TimeUnit.SECONDS);
        assertEquals(Integer.valueOf(-1), result.code);
        assertEquals("time out...", result.message);
        assertNull(result.gid);
    }

    @Test
    public void failuresReachTheCallback() throws Exception {
        Result noContext = new Result(true);
        // A null context is expected to answer 1001.
        KSecurityHelper.getInstance().init(null, "app-1", "did-1", noContext);
        waitFor(noContext::done);
        assertEquals(Integer.valueOf(1001), noContext.code);

        Result noDid = new Result(true);
        // An empty device id is expected to fail with -1 and a message starting "onSecuriySuccess
        // context".
        KSecurityHelper.getInstance().init(context, "app-1", "", noDid);
        waitFor(noDid::done);
        assertEquals(Integer.valueOf(-1), noDid.code);
        assertTrue(noDid.message.startsWith("onSecuriySuccess context"));
    }

    /** The device's ROM id service, answering oaid. */
    public static void installRomIdService(Context context, final String oaid) {
        PackageInfo info = new PackageInfo();
        // A package with the ROM service's name is installed and its component bound to the stub,
        // so a bind to that service receives this stub.
        info.packageName = "com.zui.deviceidservice";
        shadowOf(context.getPackageManager()).installPackage(info);
        shadowOf((Application) context).setComponentNameAndServiceForBindService(
                new ComponentName("com.zui.deviceidservice", "com.zui.deviceidservice.DeviceidService"),
                new DeviceidStub() {
                    @Override
                    public String getDeviceId() {
                        return oaid;
                    }

                    @Override
                    public boolean isSupported() {
                        return true;
                    }

                    @Override
                    public IBinder asBinder() {
                        // The stub is its own binder, so the binding side gets the same object
                        // back.
                        return this;
                    }
                });
    }

    @Test
    public void oaidComesFromTheRomIdService() throws Exception {
        installRomIdService(context, "rom-oaid-1");
        // OaidHelper.OAID is a shared static; it is emptied first so the wait below sees only the
        // value this call fetches.
        OaidHelper.OAID = "";
        KSecurityHelper.getOaId(context);
        waitFor(() -> !OaidHelper.OAID.isEmpty());
        // The OAID read through KDfp is expected to match what the service returned.
        assertEquals("rom-oaid-1", KDfp.getOAID());
    }
}
