/*
 * Carries the two calls over Binder. A caller wraps the service's IBinder with Stub.asInterface,
 * and each Proxy method writes the interface token, sends its transaction code, then reads any
 * remote exception and the result. On the service side, Stub.onTransact checks the token, calls
 * the implementation and writes a no-exception header before any result. Both processes must agree
 * on the descriptor and the transaction codes, since Proxy and Stub match on exactly these.
 */
package com.webank.mbank.securecheck;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * The emulator check service's interface across processes (as aidl would generate it):
 * isEmulator runs the check in the service's process, kill ends that process.
 */
public interface IEmulatorCheck extends IInterface {

    int isEmulator() throws RemoteException;

    void kill() throws RemoteException;

    abstract class Stub extends Binder implements IEmulatorCheck {
        /**
         * Proxy writes this string as the token and Stub checks it with enforceInterface; on a
         * mismatch, enforceInterface throws SecurityException.
         */
        private static final String DESCRIPTOR = "com.webank.mbank.securecheck.IEmulatorCheck";
        static final int TRANSACTION_isEmulator = IBinder.FIRST_CALL_TRANSACTION;
        /**
         * kill's code is the one after isEmulator's. Changing either code changes what the other
         * side expects.
         */
        static final int TRANSACTION_kill = IBinder.FIRST_CALL_TRANSACTION + 1;

        public Stub() {
            // Registers this object under the descriptor, so queryLocalInterface in the same
            // process returns it directly.
            attachInterface(this, DESCRIPTOR);
        }

        public static IEmulatorCheck asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            // In the service's own process the object itself comes back and calls skip the
            // parcels. In any other process a Proxy wraps the remote binder.
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            if (local instanceof IEmulatorCheck) {
                return (IEmulatorCheck) local;
            }
            return new Proxy(binder);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case TRANSACTION_isEmulator:
                    data.enforceInterface(DESCRIPTOR);
                    int result = isEmulator();
                    // The no-exception header must come before the result, because Proxy reads the
                    // header first and then the int.
                    reply.writeNoException();
                    reply.writeInt(result);
                    return true;
                case TRANSACTION_kill:
                    data.enforceInterface(DESCRIPTOR);
                    kill();
                    reply.writeNoException();
                    return true;
                default:
                    // Unknown codes, including the system's interface query, go to Binder's
                    // default handling.
                    return super.onTransact(code, data, reply, flags);
            }
        }

        private static class Proxy implements IEmulatorCheck {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public int isEmulator() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // Flags 0 make a blocking two-way call, so the reply is filled when transact
                    // returns.
                    remote.transact(TRANSACTION_isEmulator, data, reply, 0);
                    // Rethrows here any exception the service wrote into the reply.
                    reply.readException();
                    return reply.readInt();
                } finally {
                    // Both parcels go back to the pool even when transact or readException throws.
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void kill() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // The same two-way call as isEmulator, but the reply carries only the
                    // exception header.
                    remote.transact(TRANSACTION_kill, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
