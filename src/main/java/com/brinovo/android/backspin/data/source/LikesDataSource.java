/*
 * Declares like storage per int user. The top-level methods fetch, save, remove and clear likes,
 * and Remote.saveLikes sends a list to the server and returns a list through DataCallback.
 */
package com.brinovo.android.backspin.data.source;

import com.brinovo.android.backspin.data.entities.LikeEntity;

import java.util.List;

public interface LikesDataSource {
    interface Remote {
        void saveLikes(int user, List<LikeEntity> likes, DataCallback<? super List<LikeEntity>> callback);
    }

    void fetchLikes(int user, DataCallback<? super List<LikeEntity>> callback);
    void remove(int user);
    void saveLikes(int user, List<LikeEntity> likes, DataCallback<? super List<LikeEntity>> callback);
    void clear();
}
