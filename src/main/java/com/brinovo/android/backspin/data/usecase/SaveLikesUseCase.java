/*
 * Saves a list of likes for a user id through LikeRepository and hands the list the repository
 * returns to the use-case callback. execute passes the Request's user id and likes to saveLikes. A
 * successful result is wrapped in a Response, and a DataError is forwarded unchanged.
 */
package com.brinovo.android.backspin.data.usecase;

import com.brinovo.android.backspin.common.data.error.DataError;
import com.brinovo.android.backspin.common.utils.usecase.UseCase;
import com.brinovo.android.backspin.data.entities.LikeEntity;
import com.brinovo.android.backspin.data.source.DataCallback;
import com.brinovo.android.backspin.data.source.repository.LikeRepository;

import java.util.List;

public final class SaveLikesUseCase extends UseCase<SaveLikesUseCase.Request, SaveLikesUseCase.Response> {
    private final LikeRepository repository;

    public SaveLikesUseCase(LikeRepository likeRepository) {
        repository = likeRepository;
    }

    @Override
    public void execute(Request requestValues) {
        // The likes list goes to saveLikes as the same reference the Request holds. An empty list
        // is passed on as is, since nothing here checks it.
        repository.saveLikes(requestValues.getUserId(),
                requestValues.getLikes(),
                new DataCallback<List<LikeEntity>>() {
                    @Override
                    public void onSuccess(List<LikeEntity> data) {
                        getUseCaseCallback().onSuccess(new Response(data));
                    }

                    @Override
                    public void onError(DataError error) {
                        getUseCaseCallback().onError(error);
                    }
                });
    }

    /**
     * Immutable holder of the user id and the likes list; the list reference is stored as given.
     */
    public static final class Request implements UseCase.RequestValues {
        private final int userId;
        private final List<LikeEntity> likes;


        public final int getUserId() {
            return this.userId;
        }


        public final List<LikeEntity> getLikes() {
            return this.likes;
        }

        public Request(int userId, List<LikeEntity> likes) {
            this.userId = userId;
            this.likes = likes;
        }
    }

    /**
     * Holds the list delivered to onSuccess, which may differ from the list that was sent to
     * saveLikes.
     */
    public static final class Response implements UseCase.ResponseValue {
        private final List<LikeEntity> likes;


        public final List<LikeEntity> getLikes() {
            return this.likes;
        }

        public Response(List<LikeEntity> likes) {
            this.likes = likes;
        }
    }
}
