/*
 * Continues a refresh once syncModifiedAt has finished. On completion it reloads the local stores,
 * skipping the same members, and RootScopeResultCallback delivers the reloaded data. If the sync
 * reports an error, the caller still gets onSuccess, with the data given to the constructor and no
 * defaults filled.
 */
package com.brinovo.android.backspin.data.source.hogger;

import com.brinovo.android.backspin.common.config.RootVenueMembers;
import com.brinovo.android.backspin.common.data.error.DataError;
import com.brinovo.android.backspin.data.entities.RootScopeData;
import com.brinovo.android.backspin.data.source.DataCallback;
import com.brinovo.android.backspin.data.source.CompletionCallback;

import org.jetbrains.annotations.NotNull;

import java.util.List;

public final class RootScopeFetchCallback implements CompletionCallback {
    final DefaultVenueRepository repository;
    final int venueId;
    final List<? extends RootVenueMembers> membersToIgnore;
    final DataCallback<? super RootScopeData> callback;
    /**
     * The fallback: either the new empty object from fetchRootScope, or the local load result when
     * MembersCollector started the refresh.
     */
    final RootScopeData data;

    RootScopeFetchCallback(DefaultVenueRepository repository,
                           int venueId,
                           List<? extends RootVenueMembers> membersToIgnore,
                           DataCallback<? super RootScopeData> callback,
                           RootScopeData data) {
        this.repository = repository;
        this.venueId = venueId;
        this.membersToIgnore = membersToIgnore;
        this.callback = callback;
        this.data = data;
    }

    @Override
    public void onComplete() {
        DefaultVenueRepository.loadLocalMembersFor(
                repository,
                venueId,
                membersToIgnore,
                new RootScopeResultCallback(this)
        );
    }

    @Override
    public void onError(@NotNull DataError error) {
        callback.onSuccess(data);
    }

}
