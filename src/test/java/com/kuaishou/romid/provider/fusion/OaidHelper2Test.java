/*
 * Tests OaidHelper2 against a Binder registered for the provider's service component, which
 * answers the id call as a remote process would. fetch runs the helper on a worker thread while
 * this thread idles the main looper, so work posted there is delivered. One test reads the id and
 * then gets it again from IdCache with the provider gone. The other checks the error when no
 * provider package is installed.
 */
package com.kuaishou.romid.provider.fusion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.pm.PackageInfo;
import android.os.Binder;
import android.os.Looper;
import android.os.Parcel;

import com.kuaishou.romid.inlet.IdCallback;
import com.kwai.sdkfusion.oaid.BoundIdClient;
import com.kwai.sdkfusion.oaid.IdCache;
import com.kwai.sdkfusion.oaid.IdUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class OaidHelper2Test {
    /**
     * The provider package name comes from IdUtils.decode. The first test installs a package of
     * this name and binds its IdService.
     */
    private static final String PRIMARY = IdUtils.decode("Y29tLmhleXRhcC5vcGVuaWQ=");

    /** The ROM's id provider as another process answers it. */
    static class IdProvider extends Binder {
        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
            // The parcel is read in the client's order: interface token, caller package, one
            // unused string, then the key. The reply is the no-exception header followed by the id
            // string.
            data.enforceInterface(BoundIdClient.DESCRIPTOR);
            String caller = data.readString();
            data.readString();
            String key = data.readString();
            reply.writeNoException();
            // For key OUID and the app package as caller, the reply is oaid-OUID-for- plus the
            // package name, which the first test expects.
            reply.writeString("oaid-" + key + "-for-" + caller);
            return true;
        }
    }

    static class Result implements IdCallback {
        volatile String id;
        volatile String error;

        @Override
        public void onSuccess(String id) {
            this.id = id;
        }

        @Override
        public void onError(String message) {
            error = message;
        }
    }

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Emptying the shared cache keeps an id fetched by one test from satisfying another.
        IdCache.getInstance().entries.clear();
    }

    /** The helper refuses the main thread, so it runs on a worker while this thread serves the looper. */
    private Result fetch() throws InterruptedException {
        final Result result = new Result();
        Thread worker = new Thread(() -> new OaidHelper2(app).fetchId(result));
        worker.start();
        // Joining in 10 ms steps lets this thread keep running main-looper tasks while the worker
        // is waiting on them.
        while (worker.isAlive()) {
            shadowOf(Looper.getMainLooper()).idle();
            worker.join(10);
        }
        return result;
    }

    @Test
    public void readsTheOaidFromTheRomProvider() throws Exception {
        PackageInfo info = new PackageInfo();
        info.packageName = PRIMARY;
        info.versionCode = 1;
        shadowOf(app.getPackageManager()).installPackage(info);
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(PRIMARY, "IdService"), new IdProvider());
        Result result = fetch();
        assertEquals("oaid-OUID-for-" + app.getPackageName(), result.id);

        // within its validity the id comes from the cache, even with the provider gone
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(PRIMARY, "IdService"), null);
        // Binding now yields no binder, so an equal id here can only come from IdCache.
        assertEquals(result.id, fetch().id);
    }

    @Test
    public void reportsNotSupportedWithoutProvider() throws Exception {
        Result result = fetch();
        assertNull(result.id);
        // With no provider installed, the helper reports not support and leaves the id null.
        assertEquals("not support", result.error);
    }
}
