/*
 * Fetches the likes for one leaflet id through LikeRepository.fetchLikes and reports them to the
 * use-case callback wrapped in a Response. executeUseCase casts the RequestValues to Request and
 * calls execute; the anonymous DataCallback relays the list on success and the DataError on
 * failure.
 */
package com.brinovo.android.backspin.data.arthas;

import com.brinovo.android.backspin.common.data.error.DataError;
import com.brinovo.android.backspin.common.utils.usecase.UseCase;
import com.brinovo.android.backspin.data.entities.LikeEntity;
import com.brinovo.android.backspin.data.source.DataCallback;
import com.brinovo.android.backspin.data.source.repository.LikeRepository;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class FetchLikesUseCase extends UseCase {
    private final LikeRepository likeRepository;

    public FetchLikesUseCase(LikeRepository likeRepository) {
        Intrinsics.checkParameterIsNotNull(likeRepository, "likeRepository");
        this.likeRepository = likeRepository;
    }

    public static final class Request implements RequestValues {
        private final int leafletId;

        /**
         * The leaflet id is any int; it is forwarded without checks.
         */
        public Request(int leafletId) {
            this.leafletId = leafletId;
        }

        public final int getLeafletId() {
            return this.leafletId;
        }
    }

    public static final class Response implements ResponseValue {
        private final List<LikeEntity> likes;

        /**
         * Only null is rejected; an empty list is a valid Response.
         */
        public Response(List<LikeEntity> likes) {
            Intrinsics.checkParameterIsNotNull(likes, "likes");
            this.likes = likes;
        }
    }

    @Override
    public void executeUseCase(UseCase.RequestValues values) {
        // Any other RequestValues type fails here with ClassCastException.
        execute((Request) values);
    }

    protected void execute(Request requestValues) {
        Intrinsics.checkParameterIsNotNull(requestValues, "requestValues");
        this.likeRepository.fetchLikes(requestValues.getLeafletId(), new DataCallback<List<LikeEntity>>() {
            @Override
            public void onSuccess(List<LikeEntity> data) {
                // A null list from the repository throws here, so the use-case callback receives
                // nothing for that call.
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
