/*
 * Loads the asset zones for one zone id through AssetRepository.loadZonesRemoteFirst and hands the
 * list to the use-case callback inside a Response. executeUseCase casts the incoming RequestValues
 * to this class's Request and forwards it to execute. execute passes the refresh flag and zone id
 * to the repository along with an anonymous DataCallback, which relays success as a Response and
 * failure as the unchanged DataError to getUseCaseCallback(). No state is kept beyond the injected
 * repository.
 */
package com.brinovo.android.backspin.data.arthas;

import com.brinovo.android.backspin.common.data.error.DataError;
import com.brinovo.android.backspin.common.utils.usecase.UseCase;
import com.brinovo.android.backspin.data.entities.AssetZoneEntity;
import com.brinovo.android.backspin.data.source.DataCallback;
import com.brinovo.android.backspin.data.source.repository.AssetRepository;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class FetchAssetZonesUseCase extends UseCase {
    private final AssetRepository assetRepository;

    public FetchAssetZonesUseCase(AssetRepository assetRepository) {
        Intrinsics.checkParameterIsNotNull(assetRepository, "assetRepository");
        this.assetRepository = assetRepository;
    }

    /**
     * Unlike the venue-scoped Request classes, which take zoneId first, this constructor takes
     * forceRefresh first; swapped arguments will not compile because one is boolean and the other
     * int.
     */
    public static final class Request implements RequestValues {
        private final boolean forceRefresh;
        private final int zoneId;

        public Request(boolean forceRefresh, int zoneId) {
            this.forceRefresh = forceRefresh;
            this.zoneId = zoneId;
        }

        public final boolean getForceRefresh() {
            return this.forceRefresh;
        }

        public final int getZoneId() {
            return this.zoneId;
        }
    }

    public static final class Response implements ResponseValue {
        private final List<AssetZoneEntity> zones;

        public Response(List<AssetZoneEntity> zones) {
            Intrinsics.checkParameterIsNotNull(zones, "zones");
            this.zones = zones;
        }

        public final List<AssetZoneEntity> getZones() {
            return this.zones;
        }
    }

    @Override
    public void executeUseCase(UseCase.RequestValues values) {
        // A RequestValues of any other type fails here with ClassCastException; a null passes the
        // cast and is then rejected by the null check in execute.
        execute((Request) values);
    }

    protected void execute(Request requestValues) {
        Intrinsics.checkParameterIsNotNull(requestValues, "requestValues");
        // Both values reach the repository unchanged, so which source is tried first and when the
        // flag matters is decided there.
        this.assetRepository.loadZonesRemoteFirst(requestValues.getForceRefresh(), requestValues.getZoneId(), new DataCallback<List<AssetZoneEntity>>() {
            @Override
            public void onSuccess(List<AssetZoneEntity> data) {
                Intrinsics.checkParameterIsNotNull(data, "data");
                // The list is wrapped as received, so an empty list is still reported as success.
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
