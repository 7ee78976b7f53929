/*
 * Declares one remote step, onLoaded. It takes a root id, its ModifiedAtEntity and the list of
 * RootVenueMembers, and returns a RootScopeData through DataCallback.
 */
package com.brinovo.android.backspin.data.source;

import com.brinovo.android.backspin.common.config.RootVenueMembers;
import com.brinovo.android.backspin.data.entities.ModifiedAtEntity;
import com.brinovo.android.backspin.data.entities.RootScopeData;

import java.util.List;

public interface RootScopeDataSource {
    interface RemoteRootScopeSource {
        void onLoaded(int id, ModifiedAtEntity modifiedAtEntity,
                      List<? extends RootVenueMembers> members,
                      DataCallback<? super RootScopeData> callback);
    }
}
