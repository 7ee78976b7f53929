/*
 * Forwards a zone id and a member list to VenueRepository.syncModifiedAt and reports the outcome
 * through the use-case callback. executeUseCase casts the RequestValues to Request and calls
 * execute; the anonymous CompletionCallback turns onComplete into an empty Response and passes any
 * DataError on unchanged.
 */
package com.brinovo.android.backspin.data.arthas;

import com.brinovo.android.backspin.common.config.RootVenueMembers;
import com.brinovo.android.backspin.common.data.error.DataError;
import com.brinovo.android.backspin.common.utils.usecase.UseCase;
import com.brinovo.android.backspin.data.source.CompletionCallback;
import com.brinovo.android.backspin.data.source.VenueRepository;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

/**
 * Passes a zone id and a list of root venue members to VenueRepository.syncModifiedAt.
 * Only completion or an error comes back.
 */
public final class IgnoreRootVenueMembersUseCase extends UseCase {
    private final VenueRepository rootScopeDataRepository;

    public IgnoreRootVenueMembersUseCase(VenueRepository rootScopeDataRepository) {
        Intrinsics.checkParameterIsNotNull(rootScopeDataRepository, "rootScopeDataRepository");
        this.rootScopeDataRepository = rootScopeDataRepository;
    }

    public static final class Request implements RequestValues {
        private final List<RootVenueMembers> membersToIgnore;
        private final int zoneId;

        /**
         * Only the list is null-checked; the zone id is any int.
         */
        public Request(int zoneId, List<? extends RootVenueMembers> membersToIgnore) {
            Intrinsics.checkParameterIsNotNull(membersToIgnore, "membersToIgnore");
            this.zoneId = zoneId;
            // This unchecked cast stores the caller's list object itself, so changes the caller
            // makes to it later are visible here.
            this.membersToIgnore = (List<RootVenueMembers>) membersToIgnore;
        }

        public final List<RootVenueMembers> getMembersToIgnore() {
            return this.membersToIgnore;
        }

        public final int getZoneId() {
            return this.zoneId;
        }
    }

    public static final class Response implements ResponseValue {
        /**
         * Carries no data; success is signalled only by this object reaching onSuccess.
         */
        public Response() {
        }
    }

    @Override
    public void executeUseCase(UseCase.RequestValues values) {
        // Any other RequestValues type fails with ClassCastException here.
        execute((Request) values);
    }

    protected void execute(Request requestValues) {
        Intrinsics.checkParameterIsNotNull(requestValues, "requestValues");
        this.rootScopeDataRepository.syncModifiedAt(requestValues.getZoneId(), requestValues.getMembersToIgnore(), new CompletionCallback() {
            @Override
            public void onComplete() {
                // onComplete has no argument to check, so success always produces a fresh empty
                // Response.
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
