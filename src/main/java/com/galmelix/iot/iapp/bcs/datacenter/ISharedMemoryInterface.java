/*
 * A hand-written binder interface with one call, which returns a ParcelFileDescriptor for an
 * address name and a write flag. Stub decodes incoming transactions and calls the implementation's
 * getParcelFileDescriptor. It writes the descriptor into the reply, preceded by a 1 when a
 * descriptor is present and a 0 when it is null. The descriptor string must match on both sides.
 */
package com.galmelix.iot.iapp.bcs.datacenter;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.ParcelFileDescriptor;
import android.os.Parcelable;
import android.os.RemoteException;

public interface ISharedMemoryInterface extends IInterface {
    ParcelFileDescriptor getParcelFileDescriptor(String addressName, boolean isWrited) throws RemoteException;

    abstract class Stub extends Binder implements ISharedMemoryInterface {

        public Stub() {
            // Registers this object under the descriptor so that a caller in the same process gets
            // it back directly.
            this.attachInterface(this, "com.galmelix.iot.iapp.bcs.datacenter.ISharedMemoryInterface");
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flag) throws RemoteException {
            switch (code) {
                default:
                    // Unknown codes go to Binder, which handles its own standard transactions.
                    return super.onTransact(code, data, reply, flag);
                case IBinder.INTERFACE_TRANSACTION:
                    reply.writeString("com.galmelix.iot.iapp.bcs.datacenter.ISharedMemoryInterface");
                    return true;
                // The request format is the interface token, then the address string, then an int
                // where any non-zero value means write.
                case IBinder.FIRST_CALL_TRANSACTION:
                    data.enforceInterface("com.galmelix.iot.iapp.bcs.datacenter.ISharedMemoryInterface");
                    String addressName = data.readString();
                    boolean isWrited = data.readInt() != 0;
                    ParcelFileDescriptor pfd = this.getParcelFileDescriptor(addressName, isWrited);
                    // The reply starts with a no-exception header, which callers must read before
                    // the presence int.
                    reply.writeNoException();
                    if (pfd != null) {
                        reply.writeInt(1);
                        // With PARCELABLE_WRITE_RETURN_VALUE, a ParcelFileDescriptor closes its
                        // own descriptor once it has been written into the reply.
                        pfd.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
            }
        }

    }
}
