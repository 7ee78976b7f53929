/*
 * Declares local reads of a user's ModifiedAtEntity, either through a callback or as a direct
 * return from getModifiedAt.
 */
package com.brinovo.android.backspin.data.source;

import com.brinovo.android.backspin.data.entities.ModifiedAtEntity;

public interface ModifiedAtDataSource {
    interface Local {

        void fetchModifiedAt(int user, DataCallback<? super ModifiedAtEntity> callback);

        ModifiedAtEntity getModifiedAt(int user);
    }
}
