/*
 * Turns one leaflet id into a Response around the OfferLeafletEntity that
 * OfferLeafletRepository.fetchLeaflet reports. executeUseCase casts the RequestValues to Request
 * and calls execute, and the anonymous DataCallback relays success as a Response and failure as
 * the raw DataError to getUseCaseCallback().
 */
package com.brinovo.android.backspin.data.arthas;

import com.brinovo.android.backspin.common.data.error.DataError;
import com.brinovo.android.backspin.common.utils.usecase.UseCase;
import com.brinovo.android.backspin.data.entities.OfferLeafletEntity;
import com.brinovo.android.backspin.data.source.DataCallback;
import com.brinovo.android.backspin.data.source.repository.OfferLeafletRepository;

import kotlin.jvm.internal.Intrinsics;

/**
 * Fetches one offer leaflet by id through OfferLeafletRepository.
 */
public final class FetchLeafletUseCase extends UseCase {
    private final OfferLeafletRepository leafletRepository;

    public FetchLeafletUseCase(OfferLeafletRepository leafletRepository) {
        Intrinsics.checkParameterIsNotNull(leafletRepository, "leafletRepository");
        this.leafletRepository = leafletRepository;
    }

    public static final class Request implements RequestValues {
        private final int leafletId;

        /**
         * Any int is accepted; the id is not range-checked here and goes to the repository as
         * given.
         */
        public Request(int leafletId) {
            this.leafletId = leafletId;
        }

        public final int getLeafletId() {
            return this.leafletId;
        }
    }

    public static final class Response implements ResponseValue {
        private final OfferLeafletEntity leaflet;

        /**
         * A null entity fails this check, so a Response always holds a leaflet.
         */
        public Response(OfferLeafletEntity leaflet) {
            Intrinsics.checkParameterIsNotNull(leaflet, "leaflet");
            this.leaflet = leaflet;
        }
    }

    @Override
    public void executeUseCase(UseCase.RequestValues values) {
        // A RequestValues of another type fails with ClassCastException here.
        execute((Request) values);
    }

    protected void execute(Request requestValues) {
        Intrinsics.checkParameterIsNotNull(requestValues, "requestValues");
        this.leafletRepository.fetchLeaflet(requestValues.getLeafletId(), new DataCallback<OfferLeafletEntity>() {
            @Override
            public void onSuccess(OfferLeafletEntity data) {
                // A null entity from the repository throws at this check, before any Response
                // reaches the use-case callback.
                Intrinsics.checkParameterIsNotNull(data, "data");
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
