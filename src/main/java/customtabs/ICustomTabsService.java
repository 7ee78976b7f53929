/*
 * Defines the binder contract for a custom tabs service: a stub that receives calls and a proxy
 * that makes them. On the service side, a transaction arrives at CustomTabsServiceStub.onTransact,
 * which checks the interface token, reads the arguments in a fixed order, calls the matching
 * abstract method and writes the reply. On the client side, asInterface returns the local object
 * when one is registered in the same process, or wraps the remote binder in
 * CustomTabsServiceProxy, which builds parcels for newSession and warmup. Both sides use the same
 * format: each nullable Uri or Bundle is preceded by an int flag, 0 for null, and each reply
 * starts with an exception header followed by the result.
 */
package customtabs;

import android.net.Uri;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

import java.util.List;

public interface ICustomTabsService extends IInterface {
    /**
     * The proxy turns the reply int into a boolean, so any nonzero value means true.
     */
    boolean newSession(ServiceCallback callback) throws RemoteException;
    boolean warmup(long flags) throws RemoteException;

    abstract class CustomTabsServiceStub extends Binder implements ICustomTabsService {

        /**
         * Registering this object under the descriptor lets queryLocalInterface find it, so
         * callers in the same process get it back directly from asInterface.
         */
        public CustomTabsServiceStub() {
            attachInterface(this, "android.support.customtabs.ICustomTabsService");
        }

        /**
         * A null binder gives null. A local object that implements this interface is returned as
         * is, so no parcels are used. Any other binder is wrapped in a new proxy on every call.
         */
        public static ICustomTabsService asInterface(IBinder iBinder) {
            if (iBinder == null) {
                return null;
            }
            IInterface queryLocalInterface = iBinder.queryLocalInterface("android.support.customtabs.ICustomTabsService");
            // The instanceof check keeps a local object that was registered under this descriptor
            // but has another type from being cast.
            if (queryLocalInterface != null && (queryLocalInterface instanceof ICustomTabsService)) {
                return (ICustomTabsService) queryLocalInterface;
            }
            return new CustomTabsServiceProxy(iBinder);
        }

        public IBinder asBinder() {
            return this;
        }

        /**
         * Each case must read the fields in exactly the order the caller wrote them, because a
         * Parcel is read sequentially; a single misread flag shifts every field after it.
         * enforceInterface checks the caller's interface token before anything else is read.
         */
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                // This answers a descriptor query; it carries no token, so none is checked.
                case IBinder.INTERFACE_TRANSACTION:
                    reply.writeString("android.support.customtabs.ICustomTabsService");
                    return true;
                // The request holds one long; the reply holds an exception header and then 1 or 0.
                case 2:
                    data.enforceInterface("android.support.customtabs.ICustomTabsService");
                    boolean warmup = warmup(data.readLong());
                    reply.writeNoException();
                    reply.writeInt(warmup ? 1 : 0);
                    return true;
                case 3:
                    data.enforceInterface("android.support.customtabs.ICustomTabsService");
                    // A null strong binder becomes a null callback through asInterface.
                    boolean newSession = newSession(ServiceCallback.ServiceCallbackProxy.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    reply.writeInt(newSession ? 1 : 0);
                    return true;
                // The fields arrive in this order: callback binder, Uri flag and Uri, Bundle flag
                // and Bundle, then a typed list of Bundles. For example, a caller passing a null
                // Uri writes only 0 for it, so the next int read is the Bundle flag.
                case 4:
                    Uri uri;
                    Bundle bundle;
                    data.enforceInterface("android.support.customtabs.ICustomTabsService");
                    ServiceCallback callback = ServiceCallback.ServiceCallbackProxy.asInterface(data.readStrongBinder());
                    if (data.readInt() != 0) {
                        uri = Uri.CREATOR.createFromParcel(data);
                    } else {
                        uri = null;
                    }
                    if (data.readInt() != 0) {
                        bundle = Bundle.CREATOR.createFromParcel(data);
                    } else {
                        bundle = null;
                    }
                    boolean mayLaunchUrl = mayLaunchUrl(callback, uri, bundle, data.createTypedArrayList(Bundle.CREATOR));
                    reply.writeNoException();
                    reply.writeInt(mayLaunchUrl ? 1 : 0);
                    return true;
                // Carries no callback: a string and then an optional Bundle. Unlike the other
                // cases, the reply holds a Bundle instead of an int.
                case 5:
                    Bundle bundle2;
                    data.enforceInterface("android.support.customtabs.ICustomTabsService");
                    String readString = data.readString();
                    if (data.readInt() != 0) {
                        bundle2 = Bundle.CREATOR.createFromParcel(data);
                    } else {
                        bundle2 = null;
                    }
                    Bundle extraCommand = extraCommand(readString, bundle2);
                    reply.writeNoException();
                    // A null result is sent as flag 0. Otherwise flag 1 is sent, then the bundle
                    // written with PARCELABLE_WRITE_RETURN_VALUE.
                    if (extraCommand != null) {
                        reply.writeInt(1);
                        extraCommand.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
                // The fields are a callback binder and then an optional Bundle, read in that
                // order.
                case 6:
                    Bundle bundle3;
                    data.enforceInterface("android.support.customtabs.ICustomTabsService");
                    ServiceCallback callback2 = ServiceCallback.ServiceCallbackProxy.asInterface(data.readStrongBinder());
                    if (data.readInt() != 0) {
                        bundle3 = Bundle.CREATOR.createFromParcel(data);
                    } else {
                        bundle3 = null;
                    }
                    boolean updateVisuals = updateVisuals(callback2, bundle3);
                    reply.writeNoException();
                    reply.writeInt(updateVisuals ? 1 : 0);
                    return true;
                // The fields are a callback binder and then an optional Uri.
                case 7:
                    Uri uri2;
                    data.enforceInterface("android.support.customtabs.ICustomTabsService");
                    ServiceCallback callback3 = ServiceCallback.ServiceCallbackProxy.asInterface(data.readStrongBinder());
                    if (data.readInt() != 0) {
                        uri2 = Uri.CREATOR.createFromParcel(data);
                    } else {
                        uri2 = null;
                    }
                    boolean requestPostMessageChannel = requestPostMessageChannel(callback3, uri2);
                    reply.writeNoException();
                    reply.writeInt(requestPostMessageChannel ? 1 : 0);
                    return true;
                // The fields are callback, string, then optional Bundle. The int result is written
                // unchanged instead of being reduced to 1 or 0.
                case 8:
                    Bundle bundle4;
                    data.enforceInterface("android.support.customtabs.ICustomTabsService");
                    ServiceCallback callback4 = ServiceCallback.ServiceCallbackProxy.asInterface(data.readStrongBinder());
                    String readString2 = data.readString();
                    if (data.readInt() != 0) {
                        bundle4 = Bundle.CREATOR.createFromParcel(data);
                    } else {
                        bundle4 = null;
                    }
                    int postMessage = postMessage(callback4, readString2, bundle4);
                    reply.writeNoException();
                    reply.writeInt(postMessage);
                    return true;
                // The relation int is read before the Uri flag, so the caller must write it in
                // that position.
                case 9:
                    Uri uri3;
                    Bundle bundle5;
                    data.enforceInterface("android.support.customtabs.ICustomTabsService");
                    ServiceCallback callback5 = ServiceCallback.ServiceCallbackProxy.asInterface(data.readStrongBinder());
                    int readInt = data.readInt();
                    if (data.readInt() != 0) {
                        uri3 = Uri.CREATOR.createFromParcel(data);
                    } else {
                        uri3 = null;
                    }
                    if (data.readInt() != 0) {
                        bundle5 = Bundle.CREATOR.createFromParcel(data);
                    } else {
                        bundle5 = null;
                    }
                    boolean validateRelationship = validateRelationship(callback5, readInt, uri3, bundle5);
                    reply.writeNoException();
                    reply.writeInt(validateRelationship ? 1 : 0);
                    return true;
                // Any code not listed here goes to Binder's default handling.
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        /**
         * Runs on the client side and holds the remote binder that every call is sent through.
         */
        private static class CustomTabsServiceProxy implements ICustomTabsService {
            private IBinder binder;

            CustomTabsServiceProxy(IBinder iBinder) {
                this.binder = iBinder;
            }


            /**
             * Writes the token and then the callback's binder (or null), and sends code 3 as a
             * blocking two-way call. readException rethrows any exception the service reported;
             * after that, a reply int of 0 means false and any other value means true.
             */
            public boolean newSession(ServiceCallback serviceCallback) throws RemoteException {
                IBinder strongBinder;
                boolean result = true;
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("android.support.customtabs.ICustomTabsService");
                    if (serviceCallback != null) {
                        strongBinder = serviceCallback.asBinder();
                    } else {
                        strongBinder = null;
                    }
                    data.writeStrongBinder(strongBinder);
                    this.binder.transact(3, data, reply, 0);
                    reply.readException();
                    if (reply.readInt() == 0) {
                        result = false;
                    }
                    return result;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Follows the same pattern as newSession, but with code 2 and a single long argument.
             */
            public boolean warmup(long flags) throws RemoteException {
                boolean result = true;
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("android.support.customtabs.ICustomTabsService");
                    data.writeLong(flags);
                    this.binder.transact(2, data, reply, 0);
                    reply.readException();
                    if (reply.readInt() == 0) {
                        result = false;
                    }
                    return result;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            public boolean requestPostMessageChannel(ServiceCallback callback, Uri uri) {
                throw new UnsupportedOperationException();
            }

            public boolean mayLaunchUrl(ServiceCallback callback, Uri uri, Bundle bundle, List<Bundle> list) {
                throw new UnsupportedOperationException();
            }

            public Bundle extraCommand(String string, Bundle bundle) {
                throw new UnsupportedOperationException();
            }

            public boolean updateVisuals(ServiceCallback callback, Bundle bundle) {
                throw new UnsupportedOperationException();
            }

            public int postMessage(ServiceCallback callback, String string, Bundle bundle) {
                throw new UnsupportedOperationException();
            }

            public boolean validateRelationship(ServiceCallback callback, int relation, Uri uri, Bundle bundle) {
                throw new UnsupportedOperationException();
            }

            /**
             * Returning the wrapped binder means that passing this proxy on to another binder call
             * sends the original remote object.
             */
            public IBinder asBinder() {
                return this.binder;
            }
        }

    }

    /**
     * These six methods, unlike newSession and warmup, declare no RemoteException, so
     * implementations of them can throw only unchecked exceptions.
     */
    boolean requestPostMessageChannel(ServiceCallback callback, Uri uri);

    boolean mayLaunchUrl(ServiceCallback callback, Uri uri, Bundle bundle, List<Bundle> list);

    Bundle extraCommand(String string, Bundle bundle);

    boolean updateVisuals(ServiceCallback callback, Bundle bundle);

    /**
     * The int result travels through transaction code 8 unchanged.
     */
    int postMessage(ServiceCallback callback, String string, Bundle bundle);

    boolean validateRelationship(ServiceCallback callback, int relation, Uri uri, Bundle bundle);

}
