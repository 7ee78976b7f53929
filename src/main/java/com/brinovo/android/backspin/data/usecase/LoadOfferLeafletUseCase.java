/*
 * Sends an offer leaflet and its id to OfferLeafletRepository.updateLeaflet, then reports the
 * entity the repository returns through the use-case callback. Success wraps that entity in a
 * Response, and a failure forwards the DataError unchanged.
 */
package com.brinovo.android.backspin.data.usecase;

import com.brinovo.android.backspin.common.data.error.DataError;
import com.brinovo.android.backspin.common.utils.usecase.UseCase;
import com.brinovo.android.backspin.data.entities.OfferLeafletEntity;
import com.brinovo.android.backspin.data.source.DataCallback;
import com.brinovo.android.backspin.data.source.repository.OfferLeafletRepository;

public final class LoadOfferLeafletUseCase extends UseCase<LoadOfferLeafletUseCase.Request, LoadOfferLeafletUseCase.Response> {

    private final OfferLeafletRepository repository;

    public LoadOfferLeafletUseCase(OfferLeafletRepository leafletRepository) {
        repository = leafletRepository;
    }

    @Override
    public void execute(Request requestValues) {
        // Both the id and the leaflet entity go to updateLeaflet. The Response carries the entity
        // that the repository hands back, which may be a different object from the one in the
        // Request.
        repository.updateLeaflet(requestValues.getLeafletId(),
                requestValues.getLeaflet(),
                new DataCallback<OfferLeafletEntity>() {
                    @Override
                    public void onSuccess(OfferLeafletEntity data) {
                        getUseCaseCallback().onSuccess(new Response(data));
                    }

                    @Override
                    public void onError(DataError error) {
                        getUseCaseCallback().onError(error);
                    }
                });
    }

    /**
     * The id is passed to updateLeaflet as its own argument, separate from the leaflet entity;
     * both values are fixed at construction.
     */
    public static final class Request implements UseCase.RequestValues {
        private final int leafletId;
        private final OfferLeafletEntity leaflet;


        public final int getLeafletId() {
            return this.leafletId;
        }


        public final OfferLeafletEntity getLeaflet() {
            return this.leaflet;
        }

        public Request(int leafletId, OfferLeafletEntity leaflet) {
            this.leafletId = leafletId;
            this.leaflet = leaflet;
        }
    }

    /**
     * Holds the entity from onSuccess; getLeaflet returns that same reference.
     */
    public static final class Response implements UseCase.ResponseValue {
        private final OfferLeafletEntity leaflet;


        public final OfferLeafletEntity getLeaflet() {
            return this.leaflet;
        }

        public Response(OfferLeafletEntity leaflet) {
            this.leaflet = leaflet;
        }
    }
}
