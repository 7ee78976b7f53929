/*
 * Fetches assets through an AssetsDataSource and reports them to the use-case callback. execute
 * picks one of two data-source calls depending on whether the Request holds external ids. An empty
 * list leads to fetchAssets with only the enabled flag, token and limit; a non-empty list adds the
 * ids and uses fetchAssetsByIds. Both paths wrap a successful list in a Response and forward a
 * DataError unchanged, so callers see the same result shape either way.
 */
package com.brinovo.android.backspin.data.usecase;

import com.brinovo.android.backspin.common.data.error.DataError;
import com.brinovo.android.backspin.common.utils.usecase.UseCase;
import com.brinovo.android.backspin.data.entities.AssetEntity;
import com.brinovo.android.backspin.data.source.AssetsDataSource;
import com.brinovo.android.backspin.data.source.DataCallback;

import java.util.List;

public final class GetAssetsUseCase extends UseCase<GetAssetsUseCase.Request, GetAssetsUseCase.Response> {
    /**
     * Typed as the data source interface, so any AssetsDataSource implementation can be injected.
     */
    private final AssetsDataSource repository;

    public GetAssetsUseCase(AssetsDataSource assetRepository) {
        repository = assetRepository;
    }

    @Override
    public void execute(Request requestValues) {
        // The id list must be non-null, because isEmpty() is called on it directly; a null list
        // throws here before any fetch.
        if (requestValues.getExternalIds().isEmpty()) {
            // Empty-list case, e.g. new Request(true, token, 20, emptyList): the ids are dropped,
            // and only (true, token, 20) reach fetchAssets.
            repository.fetchAssets(requestValues.getEnabled(),
                    requestValues.getUserToken(),
                    requestValues.getLimit(),
                    new DataCallback<List<AssetEntity>>() {
                        @Override
                        public void onSuccess(List<AssetEntity> data) {
                            getUseCaseCallback().onSuccess(new Response(data));
                        }

                        @Override
                        public void onError(DataError error) {
                            getUseCaseCallback().onError(error);
                        }
                    });
        } else {
            // With ids such as ["a", "b"], the same three values plus the list go to
            // fetchAssetsByIds. The limit is still passed alongside the ids.
            repository.fetchAssetsByIds(requestValues.getEnabled(),
                    requestValues.getUserToken(),
                    requestValues.getLimit(),
                    requestValues.getExternalIds(),
                    new DataCallback<List<AssetEntity>>() {
                        @Override
                        public void onSuccess(List<AssetEntity> data) {
                            getUseCaseCallback().onSuccess(new Response(data));
                        }

                        @Override
                        public void onError(DataError error) {
                            getUseCaseCallback().onError(error);
                        }
                    });
        }
    }

    public static final class Request implements UseCase.RequestValues {
        private final boolean enabled;
        private final List<String> externalIds;
        private final String userToken;
        private final int limit;


        public final boolean getEnabled() {
            return this.enabled;
        }


        public final List<String> getExternalIds() {
            return this.externalIds;
        }


        public final String getUserToken() {
            return this.userToken;
        }

        public final int getLimit() {
            return this.limit;
        }


        /**
         * The ids come last in the constructor, after limit, which differs from the field
         * declaration order; the list reference is kept as given.
         */
        public Request(boolean enabled, String userToken, int limit, List<String> externalIds) {
            this.enabled = enabled;
            this.userToken = userToken;
            this.limit = limit;
            this.externalIds = externalIds;
        }
    }

    /**
     * Carries the list from whichever fetch succeeded, with no marker of which path produced it.
     */
    public static final class Response implements UseCase.ResponseValue {
        private final List<AssetEntity> assets;


        public final List<AssetEntity> getAssets() {
            return this.assets;
        }

        public Response(List<AssetEntity> assets) {
            this.assets = assets;
        }
    }
}
