/*
 * Declares app registration. Remote.register exchanges an app id and secret for an
 * AppRegistrationEntity. Local stores, reloads and clears that entity. Results arrive through
 * RegistrationCallback as either onRegistered or onError.
 */
package com.brinovo.android.backspin.data.source;

import com.brinovo.android.backspin.common.data.error.DataError;
import com.brinovo.android.backspin.data.entities.AppRegistrationEntity;

public interface AppRegistrationDataSource {
    interface Callbacks {
        interface RegistrationCallback {
            void onRegistered(AppRegistrationEntity app);
            void onError(DataError error);
        }
    }

    interface Remote {
        void register(String appId, String appSecret, Callbacks.RegistrationCallback callback);
    }

    interface Local {
        void clear();
        void load(Callbacks.RegistrationCallback callback);
        void store(AppRegistrationEntity registration, CompletionCallback callback);
    }
}
