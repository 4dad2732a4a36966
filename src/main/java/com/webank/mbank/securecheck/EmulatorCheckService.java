/*
 * Hosts the native emulator check behind the IEmulatorCheck binder for
 * EmulatorCheck.isX86(Context, CheckCallback). isEmulator() runs EmulatorCheck.isX86() in the
 * service's process, and kill() stops the service and ends that process half a second later. The
 * caller calls isEmulator() before kill(), since the process exits soon after kill().
 */
package com.webank.mbank.securecheck;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import androidx.annotation.Nullable;

public class EmulatorCheckService extends Service {

    private static final String TAG = "EmulatorCheckService";

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // A new Stub is returned for each bind, and it holds no state of its own.
        return new IEmulatorCheck.Stub() {

            @Override
            public int isEmulator() throws RemoteException {
                Log.i(TAG, "start emulator check in different process: ");
                return EmulatorCheck.isX86();
            }

            @Override
            public void kill() throws RemoteException {
                Log.i(TAG, "start kill current emulator_check process(delay 500ms) ");
                // The exit is posted with a delay, so kill() returns to the binder caller before
                // System.exit(0) ends the whole process.
                EmulatorCheckService.this.stopSelf();
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        System.exit(0);
                    }
                }, 500);


            }
        };
    }

    /**
     * Created when the service is constructed, so it uses the looper of that thread, the main one
     * for services, to run the delayed exit.
     */
    private Handler mHandler = new Handler();
}
