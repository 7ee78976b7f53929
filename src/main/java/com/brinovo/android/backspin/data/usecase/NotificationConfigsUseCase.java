/*
 * Fetches the notification configs for one venue by asking VenueRepository for root scope data and
 * passing its notification configs to the use case callback. executeUseCase casts the generic
 * request to Request. execute then hands the force-refresh flag, the venue id and the members that
 * otherMembers gives for NOTIFICATIONS to fetchRootScope. The anonymous DataCallback forwards a
 * success or an error to getUseCaseCallback(). If a successful answer has no notification configs,
 * the code throws instead of calling either callback method.
 */
package com.brinovo.android.backspin.data.usecase;

import com.brinovo.android.backspin.common.config.RootVenueMembers;
import com.brinovo.android.backspin.common.config.RootVenueMembersKt;
import com.brinovo.android.backspin.common.data.error.DataError;
import com.brinovo.android.backspin.common.utils.usecase.UseCase;
import com.brinovo.android.backspin.data.entities.NotificationConfigs;
import com.brinovo.android.backspin.data.entities.RootScopeData;
import com.brinovo.android.backspin.data.source.DataCallback;
import com.brinovo.android.backspin.data.source.VenueRepository;

import org.jetbrains.annotations.NotNull;

import kotlin.jvm.internal.Intrinsics;

/**
 * Use case for fetching the notification configs.
 */
public final class NotificationConfigsUseCase extends UseCase {

    /**
     * Set once in the constructor, and the only data source this use case calls.
     */
    private final VenueRepository repository;

    public NotificationConfigsUseCase(VenueRepository rootScopeDataRepository) {
        super();

        this.repository = rootScopeDataRepository;
    }

    /**
     * Request values.
     */
    public static final class Request implements UseCase.RequestValues {
        /**
         * Passed to fetchRootScope as the venue id, together with forceRefresh as the first
         * argument.
         */
        private final int venueId;
        private final boolean forceRefresh;

        public Request(int venueId, boolean forceRefresh) {
            this.venueId = venueId;
            this.forceRefresh = forceRefresh;
        }

        public final int getVenueId() {
            return venueId;
        }

        public final boolean isForceRefresh() {
            return forceRefresh;
        }

    }

    /**
     * Response values.
     */
    public static final class Response implements UseCase.ResponseValue {
        private final NotificationConfigs notificationConfigs;

        /**
         * Rejects a null configs object, so every Response carries a value.
         */
        public Response(NotificationConfigs notificationConfigs) {
            Intrinsics.checkNotNullParameter(notificationConfigs, "notificationConfigs");

            this.notificationConfigs = notificationConfigs;
        }

        public final NotificationConfigs getNotificationConfigs() {
            return notificationConfigs;
        }
    }

    @Override
    public void executeUseCase(UseCase.RequestValues values) {
        // Any RequestValues other than this class's Request makes the cast throw
        // ClassCastException.
        execute((Request) values);
    }

    protected void execute(@NotNull Request requestValues) {
        Intrinsics.checkNotNullParameter(requestValues, "requestValues");

        // Results arrive only through the callback passed here; execute itself returns nothing.
        repository.fetchRootScope(requestValues.isForceRefresh(), requestValues.getVenueId(), RootVenueMembersKt.otherMembers(RootVenueMembers.NOTIFICATIONS), new DataCallback<RootScopeData>() {
            @Override
            public void onSuccess(@NotNull RootScopeData data) {
                Intrinsics.checkNotNullParameter(data, "data");

                UseCase.UseCaseCallback<NotificationConfigsUseCase.Response> useCaseCallback = NotificationConfigsUseCase.this.getUseCaseCallback();
                NotificationConfigs notificationConfigs = data.notificationConfigs;

                // A missing configs object throws a null-pointer exception inside the repository's
                // callback. Neither onSuccess nor onError then reaches the use case callback.
                if (notificationConfigs == null) {
                    Intrinsics.throwNpe();
                }

                useCaseCallback.onSuccess(new Response(notificationConfigs));
            }

            @Override
            public void onError(@NotNull DataError error) {
                Intrinsics.checkNotNullParameter(error, "error");

                // The repository's DataError is passed on unchanged.
                NotificationConfigsUseCase.this.getUseCaseCallback().onError(error);
            }
        });
    }

}
