/*
 * Declares a binder interface for a custom tabs service with two calls, warmup and newSession,
 * plus a client-side Proxy that turns each call into a synchronous Parcel transaction on a remote
 * IBinder. Each Proxy method writes the interface descriptor and then its argument. It sends
 * transaction code 2 for warmup or 3 for newSession, surfaces any exception recorded in the reply,
 * and reads back an int where nonzero means true.
 */
package customtabs;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import callback.ICustomTabsCallback;

public interface ICustomTabsService extends IInterface {
    boolean warmup();

    boolean newSession(final ICustomTabsCallback iCustomTabsCallback);

    public abstract static class Stub extends Binder implements ICustomTabsService
    {
        public static final int transactionCode = 0;

        public static final class Proxy implements ICustomTabsService
        {
            /**
             * Every transaction from this proxy goes to this binder, and asBinder hands the same
             * object back.
             */
            public IBinder remote;
            @Override
            public final boolean warmup() {
                try {
                    Parcel data = Parcel.obtain();
                    Parcel reply = Parcel.obtain();
                    try {
                        // The receiving side checks this descriptor before it reads the rest of
                        // the parcel, so both sides must use the same string.
                        data.writeInterfaceToken("android.support.customtabs.ICustomTabsService");
                        // The only payload after the descriptor is a single long of 0.
                        data.writeLong(0L);
                        if (!this.remote.transact(2, data, reply, 0)) {
                            int transactionCode = Stub.transactionCode;
                        }
                        // readException throws any exception the remote side wrote into the reply,
                        // so a remote failure reaches the caller instead of a false result.
                        reply.readException();
                        return reply.readInt() != 0;
                    }
                    finally {
                        // Both parcels go back to the pool here, whether the call returned or
                        // threw.
                        reply.recycle();
                        data.recycle();
                    }
                } catch (Throwable thrown) {
                    throw rethrow(thrown);
                }
            }

            @Override
            public final IBinder asBinder() {
                return this.remote;
            }

            @Override
            public final boolean newSession(final ICustomTabsCallback customTabsCallbackListener) {
                try {
                    Parcel data = Parcel.obtain();
                    Parcel reply = Parcel.obtain();
                    try {
                        data.writeInterfaceToken("android.support.customtabs.ICustomTabsService");
                        // The callback is passed as a binder reference, so the remote side can
                        // call back into this process through it.
                        data.writeStrongBinder(customTabsCallbackListener);
                        if (!this.remote.transact(3, data, reply, 0)) {
                            int transactionCode = Stub.transactionCode;
                        }
                        reply.readException();
                        return reply.readInt() != 0;
                    }
                    finally {
                        reply.recycle();
                        data.recycle();
                    }
                } catch (Throwable thrown) {
                    throw rethrow(thrown);
                }
            }

            public Proxy(final IBinder remote) {
                this.remote = remote;
            }

            // Rethrows checked exceptions such as RemoteException without wrapping them.
            @SuppressWarnings("unchecked")
            private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
                throw (T) thrown;
            }
        }
    }
}
