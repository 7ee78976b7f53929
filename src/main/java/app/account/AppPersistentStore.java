/*
 * A PersistentStore backed by the given ObjectStore; the Context argument is accepted but not
 * passed on.
 */
package app.account;

import android.content.Context;

import com.accenture.base.connectivity.cache.PersistentStore;

import store.ObjectStore;

public class AppPersistentStore extends PersistentStore {

    public AppPersistentStore(ObjectStore storageProvider, Context context) {
        super(storageProvider);
    }

}
