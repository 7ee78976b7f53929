package app.account;

import android.content.Context;

import com.accenture.base.connectivity.cache.PersistentStore;

import app.connectivity.StorageProvider;

/**
 * Persistent store built from the given storage provider.
 */
public class AppPersistentStore extends PersistentStore {

    public AppPersistentStore(StorageProvider storageProvider, Context context) {
        super(storageProvider);
    }

}
