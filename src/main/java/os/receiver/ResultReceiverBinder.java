/*
 * Defines a one-method Binder interface that delivers an int result code and an optional Bundle,
 * following the AIDL stub and proxy pattern. Stub is the receiving side: it registers itself under
 * DESCRIPTOR and unpacks transaction 1 into sendResult. Proxy is the sending side: it marshals the
 * arguments and transacts one-way, so the caller does not wait for the receiver. asInterface picks
 * between them by whether the binder has a local implementation.
 */
package os.receiver;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

public interface ResultReceiverBinder extends IInterface {
    /**
     * Both sides must use this exact token, because onTransact checks it with enforceInterface.
     */
    String DESCRIPTOR = "android$support$v4$os$IResultReceiver".replace('$', '.');

    void sendResult(int resultCode, Bundle resultData) throws RemoteException;

    class ParcelUtils {
        private static <T> T readParcelable(Parcel parcel, Parcelable.Creator<T> creator) {
            // A leading int flags presence: 0 means null, matching the 0 or 1 that Proxy writes
            // before the Bundle.
            if (parcel.readInt() != 0) {
                return creator.createFromParcel(parcel);
            }
            return null;
        }
    }

    abstract class Stub extends Binder implements ResultReceiverBinder {
        private static class Proxy implements ResultReceiverBinder {
            private IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return this.remote;
            }

            @Override
            public void sendResult(int resultCode, Bundle resultData) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(ResultReceiverBinder.DESCRIPTOR);
                    data.writeInt(resultCode);
                    if (resultData != null) {
                        data.writeInt(1);
                        resultData.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    // Code 1 must match the code onTransact dispatches to sendResult; FLAG_ONEWAY
                    // with a null reply returns without waiting.
                    this.remote.transact(1, data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    // Recycling in finally returns the parcel to the pool even when transact
                    // throws.
                    data.recycle();
                }
            }
        }

        public Stub() {
            attachInterface(this, ResultReceiverBinder.DESCRIPTOR);
        }

        public static ResultReceiverBinder asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface localInterface = binder.queryLocalInterface(ResultReceiverBinder.DESCRIPTOR);
            // A binder from another process has no local interface, so calls go through a Proxy;
            // an in-process stub is returned directly and called without marshalling.
            if (localInterface == null || !(localInterface instanceof ResultReceiverBinder)) {
                return new Proxy(binder);
            }
            return (ResultReceiverBinder) localInterface;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // Only call transactions carry the interface token; enforceInterface throws
            // SecurityException when the token differs.
            if (code >= IBinder.FIRST_CALL_TRANSACTION && code <= IBinder.LAST_CALL_TRANSACTION) {
                data.enforceInterface(ResultReceiverBinder.DESCRIPTOR);
            }
            // The interface transaction is answered with the descriptor.
            if (code != IBinder.INTERFACE_TRANSACTION) {
                if (code != 1) {
                    // Unknown codes fall through to Binder's default handling.
                    return super.onTransact(code, data, reply, flags);
                }
                sendResult(data.readInt(), ParcelUtils.readParcelable(data, Bundle.CREATOR));
                return true;
            }
            // Answers interface queries with the descriptor.
            reply.writeString(ResultReceiverBinder.DESCRIPTOR);
            return true;
        }
    }
}
