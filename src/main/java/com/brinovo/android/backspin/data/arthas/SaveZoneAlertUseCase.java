/*
 * Saves one asset zone alert through AssetRepository.saveZoneAlert and signals completion or an
 * error to the use-case callback. executeUseCase casts the RequestValues to Request and calls
 * execute, whose anonymous CompletionCallback turns onComplete into an empty Response and passes
 * any DataError on unchanged.
 */
package com.brinovo.android.backspin.data.arthas;

import com.brinovo.android.backspin.common.data.error.DataError;
import com.brinovo.android.backspin.common.utils.usecase.UseCase;
import com.brinovo.android.backspin.data.entities.AssetZoneAlertEntity;
import com.brinovo.android.backspin.data.source.CompletionCallback;
import com.brinovo.android.backspin.data.source.repository.AssetRepository;

import kotlin.jvm.internal.Intrinsics;

public final class SaveZoneAlertUseCase extends UseCase {
    private final AssetRepository assetRepository;

    public SaveZoneAlertUseCase(AssetRepository assetRepository) {
        Intrinsics.checkParameterIsNotNull(assetRepository, "assetRepository");
        this.assetRepository = assetRepository;
    }

    public static final class Request implements RequestValues {
        private final AssetZoneAlertEntity zoneAlert;

        /**
         * A null alert fails here, before the repository is called.
         */
        public Request(AssetZoneAlertEntity zoneAlert) {
            Intrinsics.checkParameterIsNotNull(zoneAlert, "zoneAlert");
            this.zoneAlert = zoneAlert;
        }

        public final AssetZoneAlertEntity getZoneAlert() {
            return this.zoneAlert;
        }
    }

    public static final class Response implements ResponseValue {
        /**
         * Carries no data; reaching onSuccess is the only success signal.
         */
        public Response() {
        }
    }

    @Override
    public void executeUseCase(UseCase.RequestValues values) {
        // A RequestValues of another type fails with ClassCastException.
        execute((Request) values);
    }

    protected void execute(Request requestValues) {
        Intrinsics.checkParameterIsNotNull(requestValues, "requestValues");
        this.assetRepository.saveZoneAlert(requestValues.getZoneAlert(), new CompletionCallback() {
            @Override
            public void onComplete() {
                // onComplete takes no argument, so every completion yields a fresh empty Response.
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
