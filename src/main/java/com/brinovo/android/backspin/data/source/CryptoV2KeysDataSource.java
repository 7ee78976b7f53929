/*
 * Declares key container access. Remote fetches a CryptoV2KeyContainerEntity from the server, and
 * Local fetches, saves and clears a stored copy.
 */
package com.brinovo.android.backspin.data.source;

import com.brinovo.android.backspin.data.entities.CryptoV2KeyContainerEntity;

public interface CryptoV2KeysDataSource {
    interface Local {
        void clear();
        void fetchKeys(DataCallback<? super CryptoV2KeyContainerEntity> callback);
        void saveKeys(CryptoV2KeyContainerEntity keys, CompletionCallback callback);
    }

    interface Remote {
        void fetchKeys(DataCallback<? super CryptoV2KeyContainerEntity> callback);
    }
}
