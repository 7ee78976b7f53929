/*
 * Loads zone alarms for assets from AssetRepository and reports them through the use-case
 * callback. execute reads the enabled flag, user token, limit and asset id list from the Request
 * and passes them to loadZoneAlarms. It then relays the outcome: a successful list becomes a
 * Response, and a DataError is forwarded unchanged. Request and Response are immutable holders
 * with getters only, so the request values cannot change between construction and the repository
 * call.
 */
package com.brinovo.android.backspin.data.usecase;

import com.brinovo.android.backspin.common.data.error.DataError;
import com.brinovo.android.backspin.common.utils.usecase.UseCase;
import com.brinovo.android.backspin.data.entities.AssetZoneAlarmEntity;
import com.brinovo.android.backspin.data.source.DataCallback;
import com.brinovo.android.backspin.data.source.repository.AssetRepository;

import java.util.List;

public final class GetAssetZoneAlarmsUseCase extends UseCase<GetAssetZoneAlarmsUseCase.Request, GetAssetZoneAlarmsUseCase.Response> {
    private final AssetRepository repository;

    public GetAssetZoneAlarmsUseCase(AssetRepository assetRepository) {
        repository = assetRepository;
    }

    @Override
    public void execute(Request requestValues) {
        // both branches issue the same request
        if (requestValues.getAssetIds().isEmpty()) {
            // Taken when the asset id list is empty, and the empty list is still passed to
            // loadZoneAlarms. The isEmpty() check needs getAssetIds() to be non-null, or a
            // NullPointerException is thrown before any repository call.
            repository.loadZoneAlarms(requestValues.getEnabled(),
                    requestValues.getUserToken(),
                    requestValues.getLimit(),
                    requestValues.getAssetIds(),
                    new DataCallback<List<AssetZoneAlarmEntity>>() {
                        @Override
                        public void onSuccess(List<AssetZoneAlarmEntity> data) {
                            getUseCaseCallback().onSuccess(new Response(data));
                        }

                        @Override
                        public void onError(DataError error) {
                            getUseCaseCallback().onError(error);
                        }
                    });
        } else {
            // Taken for a non-empty list, e.g. two ids. The argument order (enabled, token, limit,
            // ids, callback) matches the empty-list call.
            repository.loadZoneAlarms(requestValues.getEnabled(),
                    requestValues.getUserToken(),
                    requestValues.getLimit(),
                    requestValues.getAssetIds(),
                    new DataCallback<List<AssetZoneAlarmEntity>>() {
                        @Override
                        public void onSuccess(List<AssetZoneAlarmEntity> data) {
                            getUseCaseCallback().onSuccess(new Response(data));
                        }

                        @Override
                        public void onError(DataError error) {
                            getUseCaseCallback().onError(error);
                        }
                    });
        }
    }

    /**
     * The constructor takes (enabled, userToken, limit, assetIds), and execute passes (enabled,
     * token, limit, ids) to the repository. Keep both orders in step when adding fields.
     */
    public static final class Request implements UseCase.RequestValues {
        private final boolean enabled;
        private final List<String> assetIds;
        private final String userToken;
        private final int limit;


        public final boolean getEnabled() {
            return this.enabled;
        }


        public final List<String> getAssetIds() {
            return this.assetIds;
        }


        public final String getUserToken() {
            return this.userToken;
        }

        public final int getLimit() {
            return this.limit;
        }


        public Request(boolean enabled, String userToken, int limit, List<String> assetIds) {
            this.enabled = enabled;
            this.userToken = userToken;
            this.limit = limit;
            // The list reference is stored as given, so any changes the caller makes to it
            // afterwards are seen when execute runs.
            this.assetIds = assetIds;
        }
    }

    /**
     * Holds the list exactly as the repository delivered it to onSuccess; getAlarms returns that
     * same reference.
     */
    public static final class Response implements UseCase.ResponseValue {
        private final List<AssetZoneAlarmEntity> alarms;


        public final List<AssetZoneAlarmEntity> getAlarms() {
            return this.alarms;
        }

        public Response(List<AssetZoneAlarmEntity> alarms) {
            this.alarms = alarms;
        }
    }
}
