package customtabs;

import android.net.Uri;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.List;

/**
 * Binder interface for the custom tabs service. The descriptor string must be identical on both
 * ends, because the stub checks it on every call.
 */
public interface ICustomTabsService extends IInterface {
    boolean newSession(ServiceCallback callback) throws RemoteException;
    boolean warmup(long flags) throws RemoteException;

    /**
     * Server side. Subclasses implement the service methods, and this class turns incoming parcels
     * into calls on them.
     */
    abstract class CustomTabsServiceStub extends Binder implements ICustomTabsService {

        public CustomTabsServiceStub() {
            // Registering the descriptor lets queryLocalInterface return this object to callers in
            // the same process, so those calls skip parceling.
            attachInterface(this, "android.support.customtabs.ICustomTabsService");
        }

        /**
         * Returns null for a null binder and the local object when it lives in this process.
         * Otherwise it wraps the binder in a proxy that sends transactions.
         */
        public static ICustomTabsService asInterface(IBinder iBinder) {
            if (iBinder == null) {
                return null;
            }
            IInterface queryLocalInterface = iBinder.queryLocalInterface("android.support.customtabs.ICustomTabsService");
            if (queryLocalInterface != null && (queryLocalInterface instanceof ICustomTabsService)) {
                return (ICustomTabsService) queryLocalInterface;
            }
            return new CustomTabsServiceProxy(iBinder);
        }

        public IBinder asBinder() {
            return this;
        }

        /**
         * Transaction codes are 2 warmup, 3 newSession, 4 mayLaunchUrl, 5 extraCommand, 6
         * updateVisuals, 7 requestPostMessageChannel, 8 postMessage and 9 validateRelationship.
         * Arguments are read in exactly the order the caller wrote them, and any mismatch shifts
         * every later read. Unknown codes go to Binder's default handling.
         */
        public boolean onTransact(int i, Parcel parcel, Parcel parcel2, int i2) throws RemoteException {
            switch (i) {
                case IBinder.INTERFACE_TRANSACTION:
                    parcel2.writeString("android.support.customtabs.ICustomTabsService");
                    return true;
                case 2:
                    // enforceInterface throws SecurityException when the caller's interface token
                    // is not this descriptor.
                    parcel.enforceInterface("android.support.customtabs.ICustomTabsService");
                    boolean warmup = warmup(parcel.readLong());
                    // The reply starts with the no-exception marker so the caller's readException
                    // passes; the result follows. Booleans travel as the ints 1 and 0.
                    parcel2.writeNoException();
                    parcel2.writeInt(warmup ? 1 : 0);
                    return true;
                case 3:
                    parcel.enforceInterface("android.support.customtabs.ICustomTabsService");
                    boolean newSession = newSession(ServiceCallback.ServiceCallbackProxy.asInterface(parcel.readStrongBinder()));
                    parcel2.writeNoException();
                    parcel2.writeInt(newSession ? 1 : 0);
                    return true;
                case 4:
                    Uri uri;
                    Bundle bundle;
                    parcel.enforceInterface("android.support.customtabs.ICustomTabsService");
                    ServiceCallback callback = ServiceCallback.ServiceCallbackProxy.asInterface(parcel.readStrongBinder());
                    // A nullable parcelable is preceded by an int flag. 0 means null and nothing
                    // follows; any other value means the object follows.
                    if (parcel.readInt() != 0) {
                        uri = (Uri) Uri.CREATOR.createFromParcel(parcel);
                    } else {
                        uri = null;
                    }
                    if (parcel.readInt() != 0) {
                        bundle = (Bundle) Bundle.CREATOR.createFromParcel(parcel);
                    } else {
                        bundle = null;
                    }
                    // The bundle list is read last because the caller writes it after the single
                    // bundle.
                    boolean mayLaunchUrl = mayLaunchUrl(callback, uri, bundle, parcel.createTypedArrayList(Bundle.CREATOR));
                    parcel2.writeNoException();
                    parcel2.writeInt(mayLaunchUrl ? 1 : 0);
                    return true;
                case 5:
                    Bundle bundle2;
                    parcel.enforceInterface("android.support.customtabs.ICustomTabsService");
                    String readString = parcel.readString();
                    if (parcel.readInt() != 0) {
                        bundle2 = (Bundle) Bundle.CREATOR.createFromParcel(parcel);
                    } else {
                        bundle2 = null;
                    }
                    Bundle extraCommand = extraCommand(readString, bundle2);
                    parcel2.writeNoException();
                    // A null result is sent as flag 0. Otherwise flag 1 is sent, then the bundle
                    // written with PARCELABLE_WRITE_RETURN_VALUE (1).
                    if (extraCommand != null) {
                        parcel2.writeInt(1);
                        extraCommand.writeToParcel(parcel2, 1);
                    } else {
                        parcel2.writeInt(0);
                    }
                    return true;
                case 6:
                    Bundle bundle3;
                    parcel.enforceInterface("android.support.customtabs.ICustomTabsService");
                    ServiceCallback callback2 = ServiceCallback.ServiceCallbackProxy.asInterface(parcel.readStrongBinder());
                    if (parcel.readInt() != 0) {
                        bundle3 = (Bundle) Bundle.CREATOR.createFromParcel(parcel);
                    } else {
                        bundle3 = null;
                    }
                    boolean updateVisuals = updateVisuals(callback2, bundle3);
                    parcel2.writeNoException();
                    parcel2.writeInt(updateVisuals ? 1 : 0);
                    return true;
                case 7:
                    Uri uri2;
                    parcel.enforceInterface("android.support.customtabs.ICustomTabsService");
                    ServiceCallback callback3 = ServiceCallback.ServiceCallbackProxy.asInterface(parcel.readStrongBinder());
                    if (parcel.readInt() != 0) {
                        uri2 = (Uri) Uri.CREATOR.createFromParcel(parcel);
                    } else {
                        uri2 = null;
                    }
                    boolean requestPostMessageChannel = requestPostMessageChannel(callback3, uri2);
                    parcel2.writeNoException();
                    parcel2.writeInt(requestPostMessageChannel ? 1 : 0);
                    return true;
                case 8:
                    Bundle bundle4;
                    parcel.enforceInterface("android.support.customtabs.ICustomTabsService");
                    ServiceCallback callback4 = ServiceCallback.ServiceCallbackProxy.asInterface(parcel.readStrongBinder());
                    String readString2 = parcel.readString();
                    if (parcel.readInt() != 0) {
                        bundle4 = (Bundle) Bundle.CREATOR.createFromParcel(parcel);
                    } else {
                        bundle4 = null;
                    }
                    int postMessage = postMessage(callback4, readString2, bundle4);
                    parcel2.writeNoException();
                    parcel2.writeInt(postMessage);
                    return true;
                case 9:
                    Uri uri3;
                    Bundle bundle5;
                    parcel.enforceInterface("android.support.customtabs.ICustomTabsService");
                    ServiceCallback callback5 = ServiceCallback.ServiceCallbackProxy.asInterface(parcel.readStrongBinder());
                    // This int comes before the Uri flag, so the caller must write it first.
                    int readInt = parcel.readInt();
                    if (parcel.readInt() != 0) {
                        uri3 = (Uri) Uri.CREATOR.createFromParcel(parcel);
                    } else {
                        uri3 = null;
                    }
                    if (parcel.readInt() != 0) {
                        bundle5 = (Bundle) Bundle.CREATOR.createFromParcel(parcel);
                    } else {
                        bundle5 = null;
                    }
                    boolean validateRelationship = validateRelationship(callback5, readInt, uri3, bundle5);
                    parcel2.writeNoException();
                    parcel2.writeInt(validateRelationship ? 1 : 0);
                    return true;
                default:
                    return super.onTransact(i, parcel, parcel2, i2);
            }
        }

        /**
         * Client side. It packs arguments into a parcel and blocks in transact until the reply
         * arrives.
         */
        private static class CustomTabsServiceProxy implements ICustomTabsService {
            private IBinder binder;

            CustomTabsServiceProxy(IBinder iBinder) {
                this.binder = iBinder;
            }


            public boolean newSession(ServiceCallback serviceCallback) throws RemoteException {
                IBinder strongBinder;
                boolean result = true;
                // Both parcels come from the pool and are recycled in finally, also when transact
                // or readException throws.
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken("android.support.customtabs.ICustomTabsService");
                    if (serviceCallback != null) {
                        strongBinder = serviceCallback.asBinder();
                    } else {
                        strongBinder = null;
                    }
                    // A null callback is sent as a null binder, which the stub's asInterface turns
                    // back into null.
                    obtain.writeStrongBinder(strongBinder);
                    this.binder.transact(3, obtain, obtain2, 0);
                    // Rethrows any exception the remote side wrote into the reply before the
                    // result is read.
                    obtain2.readException();
                    // Any non-zero int reads as true, matching the stub writing 1 for true.
                    if (obtain2.readInt() == 0) {
                        result = false;
                    }
                    return result;
                } finally {
                    obtain2.recycle();
                    obtain.recycle();
                }
            }

            public boolean warmup(long l) throws RemoteException {
                boolean result = true;
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken("android.support.customtabs.ICustomTabsService");
                    obtain.writeLong(l);
                    // Code 2 must match the warmup case in onTransact. Flags 0 makes the call
                    // synchronous, so the reply is filled before transact returns.
                    this.binder.transact(2, obtain, obtain2, 0);
                    obtain2.readException();
                    if (obtain2.readInt() == 0) {
                        result = false;
                    }
                    return result;
                } finally {
                    obtain2.recycle();
                    obtain.recycle();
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

            public boolean validateRelationship(ServiceCallback callback, int i, Uri uri, Bundle bundle) {
                throw new UnsupportedOperationException();
            }

            /**
             * Returns the remote binder rather than this proxy, so it can be written into other
             * parcels.
             */
            public IBinder asBinder() {
                return this.binder;
            }
        }

    }

    boolean requestPostMessageChannel(ServiceCallback callback, Uri uri);

    boolean mayLaunchUrl(ServiceCallback callback, Uri uri, Bundle bundle, List<Bundle> list);

    Bundle extraCommand(String string, Bundle bundle);

    boolean updateVisuals(ServiceCallback callback, Bundle bundle);

    int postMessage(ServiceCallback callback, String string, Bundle bundle);

    boolean validateRelationship(ServiceCallback callback, int i, Uri uri, Bundle bundle);

}
