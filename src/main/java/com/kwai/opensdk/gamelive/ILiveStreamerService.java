/*
 * Defines a four-command Binder IPC contract for controlling a stream (start, stop, pause,
 * resume), none of which take arguments or return values. On the serving side, Stub receives
 * transactions and dispatches each code to the matching abstract method. On the calling side,
 * Proxy writes the interface token, sends a synchronous transaction and rethrows any exception the
 * remote side reported. When a transaction is not handled, Proxy falls back to a process-wide
 * default implementation, which setDefaultImpl accepts once. Default is a no-op implementation
 * with no binder.
 */
package com.kwai.opensdk.gamelive;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface ILiveStreamerService extends IInterface {
    void startStream() throws RemoteException;

    void stop() throws RemoteException;

    void pause() throws RemoteException;

    void resume() throws RemoteException;

    abstract class Stub extends Binder implements ILiveStreamerService {
        /**
         * Proxy writes this token before every call, and onTransact checks it with
         * enforceInterface, so both ends must use the same string.
         */
        private static final String DESCRIPTOR = "com.kwai.opensdk.gamelive.ILiveStreamerService";
        /**
         * Both processes must map these codes to the same methods; a mismatch dispatches a call to
         * the wrong method or to super.onTransact.
         */
        static final int TRANSACTION_startStream = 1;
        static final int TRANSACTION_stop = 2;
        static final int TRANSACTION_pause = 3;
        static final int TRANSACTION_resume = 4;

        public Stub() {
            // Registering the local interface lets queryLocalInterface return this object when the
            // caller is in the same process.
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * A null binder yields null; a binder from the same process yields the object itself, so
         * calls run directly without parceling; any other binder is wrapped in a new Proxy.
         */
        public static ILiveStreamerService asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface localInterface = binder.queryLocalInterface(DESCRIPTOR);
            if (localInterface != null && localInterface instanceof ILiveStreamerService) {
                return (ILiveStreamerService) localInterface;
            }
            return new Proxy(binder);
        }

        /**
         * Accepts one default: a null argument with none set returns false, and any call after one
         * succeeded throws, even with a null argument.
         */
        public static boolean setDefaultImpl(ILiveStreamerService impl) {
            if (Proxy.sDefaultImpl == null) {
                if (impl != null) {
                    Proxy.sDefaultImpl = impl;
                    return true;
                }
            }
            else {
                throw new IllegalStateException("setDefaultImpl() called twice");
            }
            return false;
        }

        public static ILiveStreamerService getDefaultImpl() {
            return Proxy.sDefaultImpl;
        }

        public IBinder asBinder() {
            return this;
        }

        /**
         * Each known code checks the token, runs the method and writes the no-exception header
         * that Proxy's readException expects; unknown codes go to Binder's own handling.
         */
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case TRANSACTION_startStream:
                    data.enforceInterface(DESCRIPTOR);
                    this.startStream();
                    reply.writeNoException();
                    return true;
                case TRANSACTION_stop:
                    data.enforceInterface(DESCRIPTOR);
                    this.stop();
                    reply.writeNoException();
                    return true;
                case TRANSACTION_pause:
                    data.enforceInterface(DESCRIPTOR);
                    this.pause();
                    reply.writeNoException();
                    return true;
                case TRANSACTION_resume:
                    data.enforceInterface(DESCRIPTOR);
                    this.resume();
                    reply.writeNoException();
                    return true;
                case INTERFACE_TRANSACTION:
                    // Answers the framework's descriptor query without checking a token, since the
                    // caller has none yet.
                    reply.writeString(DESCRIPTOR);
                    return true;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        private static class Proxy implements ILiveStreamerService {
            private IBinder mRemote;

            Proxy(IBinder binder) {
                this.mRemote = binder;
            }

            public IBinder asBinder() {
                return this.mRemote;
            }

            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            /**
             * Flags 0 make the transaction wait for the reply; the default implementation is used
             * only when transact returns false and a default was set.
             */
            public void startStream() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    if (!this.mRemote.transact(TRANSACTION_startStream, data, reply, 0)
                            && Stub.getDefaultImpl() != null) {
                        Stub.getDefaultImpl().startStream();
                        return;
                    }
                    // Rethrows an exception the serving side wrote into the reply, or returns when
                    // it wrote the no-exception header.
                    reply.readException();
                } finally {
                    // Runs on every path, including the early return to the default, so both
                    // pooled parcels are always released.
                    reply.recycle();
                    data.recycle();
                }
            }

            public void stop() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    if (!this.mRemote.transact(TRANSACTION_stop, data, reply, 0)
                            && Stub.getDefaultImpl() != null) {
                        Stub.getDefaultImpl().stop();
                        return;
                    }
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            public void pause() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    if (!this.mRemote.transact(TRANSACTION_pause, data, reply, 0)
                            && Stub.getDefaultImpl() != null) {
                        Stub.getDefaultImpl().pause();
                        return;
                    }
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            public void resume() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    if (!this.mRemote.transact(TRANSACTION_resume, data, reply, 0)
                            && Stub.getDefaultImpl() != null) {
                        Stub.getDefaultImpl().resume();
                        return;
                    }
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Shared by all Proxy instances and written only through Stub.setDefaultImpl.
             */
            public static ILiveStreamerService sDefaultImpl;
        }
    }

    /**
     * Every command does nothing and asBinder returns null, so it works only in-process, for
     * example as the argument to setDefaultImpl.
     */
    class Default implements ILiveStreamerService {
        public void startStream() throws RemoteException {
        }

        public void stop() throws RemoteException {
        }

        public void pause() throws RemoteException {
        }

        public void resume() throws RemoteException {
        }

        public IBinder asBinder() {
            return null;
        }
    }
}
