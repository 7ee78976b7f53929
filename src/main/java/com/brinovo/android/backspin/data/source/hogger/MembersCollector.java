/*
 * Receives the result of the local load started by a non-refresh fetchRootScope and decides
 * whether a remote refresh is needed. Each member that came back non-null is added to the shared
 * list of collected members. If the list then holds fewer entries than RootVenueMembers has
 * values, a sync-then-reload runs that skips the collected ones, and MembersCollectorResult
 * answers for it. Otherwise the loaded data goes to the caller with defaults filled.
 */
package com.brinovo.android.backspin.data.source.hogger;

import com.brinovo.android.backspin.common.config.RootVenueMembers;
import com.brinovo.android.backspin.common.data.error.DataError;
import com.brinovo.android.backspin.data.entities.RootScopeData;
import com.brinovo.android.backspin.data.source.DataCallback;

import org.jetbrains.annotations.NotNull;

import java.util.List;

public final class MembersCollector implements DataCallback<RootScopeData> {
    final DefaultVenueRepository repository;
    /**
     * Starts as the caller's ignore list and grows here in place; the contains checks stop this
     * class from adding a member twice.
     */
    final List<RootVenueMembers> collectedMembers;
    final int venueId;
    final DataCallback<? super RootScopeData> callback;

    MembersCollector(DefaultVenueRepository repository, List<RootVenueMembers> collectedMembers, int venueId, DataCallback<? super RootScopeData> callback) {
        this.repository = repository;
        this.collectedMembers = collectedMembers;
        this.venueId = venueId;
        this.callback = callback;
    }

    @Override
    public void onSuccess(@NotNull RootScopeData data) {
        // Members already found locally are skipped when refreshing the rest

        if (!this.collectedMembers.contains(RootVenueMembers.BEACONS) && data.beacons != null) {
            this.collectedMembers.add(RootVenueMembers.BEACONS);
        }

        if (!this.collectedMembers.contains(RootVenueMembers.LEVELS) && data.levels != null) {
            this.collectedMembers.add(RootVenueMembers.LEVELS);
        }

        if (!this.collectedMembers.contains(RootVenueMembers.NAVIGATION_GRAPH) && data.navigationGraphDTOs != null) {
            this.collectedMembers.add(RootVenueMembers.NAVIGATION_GRAPH);
        }

        if (!this.collectedMembers.contains(RootVenueMembers.NOTIFICATIONS) && data.notificationConfigs != null) {
            this.collectedMembers.add(RootVenueMembers.NOTIFICATIONS);
        }

        if (!this.collectedMembers.contains(RootVenueMembers.VENUE_CATEGORIES) && data.venueCategories != null) {
            this.collectedMembers.add(RootVenueMembers.VENUE_CATEGORIES);
        }

        if (!this.collectedMembers.contains(RootVenueMembers.OFFERS) && data.venueOffers != null) {
            this.collectedMembers.add(RootVenueMembers.OFFERS);
        }

        if (!this.collectedMembers.contains(RootVenueMembers.VENUES) && data.venues != null) {
            this.collectedMembers.add(RootVenueMembers.VENUES);
        }

        // Example: with nothing ignored and only beacons and levels loaded, the list holds those
        // two, fewer than the enum's values, so the rest are refreshed.
        if (this.collectedMembers.size() < RootVenueMembers.values().length) {
            DefaultVenueRepository.refreshMembersFor(
                    this.repository,
                    this.venueId,
                    this.collectedMembers,
                    data,
                    new MembersCollectorResult(this, data)
            );
        } else {
            // All members are present or ignored, so no remote call is made.
            this.callback.onSuccess(DefaultVenueRepository.fillDefaultsOf(this.repository, data));
        }
    }

    /**
     * Errors from the local load reach the caller unchanged.
     */
    @Override
    public void onError(@NotNull DataError error) {
        this.callback.onError(error);
    }
}
