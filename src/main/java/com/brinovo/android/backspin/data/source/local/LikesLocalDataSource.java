/*
 * Keeps likes per scope in SharedPreferences as the string Converters.fromLikes builds, under the
 * key connectionIdentifier + "_" + scopeId + "_likes". saveLikes writes that string and then reads
 * it straight back through fetchLikes. The caller therefore receives the decoded stored list, not
 * the list it passed in, and any read error reaches it as a failed insert.
 */
package com.brinovo.android.backspin.data.source.local;

import android.content.SharedPreferences;

import com.brinovo.android.backspin.common.data.error.DataError;
import com.brinovo.android.backspin.data.entities.Converters;
import com.brinovo.android.backspin.data.entities.LikeEntity;
import com.brinovo.android.backspin.data.source.DataCallback;
import com.brinovo.android.backspin.data.source.LikesDataSource;

import java.util.Collection;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class LikesLocalDataSource implements LikesDataSource {
    private final String connectionIdentifier;
    private final SharedPreferences preferences;

    public LikesLocalDataSource(String connectionIdentifier, SharedPreferences sharedPreferences) {
        Intrinsics.checkNotNullParameter(connectionIdentifier, "connectionIdentifier");
        Intrinsics.checkNotNullParameter(sharedPreferences, "sharedPreferences");
        this.connectionIdentifier = connectionIdentifier;
        this.preferences = sharedPreferences;
    }

    @Override
    public void clear() {
        // Clears every key in this SharedPreferences, not only this connection's likes, so
        // anything else kept in the same preferences is removed too.
        preferences.edit().clear().apply();
    }

    @Override
    public void remove(int scopeId) {
        // Example: connectionIdentifier "c1" and scope 7 give the key "c1_7_likes". saveLikes and
        // fetchLikes build the key in the same form, so all three must stay in step.
        preferences.edit().remove(connectionIdentifier + "_" + scopeId + "_likes").apply();
    }

    @Override
    public void saveLikes(int scopeId, List<LikeEntity> likes, DataCallback<? super List<LikeEntity>> callback) {
        Intrinsics.checkNotNullParameter(likes, "likes");
        Intrinsics.checkNotNullParameter(callback, "callback");
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(connectionIdentifier + "_" + scopeId + "_likes", new Converters().fromLikes(likes));
        // apply() updates the in-memory preferences at once and writes to disk later, so the fetch
        // that follows already sees the new string.
        editor.apply();
        // The read-back goes through LikesCallback, which turns any read error into
        // FAIL_TO_INSERT_LIKES.
        fetchLikes(scopeId, new LikesCallback(callback));
    }

    @Override
    public void fetchLikes(int scopeId, DataCallback<? super List<LikeEntity>> callback) {
        Intrinsics.checkNotNullParameter(callback, "callback");
        Converters converters = new Converters();
        // A scope that was never saved gets the default "[]", which is then handed to
        // likesFromString.
        String likesJson = preferences.getString(connectionIdentifier + "_" + scopeId + "_likes", "[]");
        if (likesJson == null) {
            Intrinsics.throwNpe();
        }
        Intrinsics.checkNotNullExpressionValue(likesJson, "sharedPreferences.getStr…{scopeId}_likes\", \"[]\")!!");
        List<LikeEntity> likes = converters.likesFromString(likesJson);
        // Emptiness decides the outcome: an empty decoded list reports NO_LOCAL_LIKES_FOUND, even
        // when the key exists.
        boolean isEmpty = ((Collection) likes).isEmpty();

        if (!isEmpty) {
            ((DataCallback<? super List<LikeEntity>>) callback).onSuccess(likes);
        } else {
            callback.onError(DataError.NO_LOCAL_LIKES_FOUND);
        }
    }
}
