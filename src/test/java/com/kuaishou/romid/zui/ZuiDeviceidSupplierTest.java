/*
 * Tests ZuiDeviceidSupplier with a Binder registered for the ROM id service component. The Binder
 * answers raw transactions by code, with no local interface. isSupported follows whether the
 * service package is installed. fetchId reports the id through IdCallback, or an error when the
 * service's support call returns false.
 */
package com.kuaishou.romid.zui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.pm.PackageInfo;
import android.os.Binder;
import android.os.IBinder;
import android.os.Looper;
import android.os.Parcel;

import com.kuaishou.romid.inlet.IdCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ZuiDeviceidSupplierTest {

    /** The ROM's id service as another process answers it: raw transactions, no local interface. */
    static class RomIdService extends Binder {
        final boolean supported;

        RomIdService(boolean supported) {
            this.supported = supported;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
            // A transaction written under another descriptor throws here, so the supplier must
            // write this interface token first.
            data.enforceInterface("com.zui.deviceidservice.IDeviceidInterface");
            reply.writeNoException();
            // FIRST_CALL_TRANSACTION answers the id, and FIRST_CALL_TRANSACTION + 2 answers the
            // support flag as 1 or 0. Any other code returns false, which marks the transaction
            // unhandled.
            if (code == IBinder.FIRST_CALL_TRANSACTION) {
                reply.writeString("zui-oaid-42");
            } else if (code == IBinder.FIRST_CALL_TRANSACTION + 2) {
                reply.writeInt(supported ? 1 : 0);
            } else {
                return false;
            }
            return true;
        }
    }

    static class Result implements IdCallback {
        /**
         * Plain fields suffice because fetchId and the looper idle that delivers the callback both
         * run on the test thread.
         */
        String id;
        String error;

        @Override
        public void onSuccess(String id) {
            this.id = id;
        }

        @Override
        public void onError(String message) {
            error = message;
        }
    }

    private Result fetch(Application app, boolean supported) {
        // The binder is registered even in the unsupported test. There the error comes from the
        // support call returning 0, not from a failed bind.
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName("com.zui.deviceidservice", "com.zui.deviceidservice.DeviceidService"),
                new RomIdService(supported));
        Result result = new Result();
        new ZuiDeviceidSupplier(app).fetchId(result);
        // Runs the service-connection work the bind posted to the main looper; the result is
        // filled only after this.
        shadowOf(Looper.getMainLooper()).idle();
        return result;
    }

    @Test
    public void readsTheOaidFromTheRomService() {
        Application app = RuntimeEnvironment.getApplication();
        PackageInfo info = new PackageInfo();
        info.packageName = "com.zui.deviceidservice";
        shadowOf(app.getPackageManager()).installPackage(info);
        ZuiDeviceidSupplier supplier = new ZuiDeviceidSupplier(app);
        assertTrue(supplier.isSupported());
        Result result = fetch(app, true);
        assertEquals("zui-oaid-42", result.id);
    }

    @Test
    public void reportsNotSupported() {
        Application app = RuntimeEnvironment.getApplication();
        // Without the package installed, isSupported is false. fetchId still binds and receives
        // support flag 0.
        assertFalse(new ZuiDeviceidSupplier(app).isSupported());
        Result result = fetch(app, false);
        assertNull(result.id);
        assertEquals("IDeviceidInterface#isSupport return false", result.error);
    }
}
