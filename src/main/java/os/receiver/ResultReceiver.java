/*
 * Parcelable carrier for result callbacks across Binder. Writing it to a parcel creates a
 * BinderReceiver stub on first use and writes that stub's binder. Reading one back wraps the
 * binder through asInterface. Incoming sendResult calls are posted to the handler when there is
 * one, or else run onReceiveResult on the calling thread; subclasses override onReceiveResult to
 * act on results.
 */
package os.receiver;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcel;
import android.os.Parcelable;

@SuppressLint({"BanParcelableUsage"})
public class ResultReceiver implements Parcelable {
    public static final Creator<ResultReceiver> CREATOR = new Creator<ResultReceiver>() {
        @Override
        public ResultReceiver createFromParcel(Parcel parcel) {
            return new ResultReceiver(parcel);
        }

        @Override
        public ResultReceiver[] newArray(int size) {
            return new ResultReceiver[size];
        }
    };

    class ResultRunnable implements Runnable {
        final int resultCode;
        final Bundle resultData;

        ResultRunnable(int resultCode, Bundle resultData) {
            this.resultCode = resultCode;
            this.resultData = resultData;
        }

        @Override
        public void run() {
            ResultReceiver.this.onReceiveResult(this.resultCode, this.resultData);
        }
    }

    final Handler handler;
    final boolean local;
    ResultReceiverBinder receiver;

    class BinderReceiver extends ResultReceiverBinder.Stub {
        @Override
        public void sendResult(int resultCode, Bundle resultData) {
            if (handler != null) {
                // Posting moves the callback onto the handler's thread instead of the Binder
                // thread.
                handler.post(new ResultRunnable(resultCode, resultData));
            } else {
                ResultReceiver.this.onReceiveResult(resultCode, resultData);
            }
        }
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    protected void onReceiveResult(int resultCode, Bundle resultData) {
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // The lock ensures concurrent writes create only one stub and all write the same binder.
        synchronized (this) {
            if (this.receiver == null) {
                // Created only when first parcelled; an instance read from a parcel already holds
                // the remote interface, so it re-sends that binder.
                this.receiver = new BinderReceiver();
            }
            parcel.writeStrongBinder(this.receiver.asBinder());
        }
    }

    ResultReceiver(Parcel parcel) {
        // An instance read from a parcel has no handler and is not local.
        this.local = false;
        this.handler = null;
        this.receiver = ResultReceiverBinder.Stub.asInterface(parcel.readStrongBinder());
    }
}
