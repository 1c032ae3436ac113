/*
 * Receives a remote call on this binder: the Stub's onTransact checks the interface token, unpacks
 * the arguments and passes the package name and success flag to a subclass's onRemoveCompleted.
 */
package com.pelneFen.shopgkd;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/** Binder callback told when the system has finished freeing cache storage (as AIDL generates it). */
public interface IPackageDataObserver extends IInterface {

    void onRemoveCompleted(String packageName, boolean succeeded) throws RemoteException;

    abstract class Stub extends Binder implements IPackageDataObserver {
        private static final String DESCRIPTOR = "android.content.pm.IPackageDataObserver";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // Only FIRST_CALL_TRANSACTION is onRemoveCompleted; every other code goes to Binder's
            // default handling.
            if (code != FIRST_CALL_TRANSACTION) {
                return super.onTransact(code, data, reply, flags);
            }
            data.enforceInterface(DESCRIPTOR);
            // Arguments must be read in the caller's write order: a string, then an int where any
            // nonzero value means true.
            onRemoveCompleted(data.readString(), data.readInt() != 0);
            return true;
        }
    }
}
