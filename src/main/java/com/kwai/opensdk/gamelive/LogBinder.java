/*
 * Defines a six-method Binder IPC contract for sending log payloads and page lifecycle events
 * between processes, plus a query for whether the last page remains. Stub decodes each transaction
 * in a fixed field order and calls the abstract method; Proxy encodes the arguments in that same
 * order, sends a synchronous transaction and reads the exception header, and for isLastPage also
 * reads a result. Booleans travel as ints (1 or 0), strings and byte arrays use Parcel's own
 * encodings. When transact returns false, Proxy hands the call to a default implementation stored
 * once through setDefaultImpl. Default is an in-process no-op whose query answers false.
 */
package com.kwai.opensdk.gamelive;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface LogBinder extends IInterface {
    /**
     * Takes one value of each basic Parcel type; the six fields are sent in declaration order.
     */
    void basicTypes(int anInt, long aLong, boolean aBoolean, float aFloat,
                    double aDouble, String aString) throws RemoteException;

    /**
     * Sends a byte payload together with a flag that travels as an int.
     */
    void log(boolean realTime, byte[] content) throws RemoteException;

    void beforePageCreate() throws RemoteException;

    void onPageCreate(String identify) throws RemoteException;

    void onPageDestroy(String identify) throws RemoteException;

    /**
     * The only method whose reply carries a value after the exception header.
     */
    boolean isLastPage() throws RemoteException;

    abstract class Stub extends Binder implements LogBinder {
        /**
         * Written first into every request by Proxy and checked by enforceInterface in onTransact;
         * both sides must agree on it.
         */
        private static final String DESCRIPTOR = "com.kwai.opensdk.gamelive.LogBinder";
        /**
         * Codes 1 to 6 must map to the same methods in both processes, or calls reach the wrong
         * handler.
         */
        static final int TRANSACTION_basicTypes = 1;
        static final int TRANSACTION_log = 2;
        static final int TRANSACTION_beforePageCreate = 3;
        static final int TRANSACTION_onPageCreate = 4;
        static final int TRANSACTION_onPageDestroy = 5;
        static final int TRANSACTION_isLastPage = 6;

        public Stub() {
            // Makes queryLocalInterface on this binder return this object for same-process
            // callers.
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Null in gives null out; a same-process binder returns the object itself; otherwise a
         * Proxy wraps the binder.
         */
        public static LogBinder asInterface(IBinder iBinder) {
            if (iBinder == null) {
                return null;
            }
            IInterface iInterface = iBinder.queryLocalInterface(DESCRIPTOR);
            if (iInterface != null && iInterface instanceof LogBinder) {
                return (LogBinder) iInterface;
            }
            return new Proxy(iBinder);
        }

        /**
         * Stores a default once: a null argument with nothing stored returns false, and a second
         * call after success throws regardless of the argument.
         */
        public static boolean setDefaultImpl(LogBinder logBinderImpl) {
            if (Proxy.sDefaultImpl == null) {
                if (logBinderImpl != null) {
                    Proxy.sDefaultImpl = logBinderImpl;
                    return true;
                }
            }
            else {
                throw new IllegalStateException("setDefaultImpl() called twice");
            }
            return false;
        }

        public static LogBinder getDefaultImpl() {
            return Proxy.sDefaultImpl;
        }

        public IBinder asBinder() {
            return this;
        }

        public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
                throws RemoteException {
            // Shared by two cases: it holds the decoded flag for log and the result of isLastPage.
            boolean value;
            switch (code) {
                case TRANSACTION_basicTypes:
                    data.enforceInterface(DESCRIPTOR);
                    // Reads must mirror Proxy.basicTypes exactly: int, long, int-as-boolean,
                    // float, double, string. Example: aBoolean true is written as 1, and 1 != 0
                    // reads back true; any nonzero int would also read true.
                    this.basicTypes(data.readInt(), data.readLong(),
                            data.readInt() != 0, data.readFloat(),
                            data.readDouble(), data.readString());
                    reply.writeNoException();
                    return true;
                case TRANSACTION_log:
                    data.enforceInterface(DESCRIPTOR);
                    value = data.readInt() != 0;
                    // createByteArray reads the length prefix and then that many bytes; a null
                    // array written by the proxy reads back as null.
                    this.log(value, data.createByteArray());
                    reply.writeNoException();
                    return true;
                case TRANSACTION_beforePageCreate:
                    data.enforceInterface(DESCRIPTOR);
                    this.beforePageCreate();
                    reply.writeNoException();
                    return true;
                case TRANSACTION_onPageCreate:
                    data.enforceInterface(DESCRIPTOR);
                    this.onPageCreate(data.readString());
                    reply.writeNoException();
                    return true;
                case TRANSACTION_onPageDestroy:
                    data.enforceInterface(DESCRIPTOR);
                    this.onPageDestroy(data.readString());
                    reply.writeNoException();
                    return true;
                case TRANSACTION_isLastPage:
                    data.enforceInterface(DESCRIPTOR);
                    // The result is computed before the header is written, so an exception from
                    // isLastPage propagates out of onTransact instead of being encoded here.
                    value = this.isLastPage();
                    reply.writeNoException();
                    // Written after the no-exception header, matching the order in which
                    // Proxy.isLastPage reads them.
                    reply.writeInt(value ? 1 : 0);
                    return true;
                case INTERFACE_TRANSACTION:
                    // Answers the framework's descriptor query; no token is checked on this code.
                    reply.writeString(DESCRIPTOR);
                    return true;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        private static class Proxy implements LogBinder {
            /**
             * One slot shared by every Proxy, written only by Stub.setDefaultImpl and read
             * whenever transact returns false.
             */
            public static LogBinder sDefaultImpl;

            private IBinder mRemote;

            Proxy(IBinder remote) {
                this.mRemote = remote;
            }

            public IBinder asBinder() {
                return this.mRemote;
            }

            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            public void basicTypes(int anInt, long aLong, boolean aBoolean, float aFloat, double aDouble,
                                   String aString) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    // The token must come before the arguments because enforceInterface reads it
                    // first.
                    data.writeInterfaceToken(DESCRIPTOR);

                    data.writeInt(anInt);
                    data.writeLong(aLong);
                    // Encodes the boolean as 1 or 0 for the readInt() != 0 check on the other
                    // side.
                    data.writeInt((aBoolean ? 1 : 0));
                    data.writeFloat(aFloat);
                    data.writeDouble(aDouble);
                    data.writeString(aString);

                    // Flags 0 wait for the reply; the default receives the original arguments, not
                    // the encoded parcel.
                    if (!this.mRemote.transact(TRANSACTION_basicTypes, data, reply, 0)
                            && Stub.getDefaultImpl() != null) {
                        Stub.getDefaultImpl().basicTypes(anInt, aLong, aBoolean,
                                aFloat, aDouble, aString);
                        return;
                    }
                    // Rethrows an exception encoded by the serving side, or returns after the
                    // no-exception header.
                    reply.readException();
                } finally {
                    // Runs on every path, including the early return to the default, so both
                    // pooled parcels are released.
                    reply.recycle();
                    data.recycle();
                }
            }

            public void log(boolean realTime, byte[] content) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(realTime ? 1 : 0);
                    // Writes a length prefix then the bytes, or a null marker for a null array,
                    // which createByteArray decodes.
                    data.writeByteArray(content);
                    if (!this.mRemote.transact(TRANSACTION_log, data, reply, 0)
                            && Stub.getDefaultImpl() != null) {
                        Stub.getDefaultImpl().log(realTime, content);
                        return;
                    }
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            public void beforePageCreate() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    if (!this.mRemote.transact(TRANSACTION_beforePageCreate, data, reply, 0)
                            && Stub.getDefaultImpl() != null) {
                        Stub.getDefaultImpl().beforePageCreate();
                        return;
                    }
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            public void onPageCreate(String identify) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // The identifier string is the only argument, read back with readString in
                    // onTransact.
                    data.writeString(identify);
                    if (!this.mRemote.transact(TRANSACTION_onPageCreate, data, reply, 0)
                            && Stub.getDefaultImpl() != null) {
                        Stub.getDefaultImpl().onPageCreate(identify);
                        return;
                    }
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            public void onPageDestroy(String identify) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(identify);
                    if (!this.mRemote.transact(TRANSACTION_onPageDestroy, data, reply, 0)
                            && Stub.getDefaultImpl() != null) {
                        Stub.getDefaultImpl().onPageDestroy(identify);
                        return;
                    }
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Returns the default's answer only when transact returns false and a default is set;
             * otherwise reads the exception header and then the result int.
             */
            public boolean isLastPage() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    if (!this.mRemote.transact(TRANSACTION_isLastPage, data, reply, 0)
                            && Stub.getDefaultImpl() != null) {
                        return Stub.getDefaultImpl().isLastPage();
                    }
                    reply.readException();
                    // Any nonzero int means true; onTransact writes 1 or 0.
                    return reply.readInt() != 0;
                } finally {
                    // Always releases both parcels, including on the early return and when
                    // readException throws.
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }

    /**
     * Every notification is ignored, isLastPage answers false and asBinder returns null, so it
     * serves only in-process, such as for setDefaultImpl.
     */
    class Default implements LogBinder {
        public void basicTypes(int anInt, long aLong, boolean aBoolean, float aFloat, double aDouble,
                               String aString) throws RemoteException {
        }

        public void log(boolean realTime, byte[] content) throws RemoteException {
        }

        public void beforePageCreate() throws RemoteException {
        }

        public void onPageCreate(String identify) throws RemoteException {
        }

        public void onPageDestroy(String identify) throws RemoteException {
        }

        public boolean isLastPage() throws RemoteException {
            return false;
        }

        public IBinder asBinder() {
            return null;
        }
    }
}
