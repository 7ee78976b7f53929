/*
 * Loads zone alerts from AssetRepository for an enabled flag, user token and limit, and forwards
 * the outcome to the use-case callback. A successful list is wrapped in a Response, and a failure
 * passes the DataError through unchanged.
 */
package com.brinovo.android.backspin.data.usecase;

import com.brinovo.android.backspin.common.data.error.DataError;
import com.brinovo.android.backspin.common.utils.usecase.UseCase;
import com.brinovo.android.backspin.data.entities.AssetZoneAlertEntity;
import com.brinovo.android.backspin.data.source.DataCallback;
import com.brinovo.android.backspin.data.source.repository.AssetRepository;

import java.util.List;

public final class GetAssetZoneAlertsUseCase extends UseCase<GetAssetZoneAlertsUseCase.Request, GetAssetZoneAlertsUseCase.Response> {
    private final AssetRepository repository;
    public GetAssetZoneAlertsUseCase(AssetRepository assetRepository) {
        repository = assetRepository;
    }

    @Override
    public void execute(Request requestValues) {
        // Unlike GetAssetZoneAlarmsUseCase, no asset id list is involved here. loadZoneAlerts
        // receives only the three request values and the callback, so a single call covers every
        // request.
        repository.loadZoneAlerts(requestValues.getEnabled(),
                requestValues.getUserToken(),
                requestValues.getLimit(),

                new DataCallback<List<AssetZoneAlertEntity>>() {
                    @Override
                    public void onSuccess(List<AssetZoneAlertEntity> data) {
                        getUseCaseCallback().onSuccess(new Response(data));
                    }

                    @Override
                    public void onError(DataError error) {
                        getUseCaseCallback().onError(error);
                    }
                });
    }

    /**
     * Immutable holder whose constructor takes (enabled, userToken, limit) in the same order that
     * execute passes them to loadZoneAlerts.
     */
    public static final class Request implements UseCase.RequestValues {
        private final boolean enabled;
        private final String userToken;
        private final int limit;


        public final boolean getEnabled() {
            return this.enabled;
        }


        public final String getUserToken() {
            return this.userToken;
        }

        public final int getLimit() {
            return this.limit;
        }


        public Request(boolean enabled, String userToken, int limit) {
            this.enabled = enabled;
            this.userToken = userToken;
            this.limit = limit;
        }
    }

    /**
     * Wraps the list from onSuccess without copying it; getAlerts returns that same reference.
     */
    public static final class Response implements UseCase.ResponseValue {
        private final List<AssetZoneAlertEntity> alerts;

        public final List<AssetZoneAlertEntity> getAlerts() {
            return this.alerts;
        }

        public Response(List<AssetZoneAlertEntity> alerts) {
            this.alerts = alerts;
        }
    }
}
