/*
 * Caches the full list of root venues in RootVenueDao and keeps one list-wide modifiedAt marker in
 * SharedPreferences under lastModifiedKey. saveRootVenues replaces the whole table only when the
 * incoming marker differs from the stored one, and it stores the new marker only after a
 * successful insert. fetchRootVenues and fetchVenueId read the same marker, falling back to
 * DateUtil's formatting of Date(0) when it is unset. clear and remove both drop the marker, so the
 * next save compares against that Date(0) default.
 */
package com.brinovo.android.backspin.data.source.local;

import android.content.SharedPreferences;

import com.brinovo.android.backspin.common.data.error.DataError;
import com.brinovo.android.backspin.common.utils.DateUtil;
import com.brinovo.android.backspin.data.entities.RootVenueEntity;
import com.brinovo.android.backspin.data.entities.RootVenues;
import com.brinovo.android.backspin.data.source.DataCallback;
import com.brinovo.android.backspin.data.source.CompletionCallback;
import com.brinovo.android.backspin.data.source.RootVenuesDataSource;
import com.brinovo.android.backspin.data.source.local.dao.RootVenueDao;

import java.util.Collection;
import java.util.Date;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class RootVenueLocalDataSource implements RootVenuesDataSource.Local {

    /**
     * Has no members; the DefaultConstructorMarker overload only forwards to the private
     * constructor.
     */
    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }

    public static final Companion Companion;

    static {
        Companion = new Companion(null);
        // The static block and the field initializer below run in textual order and assign the
        // same string, so lastModifiedKey ends up as "rootVenueLastModified" either way.
        lastModifiedKey = "rootVenueLastModified";
    }

    private final RootVenueDao rootVenueDao;
    private final SharedPreferences preferences;
    private static String lastModifiedKey = "rootVenueLastModified";


    public RootVenueLocalDataSource(RootVenueDao rootVenueDao, SharedPreferences sharedPreferences) {
        Intrinsics.checkNotNullParameter(rootVenueDao, "rootVenueDao");
        Intrinsics.checkNotNullParameter(sharedPreferences, "sharedPreferences");
        this.rootVenueDao = rootVenueDao;
        this.preferences = sharedPreferences;
    }

    @Override
    public void clear() {
        // The marker goes with the rows, so a later save cannot skip writing because a stale
        // marker happens to match.
        preferences.edit().remove(lastModifiedKey).apply();
        rootVenueDao.deleteAll();
    }

    @Override
    public void remove(int scopeId) {
        // Dropping the list-wide marker for one deleted venue means the next saveRootVenues
        // deletes and reinserts all venues, unless its marker equals the Date(0) default.
        preferences.edit().remove(lastModifiedKey).apply();
        rootVenueDao.deleteById(scopeId);
    }

    @Override
    public RootVenueEntity getRootVenue(int scopeId) {
        // Returns the DAO result directly, with no null check.
        return rootVenueDao.getById(scopeId);
    }

    @Override
    public void saveRootVenues(RootVenues entities, CompletionCallback callback) {
        boolean success;
        Intrinsics.checkNotNullParameter(entities, "entities");
        Intrinsics.checkNotNullParameter(callback, "callback");
        String lastModified = preferences.getString(lastModifiedKey, DateUtil.toBackspinFormat(new Date(0L), true));
        // Example: with no marker stored, the formatted Date(0) string is compared, so any other
        // incoming value triggers deleteAll and insertAll. A value equal to the stored one goes
        // straight to onComplete.
        if (!Intrinsics.areEqual(entities.modifiedAt, lastModified)) {
            rootVenueDao.deleteAll();
            // Inserting after deleteAll makes the table hold only the new list.
            long[] insertedRows = rootVenueDao.insertAll(entities.rootVenues);
            success = insertedRows.length != 0;
            if (success) {
                // The marker is written only after the insert returned ids, so a failed insert
                // leaves the old marker and the next save with the same modifiedAt tries again.
                preferences.edit().putString(lastModifiedKey, entities.modifiedAt).apply();
            } else {
                // The return skips the onComplete below; by this point deleteAll has already
                // emptied the table.
                callback.onError(DataError.FAIL_TO_INSERT_ROOT_VENUE);
                return;
            }
        }
        callback.onComplete();
    }

    @Override
    public void fetchRootVenues(DataCallback<? super RootVenues> callback) {
        Intrinsics.checkNotNullParameter(callback, "callback");
        boolean success;
        RootVenues rootVenues = new RootVenues();
        String lastModified = preferences.getString(lastModifiedKey, DateUtil.toBackspinFormat(new Date(0L), true));
        if (lastModified == null) {
            Intrinsics.throwNpe();
        }
        rootVenues.modifiedAt = lastModified;
        rootVenues.rootVenues = rootVenueDao.getAll();
        // An empty table reports NO_LOCAL_ROOT_VENUES_FOUND even when a marker is stored.
        success = !((Collection<? extends RootVenueEntity>) rootVenues.rootVenues).isEmpty();
        if (success) {
            callback.onSuccess(rootVenues);
        } else {
            callback.onError(DataError.NO_LOCAL_ROOT_VENUES_FOUND);
        }
    }

    @Override
    public void fetchVenueId(DataCallback<? super String> callback) {
        Intrinsics.checkNotNullParameter(callback, "callback");
        // The success value is the lastModifiedKey entry, or the formatted Date(0) default, read
        // from preferences; RootVenueDao is not consulted.
        String lastModified = preferences.getString(lastModifiedKey, DateUtil.toBackspinFormat(new Date(0L), true));
        if (lastModified == null) {
            Intrinsics.throwNpe();
        }
        Intrinsics.checkNotNullExpressionValue(lastModified, "sharedPreferences.getStr…nFormat(Date(0), true))!!");
        callback.onSuccess(lastModified);
    }
}
