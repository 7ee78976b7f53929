/*
 * Fetches the root-scope data of one zone through VenueRepository.fetchRootScope and delivers only
 * its beacons to the use-case callback. executeUseCase casts the RequestValues to Request and
 * calls execute. execute passes the refresh flag, the zone id and the list that
 * RootVenueMembersKt.otherMembers builds from BEACONS, in the same argument slot
 * FetchRootScopeDataUseCase fills with its members to ignore. The anonymous DataCallback takes the
 * beacons out of the returned data on success and relays errors unchanged.
 */
package com.brinovo.android.backspin.data.arthas;

import com.brinovo.android.backspin.common.config.RootVenueMembers;
import com.brinovo.android.backspin.common.config.RootVenueMembersKt;
import com.brinovo.android.backspin.common.data.error.DataError;
import com.brinovo.android.backspin.common.utils.usecase.UseCase;
import com.brinovo.android.backspin.data.entities.Beacons;
import com.brinovo.android.backspin.data.entities.RootScopeData;
import com.brinovo.android.backspin.data.source.DataCallback;
import com.brinovo.android.backspin.data.source.VenueRepository;

import kotlin.jvm.internal.Intrinsics;

public final class FetchBeaconsUseCase extends UseCase {
    private final VenueRepository rootScopeDataRepository;

    public FetchBeaconsUseCase(VenueRepository rootScopeDataRepository) {
        Intrinsics.checkParameterIsNotNull(rootScopeDataRepository, "rootScopeDataRepository");
        this.rootScopeDataRepository = rootScopeDataRepository;
    }

    public static final class Request implements RequestValues {
        private final boolean forceRefresh;
        private final int zoneId;

        /**
         * Takes zoneId before forceRefresh, the reverse order of FetchAssetZonesUseCase.Request.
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
        private final Beacons beacons;

        public Response(Beacons beacons) {
            Intrinsics.checkParameterIsNotNull(beacons, "beacons");
            this.beacons = beacons;
        }

        public final Beacons getBeacons() {
            return this.beacons;
        }
    }

    @Override
    public void executeUseCase(UseCase.RequestValues values) {
        // Any other RequestValues type fails with ClassCastException before the repository is
        // reached.
        execute((Request) values);
    }

    protected void execute(Request requestValues) {
        Intrinsics.checkParameterIsNotNull(requestValues, "requestValues");
        this.rootScopeDataRepository.fetchRootScope(requestValues.getForceRefresh(), requestValues.getZoneId(), RootVenueMembersKt.otherMembers(RootVenueMembers.BEACONS), new DataCallback<RootScopeData>() {
            @Override
            public void onSuccess(RootScopeData data) {
                Intrinsics.checkParameterIsNotNull(data, "data");
                // When the returned data carries no beacons, throwNpe throws a null-pointer
                // exception inside this callback, so the use-case callback receives neither
                // onSuccess nor onError.
                Beacons beacons = data.beacons;
                if (beacons == null) {
                    Intrinsics.throwNpe();
                }
                getUseCaseCallback().onSuccess(new Response(beacons));
            }

            @Override
            public void onError(DataError error) {
                Intrinsics.checkParameterIsNotNull(error, "error");
                // The DataError is passed on as is; no Response is built on this path.
                getUseCaseCallback().onError(error);
            }
        });
    }
}
