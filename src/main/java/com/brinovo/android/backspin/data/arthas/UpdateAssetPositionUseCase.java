/*
 * Sends a new position for one asset id to AssetRepository.updatePosition and signals completion
 * or an error to the use-case callback. executeUseCase casts the RequestValues to Request and
 * calls execute, whose anonymous CompletionCallback maps onComplete to an empty Response and
 * passes any DataError on unchanged.
 */
package com.brinovo.android.backspin.data.arthas;

import com.brinovo.android.backspin.common.data.error.DataError;
import com.brinovo.android.backspin.common.utils.usecase.UseCase;
import com.brinovo.android.backspin.data.entities.AssetPositionEntity;
import com.brinovo.android.backspin.data.source.CompletionCallback;
import com.brinovo.android.backspin.data.source.repository.AssetRepository;

import kotlin.jvm.internal.Intrinsics;

public final class UpdateAssetPositionUseCase extends UseCase {
    private final AssetRepository assetRepository;

    public UpdateAssetPositionUseCase(AssetRepository assetRepository) {
        Intrinsics.checkParameterIsNotNull(assetRepository, "assetRepository");
        this.assetRepository = assetRepository;
    }

    public static final class Request implements RequestValues {
        private final String assetId;
        private final AssetPositionEntity position;

        /**
         * Both arguments are null-checked in order, so a null assetId is reported before a null
         * position.
         */
        public Request(String assetId, AssetPositionEntity position) {
            Intrinsics.checkParameterIsNotNull(assetId, "assetId");
            Intrinsics.checkParameterIsNotNull(position, "position");
            this.assetId = assetId;
            this.position = position;
        }

        public final String getAssetId() {
            return this.assetId;
        }

        public final AssetPositionEntity getPosition() {
            return this.position;
        }
    }

    public static final class Response implements ResponseValue {
        /**
         * Carries no data; success is known only by this object reaching onSuccess.
         */
        public Response() {
        }
    }

    @Override
    public void executeUseCase(UseCase.RequestValues values) {
        // Any other RequestValues type fails here with ClassCastException.
        execute((Request) values);
    }

    protected void execute(Request requestValues) {
        Intrinsics.checkParameterIsNotNull(requestValues, "requestValues");
        // The id and position are passed in that order and unchanged; nothing is read back from
        // the repository.
        this.assetRepository.updatePosition(requestValues.getAssetId(), requestValues.getPosition(), new CompletionCallback() {
            @Override
            public void onComplete() {
                getUseCaseCallback().onSuccess(new Response());
            }

            @Override
            public void onError(DataError error) {
                Intrinsics.checkParameterIsNotNull(error, "error");
                getUseCaseCallback().onError(error);
            }
        });
    }
}
