/*
 * Fetches the whole root-scope data of one zone through VenueRepository.fetchRootScope and hands
 * it, unfiltered, to the use-case callback in a Response. The Request carries the zone id, the
 * refresh flag and a caller-chosen list of members to ignore, all passed through unchanged.
 * executeUseCase casts the RequestValues to Request and calls execute, and the anonymous
 * DataCallback relays success or the DataError to getUseCaseCallback().
 */
package com.brinovo.android.backspin.data.arthas;

import com.brinovo.android.backspin.common.config.RootVenueMembers;
import com.brinovo.android.backspin.common.data.error.DataError;
import com.brinovo.android.backspin.common.utils.usecase.UseCase;
import com.brinovo.android.backspin.data.entities.RootScopeData;
import com.brinovo.android.backspin.data.source.DataCallback;
import com.brinovo.android.backspin.data.source.VenueRepository;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class FetchRootScopeDataUseCase extends UseCase {
    private final VenueRepository rootScopeDataRepository;

    public FetchRootScopeDataUseCase(VenueRepository rootScopeDataRepository) {
        Intrinsics.checkParameterIsNotNull(rootScopeDataRepository, "rootScopeDataRepository");
        this.rootScopeDataRepository = rootScopeDataRepository;
    }

    public static final class Request implements RequestValues {
        private final boolean forceRefresh;
        private final List<RootVenueMembers> membersToIgnore;
        private final int zoneId;

        /**
         * Parameter order is zone id, member list, refresh flag; only the list is null-checked.
         */
        public Request(int zoneId, List<? extends RootVenueMembers> membersToIgnore, boolean forceRefresh) {
            Intrinsics.checkParameterIsNotNull(membersToIgnore, "membersToIgnore");
            this.zoneId = zoneId;
            // The cast only retypes the reference: the caller's list object itself is stored, so
            // later changes to it show through getMembersToIgnore.
            this.membersToIgnore = (List<RootVenueMembers>) membersToIgnore;
            this.forceRefresh = forceRefresh;
        }

        public final List<RootVenueMembers> getMembersToIgnore() {
            return this.membersToIgnore;
        }

        public final boolean getForceRefresh() {
            return this.forceRefresh;
        }

        public final int getZoneId() {
            return this.zoneId;
        }
    }

    public static final class Response implements ResponseValue {
        private final RootScopeData rootScopeData;

        public Response(RootScopeData rootScopeData) {
            Intrinsics.checkParameterIsNotNull(rootScopeData, "rootScopeData");
            this.rootScopeData = rootScopeData;
        }
    }

    @Override
    public void executeUseCase(UseCase.RequestValues values) {
        // Any other RequestValues type fails with ClassCastException before execute runs.
        execute((Request) values);
    }

    protected void execute(Request requestValues) {
        Intrinsics.checkParameterIsNotNull(requestValues, "requestValues");
        // Unlike the beacon, level and navigation-graph use cases, the ignore list here comes
        // straight from the Request.
        this.rootScopeDataRepository.fetchRootScope(requestValues.getForceRefresh(), requestValues.getZoneId(), requestValues.getMembersToIgnore(), new DataCallback<RootScopeData>() {
            @Override
            public void onSuccess(RootScopeData data) {
                Intrinsics.checkParameterIsNotNull(data, "data");
                // No member of the data is unwrapped or null-checked, so a partly filled result is
                // still reported as success.
                getUseCaseCallback().onSuccess(new Response(data));
            }

            @Override
            public void onError(DataError error) {
                Intrinsics.checkParameterIsNotNull(error, "error");
                getUseCaseCallback().onError(error);
            }
        });
    }
}
