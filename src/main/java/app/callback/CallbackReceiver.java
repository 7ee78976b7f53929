/*
 * Wraps a result callback so that it can be passed through a Parcel and invoked from the other
 * side of a binder. Writing an instance to a Parcel lazily creates a CallbackStub and writes it as
 * a strong binder. Reading it back builds a receiver whose send forwards through that binder into
 * the stub. The stub then runs onReceiveResult on the original object, posted to its handler when
 * there is one.
 */
package app.callback;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;
import android.support.v4.os.IResultReceiver;

import androidx.annotation.NonNull;
import androidx.annotation.RestrictTo;

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP_PREFIX)
@SuppressLint("BanParcelableUsage")
public class CallbackReceiver implements Parcelable {

    /**
     * Remote endpoint for send; set from the parcel on the reading side, or to a lazily created
     * local stub on the writing side.
     */
    IResultReceiver binder;

    CallbackReceiver(Parcel in) {
        // A receiver rebuilt from a parcel never dispatches locally, so send always takes the
        // binder branch.
        this.useHandler = false;
        this.handler = null;
        this.binder = IResultReceiver.Stub.asInterface(in.readStrongBinder());
    }

    public static final Creator<CallbackReceiver> CREATOR = new Parcelable.Creator<CallbackReceiver>() {
        public CallbackReceiver createFromParcel(Parcel in) {
            return new CallbackReceiver(in);
        }

        public CallbackReceiver[] newArray(int size) {
            return new CallbackReceiver[size];
        }
    };

    /**
     * When true, send runs the callback in-process instead of going through the binder.
     */
    final boolean useHandler;
    final Handler handler;

    protected void onReceiveResult(int resultCode, Bundle resultData) {
    }

    /**
     * A RemoteException from a dead or failed remote side is swallowed, so the caller never learns
     * the result was lost.
     */
    public void send(int resultCode, Bundle resultData) {
        if (this.useHandler) {
            Handler handler = this.handler;
            if (handler != null) {
                handler.post(this.new ResultRunnable(resultCode, resultData));
            } else {
                this.onReceiveResult(resultCode, resultData);
            }

        } else if (this.binder != null) {
            try {
                this.binder.send(resultCode, resultData);
            } catch (RemoteException ignored) {
            }
        }
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(@NonNull Parcel out, int flags) {
        // Synchronized so two concurrent writes cannot each create a stub; every parcel then
        // carries the same binder.
        synchronized(this) {
            // Create a local binder on first write so the remote side can call back into this receiver
            if (this.binder == null) {
                this.binder = this.new CallbackStub();
            }

            out.writeStrongBinder(this.binder.asBinder());
        }
    }

    class ResultRunnable implements Runnable {
        final int resultCode;
        final Bundle resultData;

        ResultRunnable(int resultCode, Bundle resultData) {
            this.resultCode = resultCode;
            this.resultData = resultData;
        }

        public void run() {
            CallbackReceiver.this.onReceiveResult(this.resultCode, this.resultData);
        }
    }

    /**
     * Incoming binder calls arrive here and are handed to the outer receiver's onReceiveResult.
     */
    class CallbackStub extends IResultReceiver.Stub {

        @Override
        public void send(int resultCode, Bundle resultData) {
            Handler handler = CallbackReceiver.this.handler;
            if (handler != null) {
                handler.post(CallbackReceiver.this.new ResultRunnable(resultCode, resultData));
            } else {
                CallbackReceiver.this.onReceiveResult(resultCode, resultData);
            }

        }
    }
}
