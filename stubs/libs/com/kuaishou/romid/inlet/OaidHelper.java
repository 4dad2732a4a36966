// Stand-in for the closed OAID reader library's entry: asks the ROM id readers of the tree
// (the ZUI id service, then the fusion provider helper) on a worker thread and keeps the OAID.
package com.kuaishou.romid.inlet;

import android.content.Context;
import android.util.Log;

import com.kuaishou.romid.provider.fusion.OaidHelper2;
import com.kuaishou.romid.zui.ZuiDeviceidSupplier;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class OaidHelper {
    public static volatile String OAID = "";

    public static void fetch(final Context context) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                read(context);
            }
        }, "oaid-reader").start();
    }

    /** Reads the OAID on the calling thread, off the main one (the id service answers there), waiting up to 5 s. */
    public static void read(Context context) {
        IdSupplier zui = new ZuiDeviceidSupplier(context);
        IdSupplier supplier = zui.isSupported() ? zui : new OaidHelper2(context);
        final CountDownLatch done = new CountDownLatch(1);
        supplier.fetchId(new IdCallback() {
            @Override
            public void onSuccess(String id) {
                OAID = id;
                done.countDown();
            }

            @Override
            public void onError(String message) {
                Log.w("OaidHelper", "no OAID: " + message);
                done.countDown();
            }
        });
        try {
            done.await(5, TimeUnit.SECONDS);
        } catch (InterruptedException ignored) {
        }
    }
}
