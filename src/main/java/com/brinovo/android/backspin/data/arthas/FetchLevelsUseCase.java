/*
 * Fetches one zone's root-scope data through VenueRepository.fetchRootScope and delivers just its
 * levels to the use-case callback. executeUseCase casts the RequestValues to Request and hands it
 * to execute. execute passes the refresh flag, the zone id and the list
 * RootVenueMembersKt.otherMembers returns for LEVELS, in the argument slot
 * FetchRootScopeDataUseCase fills with members to ignore. On success the anonymous DataCallback
 * extracts the levels; on failure it forwards the DataError unchanged.
 */
package com.brinovo.android.backspin.data.arthas;

import com.brinovo.android.backspin.common.config.RootVenueMembers;
import com.brinovo.android.backspin.common.config.RootVenueMembersKt;
import com.brinovo.android.backspin.common.data.error.DataError;
import com.brinovo.android.backspin.common.utils.usecase.UseCase;
import com.brinovo.android.backspin.data.entities.Levels;
import com.brinovo.android.backspin.data.entities.RootScopeData;
import com.brinovo.android.backspin.data.source.DataCallback;
import com.brinovo.android.backspin.data.source.VenueRepository;

import kotlin.jvm.internal.Intrinsics;

public final class FetchLevelsUseCase extends UseCase {
    private final VenueRepository rootScopeDataRepository;

    public FetchLevelsUseCase(VenueRepository rootScopeDataRepository) {
        Intrinsics.checkParameterIsNotNull(rootScopeDataRepository, "rootScopeDataRepository");
        this.rootScopeDataRepository = rootScopeDataRepository;
    }

    public static final class Request implements RequestValues {
        private final boolean forceRefresh;
        private final int zoneId;

        /**
         * zoneId comes first and forceRefresh second, matching the beacons and navigation-graph
         * requests.
         */
        public Request(int zoneId, boolean forceRefresh) {
            this.zoneId = zoneId;
            this.forceRefresh = forceRefresh;
        }

        public final boolean getForceRefresh() {
            return this.forceRefresh;
        }

        public final int getZoneId() {
            return this.zoneId;
        }
    }

    public static final class Response implements ResponseValue {
        private final Levels levels;

        public Response(Levels levels) {
            Intrinsics.checkParameterIsNotNull(levels, "levels");
            this.levels = levels;
        }

        public final Levels getLevels() {
            return this.levels;
        }
    }

    @Override
    public void executeUseCase(UseCase.RequestValues values) {
        // The cast fails with ClassCastException for any other RequestValues type.
        execute((Request) values);
    }

    protected void execute(Request requestValues) {
        Intrinsics.checkParameterIsNotNull(requestValues, "requestValues");
        this.rootScopeDataRepository.fetchRootScope(requestValues.getForceRefresh(), requestValues.getZoneId(), RootVenueMembersKt.otherMembers(RootVenueMembers.LEVELS), new DataCallback<RootScopeData>() {
            @Override
            public void onSuccess(RootScopeData data) {
                Intrinsics.checkParameterIsNotNull(data, "data");
                // If the data holds no levels, throwNpe throws a null-pointer exception from
                // inside the callback and the use-case callback is never told of success or error.
                Levels levels = data.levels;
                if (levels == null) {
                    Intrinsics.throwNpe();
                }
                getUseCaseCallback().onSuccess(new Response(levels));
            }

            @Override
            public void onError(DataError error) {
                Intrinsics.checkParameterIsNotNull(error, "error");
                // Errors bypass the Response and reach the use-case callback unwrapped.
                getUseCaseCallback().onError(error);
            }
        });
    }
}
