/*
 * Defines the binder contract for a post-message service, split into a receiving stub and a
 * sending proxy. IPostMessageServiceStub.onTransact checks the interface token, reads a callback
 * binder followed by either an optional Bundle or a string and an optional Bundle, then calls
 * onPostMessageChannel or postMessage. Both calls return nothing, so their replies hold only the
 * exception header. asInterface decides whether a caller gets the local object or a proxy around
 * the remote binder.
 */
package customtabs;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IPostMessageService extends IInterface {

    void onPostMessageChannel(ServiceCallback callback, Bundle bundle) throws RemoteException;

    void postMessage(ServiceCallback serviceCallback, String message, Bundle bundle) throws RemoteException;

    abstract class IPostMessageServiceStub extends Binder implements IPostMessageService {

        /**
         * Registering under the descriptor is what lets asInterface in the same process return
         * this object directly.
         */
        public IPostMessageServiceStub() {
            attachInterface(this, "android.support.customtabs.IPostMessageService");
        }

        /**
         * A null binder gives null; a matching local object is returned without parcels; any other
         * binder gets a new proxy.
         */
        public static IPostMessageService asInterface(IBinder iBinder) {
            if (iBinder == null) {
                return null;
            }
            IInterface queryLocalInterface = iBinder.queryLocalInterface("android.support.customtabs.IPostMessageService");
            if (queryLocalInterface != null && (queryLocalInterface instanceof IPostMessageService)) {
                return (IPostMessageService) queryLocalInterface;
            }
            return new IPostMessageServiceProxy(iBinder);
        }

        public IBinder asBinder() {
            return this;
        }

        /**
         * Fields are read in the order they were written; each nullable Bundle is preceded by an
         * int flag, where 0 means null.
         */
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            Bundle bundle;
            switch (code) {
                case IBinder.INTERFACE_TRANSACTION:
                    reply.writeString("android.support.customtabs.IPostMessageService");
                    return true;
                // Code 2 reads a callback binder and then an optional Bundle; the reply holds only
                // writeNoException.
                case 2:
                    Bundle bundle2;
                    data.enforceInterface("android.support.customtabs.IPostMessageService");
                    ServiceCallback callback = ServiceCallback.ServiceCallbackProxy.asInterface(data.readStrongBinder());
                    if (data.readInt() != 0) {
                        bundle2 = Bundle.CREATOR.createFromParcel(data);
                    } else {
                        bundle2 = null;
                    }
                    onPostMessageChannel(callback, bundle2);
                    reply.writeNoException();
                    return true;
                // Code 3 reads a callback binder, then the message string, then an optional
                // Bundle.
                case 3:
                    data.enforceInterface("android.support.customtabs.IPostMessageService");
                    ServiceCallback callback2 = ServiceCallback.ServiceCallbackProxy.asInterface(data.readStrongBinder());
                    String readString = data.readString();
                    if (data.readInt() != 0) {
                        bundle = Bundle.CREATOR.createFromParcel(data);
                    } else {
                        bundle = null;
                    }
                    postMessage(callback2, readString, bundle);
                    reply.writeNoException();
                    return true;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        /**
         * Holds the remote binder, which asBinder returns.
         */
        private static class IPostMessageServiceProxy implements IPostMessageService {
            private IBinder binder;

            IPostMessageServiceProxy(IBinder iBinder) {
                this.binder = iBinder;
            }

            public void onPostMessageChannel(ServiceCallback callback, Bundle bundle) throws RemoteException {
                throw new UnsupportedOperationException();
            }

            public void postMessage(ServiceCallback serviceCallback, String message, Bundle bundle) throws RemoteException {
                throw new UnsupportedOperationException();
            }

            /**
             * Returning the wrapped binder lets the proxy be passed on as the original remote
             * object.
             */
            public IBinder asBinder() {
                return this.binder;
            }
        }

    }
}
