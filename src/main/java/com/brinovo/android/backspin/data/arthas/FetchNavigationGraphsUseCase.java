/*
 * Fetches one zone's root-scope data through VenueRepository.fetchRootScope and delivers only its
 * navigation graphs to the use-case callback. executeUseCase casts the RequestValues to Request
 * and calls execute. execute passes the refresh flag, the zone id and the list
 * RootVenueMembersKt.otherMembers builds from NAVIGATION_GRAPH, in the argument slot that
 * FetchRootScopeDataUseCase fills with members to ignore. The anonymous DataCallback reads the
 * graphs from the navigationGraphDTOs field of the returned data and relays errors unchanged.
 */
package com.brinovo.android.backspin.data.arthas;

import com.brinovo.android.backspin.common.config.RootVenueMembers;
import com.brinovo.android.backspin.common.config.RootVenueMembersKt;
import com.brinovo.android.backspin.common.data.error.DataError;
import com.brinovo.android.backspin.common.utils.usecase.UseCase;
import com.brinovo.android.backspin.data.entities.NavigationGraphs;
import com.brinovo.android.backspin.data.entities.RootScopeData;
import com.brinovo.android.backspin.data.source.DataCallback;
import com.brinovo.android.backspin.data.source.VenueRepository;

import kotlin.jvm.internal.Intrinsics;

public final class FetchNavigationGraphsUseCase extends UseCase {
    private final VenueRepository rootScopeDataRepository;

    public FetchNavigationGraphsUseCase(VenueRepository rootScopeDataRepository) {
        Intrinsics.checkParameterIsNotNull(rootScopeDataRepository, "rootScopeDataRepository");
        this.rootScopeDataRepository = rootScopeDataRepository;
    }

    public static final class Request implements RequestValues {
        private final boolean forceRefresh;
        private final int zoneId;

        /**
         * Takes zoneId first and forceRefresh second, unlike FetchAssetZonesUseCase.Request.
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
        private final NavigationGraphs navigationGraphs;

        public Response(NavigationGraphs navigationGraphs) {
            Intrinsics.checkParameterIsNotNull(navigationGraphs, "navigationGraphs");
            this.navigationGraphs = navigationGraphs;
        }

        public final NavigationGraphs getNavigationGraphs() {
            return this.navigationGraphs;
        }
    }

    @Override
    public void executeUseCase(UseCase.RequestValues values) {
        // A RequestValues of any other type fails here with ClassCastException.
        execute((Request) values);
    }

    protected void execute(Request requestValues) {
        Intrinsics.checkParameterIsNotNull(requestValues, "requestValues");
        this.rootScopeDataRepository.fetchRootScope(requestValues.getForceRefresh(), requestValues.getZoneId(), RootVenueMembersKt.otherMembers(RootVenueMembers.NAVIGATION_GRAPH), new DataCallback<RootScopeData>() {
            @Override
            public void onSuccess(RootScopeData data) {
                Intrinsics.checkParameterIsNotNull(data, "data");
                // The graphs come from the navigationGraphDTOs field, not from a field named like
                // the Response member.
                NavigationGraphs navigationGraphDTOs = data.navigationGraphDTOs;
                // A missing value throws a null-pointer exception inside the callback, so neither
                // onSuccess nor onError of the use-case callback runs.
                if (navigationGraphDTOs == null) {
                    Intrinsics.throwNpe();
                }
                getUseCaseCallback().onSuccess(new Response(navigationGraphDTOs));
            }

            @Override
            public void onError(DataError error) {
                Intrinsics.checkParameterIsNotNull(error, "error");
                // The DataError is forwarded unchanged; no Response is created.
                getUseCaseCallback().onError(error);
            }
        });
    }
}
