/*
 * Stores one account profile as a JSON string under a single shared-preferences key and converts
 * it with Converters in both directions. fetchProfile reads and decodes the string. saveProfile
 * encodes and writes it, then calls fetchProfile to read it back, so a successful save hands the
 * caller the decoded copy taken from storage. clear removes the key, after which fetchProfile
 * reports that no local account exists.
 */
package com.brinovo.android.backspin.data.source.local;

import android.content.SharedPreferences;

import com.brinovo.android.backspin.common.data.error.DataError;
import com.brinovo.android.backspin.data.entities.AccountProfileEntity;
import com.brinovo.android.backspin.data.entities.Converters;
import com.brinovo.android.backspin.data.source.AccountProfileDataSource;
import com.brinovo.android.backspin.data.source.DataCallback;

/**
 * Concrete {@link AccountProfileDataSource.Local} implementation to load accounts from the shared preferences.
 */
public final class AccountProfileLocalDataSource implements AccountProfileDataSource.Local {
    private static final String SHARED_KEY_ACCOUNT_PROFILE = "accountProfile";

    private final SharedPreferences sharedPreferences;

    /**
     * @param sharedPreferences the shared preferences
     */
    public AccountProfileLocalDataSource(SharedPreferences sharedPreferences) {
        this.sharedPreferences = sharedPreferences;
    }

    @Override
    public void clear() {
        sharedPreferences.edit().remove(SHARED_KEY_ACCOUNT_PROFILE).apply();
    }

    @Override
    public void fetchProfile(DataCallback<? super AccountProfileEntity> callback) {
        // An absent key yields the empty default, so a missing profile and a stored empty string
        // both take the error branch.
        String json = sharedPreferences.getString(SHARED_KEY_ACCOUNT_PROFILE, "");
        if (json.length() > 0) {
            AccountProfileEntity accountProfile = new Converters().accountProfileFromString(json);
            callback.onSuccess(accountProfile);
        } else {
            callback.onError(DataError.NO_LOCAL_ACCOUNT_FOUND);
        }
    }

    @Override
    public void saveProfile(AccountProfileEntity accountProfile,
            final DataCallback<? super AccountProfileEntity> callback) {
        String json = new Converters().fromAccountProfile(accountProfile);
        // apply() writes to disk in the background but updates the in-memory preferences at once,
        // so the read-back below already sees the new value.
        sharedPreferences.edit().putString(SHARED_KEY_ACCOUNT_PROFILE, json).apply();
        // Read the profile back to confirm it was stored
        fetchProfile(new DataCallback<AccountProfileEntity>() {
            @Override
            public void onSuccess(AccountProfileEntity data) {
                callback.onSuccess(data);
            }

            @Override
            public void onError(DataError error) {
                // Any read-back failure is reported as an insert failure, and the original error
                // is dropped.
                callback.onError(DataError.FAIL_TO_INSERT_ACCOUNT);
            }
        });
    }
}
