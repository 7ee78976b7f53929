/*
 * Turns an object reference string into a Response holding the VenueEntity that
 * VenueRepository.fetchVenueByRef reports. executeUseCase casts the RequestValues to Request and
 * calls execute, and the anonymous DataCallback relays the entity or the DataError to
 * getUseCaseCallback().
 */
package com.brinovo.android.backspin.data.arthas;

import com.brinovo.android.backspin.common.data.error.DataError;
import com.brinovo.android.backspin.common.utils.usecase.UseCase;
import com.brinovo.android.backspin.data.entities.VenueEntity;
import com.brinovo.android.backspin.data.source.DataCallback;
import com.brinovo.android.backspin.data.source.VenueRepository;

import kotlin.jvm.internal.Intrinsics;

/**
 * Looks up a single venue by its object reference through VenueRepository. No zone id or
 * refresh flag is involved.
 */
public final class FetchVenueByRefUseCase extends UseCase {
    private final VenueRepository rootScopeDataRepository;

    public FetchVenueByRefUseCase(VenueRepository rootScopeDataRepository) {
        Intrinsics.checkParameterIsNotNull(rootScopeDataRepository, "rootScopeDataRepository");
        this.rootScopeDataRepository = rootScopeDataRepository;
    }

    public static final class Request implements RequestValues {
        private final String objectRef;

        /**
         * Only null is rejected; the reference is not otherwise checked before it reaches the
         * repository.
         */
        public Request(String objectRef) {
            Intrinsics.checkParameterIsNotNull(objectRef, "objectRef");
            this.objectRef = objectRef;
        }

        public final String getObjectRef() {
            return this.objectRef;
        }
    }

    public static final class Response implements ResponseValue {
        private final VenueEntity venue;

        /**
         * A null venue fails this check, so a Response always holds a VenueEntity.
         */
        public Response(VenueEntity venue) {
            Intrinsics.checkParameterIsNotNull(venue, "venue");
            this.venue = venue;
        }
    }

    @Override
    public void executeUseCase(UseCase.RequestValues values) {
        // A RequestValues of another type fails with ClassCastException here.
        execute((Request) values);
    }

    protected void execute(Request requestValues) {
        Intrinsics.checkParameterIsNotNull(requestValues, "requestValues");
        this.rootScopeDataRepository.fetchVenueByRef(requestValues.getObjectRef(), new DataCallback<VenueEntity>() {
            @Override
            public void onSuccess(VenueEntity data) {
                // A null entity from the repository throws at this check instead of yielding a
                // Response.
                Intrinsics.checkParameterIsNotNull(data, "data");
                getUseCaseCallback().onSuccess(new Response(data));
            }

            @Override
            public void onError(DataError error) {
                Intrinsics.checkParameterIsNotNull(error, "error");
                // Errors skip the Response and reach the use-case callback unchanged.
                getUseCaseCallback().onError(error);
            }
        });
    }
}
