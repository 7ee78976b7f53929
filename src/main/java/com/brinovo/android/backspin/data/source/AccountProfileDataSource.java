package com.brinovo.android.backspin.data.source;

import com.brinovo.android.backspin.common.data.error.DataError;
import com.brinovo.android.backspin.data.entities.AccountProfileEntity;

public interface AccountProfileDataSource {

    /**
     * Fetch reports through ProfileCallback while save reports through DataCallback, so the two
     * calls have different success methods.
     */
    interface Remote {

        /**
         * Returns a saved profile, stored on the server.
         *
         * If an error occurs, the ProfileCallback.onProfile callback function is not invoked.
         */
        void fetchProfile(
                ProfileCallback callback
        );

        /**
         * @param accountProfile AccountProfileEntity object which should be stored on the server
         * @param callback will be invoked on success. On error, the DataError parameters define the
         * problem.
         */
        void saveProfile(
                AccountProfileEntity accountProfile,
                DataCallback<? super AccountProfileEntity> callback
        );
    }


    /**
     * Unlike Remote, both local calls report through DataCallback.
     */
    interface Local {

        void fetchProfile(
                DataCallback<? super AccountProfileEntity> callback
        );

        void saveProfile(
                AccountProfileEntity accountProfile,
                DataCallback<? super AccountProfileEntity> callback
        );

        void clear();
    }


    /**
     * Used by Remote.fetchProfile. A failure arrives in onError as a DataError, and onProfile is
     * then not called.
     */
    interface ProfileCallback {

        void onProfile(
                AccountProfileEntity accountProfile
        );

        void onError(
                DataError dataError
        );
    }
}
