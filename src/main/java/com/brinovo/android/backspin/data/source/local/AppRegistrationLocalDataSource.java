/*
 * Keeps at most one app registration in the local database through its DAO. store empties the
 * table before inserting, and load hands back the first row or a not-found error. Calls run
 * synchronously on the caller's thread and answer through the given callback.
 */
package com.brinovo.android.backspin.data.source.local;

import com.brinovo.android.backspin.common.data.error.DataError;
import com.brinovo.android.backspin.data.entities.AppRegistrationEntity;
import com.brinovo.android.backspin.data.source.AppRegistrationDataSource;
import com.brinovo.android.backspin.data.source.CompletionCallback;
import com.brinovo.android.backspin.data.source.local.dao.AppRegistrationDao;

import java.util.List;

/**
 * A {@link AppRegistrationDataSource} implementation to access a local database.
 */
public final class AppRegistrationLocalDataSource implements AppRegistrationDataSource.Local {
    private final AppRegistrationDao appRegistrationDao;

    /**
     * @param appRegistrationDao the app registration DAO.
     */
    public AppRegistrationLocalDataSource(AppRegistrationDao appRegistrationDao) {
        this.appRegistrationDao = appRegistrationDao;
    }

    @Override
    public void clear() {
        appRegistrationDao.deleteAll();
    }

    @Override
    public void load(AppRegistrationDataSource.Callbacks.RegistrationCallback callback) {
        List<AppRegistrationEntity> appRegistrations = appRegistrationDao.getAll();
        if (!appRegistrations.isEmpty()) {
            // Because store leaves at most a single row, the first row is the current
            // registration.
            callback.onRegistered(appRegistrations.get(0));
        } else {
            callback.onError(DataError.NO_LOCAL_APP_REGISTRATION_FOUND);
        }
    }

    @Override
    public void store(AppRegistrationEntity appRegistration, CompletionCallback callback) {
        // Only one registration is kept
        appRegistrationDao.deleteAll();
        // A result of -1 is treated as a failed insert. The table was already emptied above, so a
        // failed store leaves no registration stored at all.
        if (appRegistrationDao.insert(appRegistration) != -1L) {
            callback.onComplete();
        } else {
            callback.onError(DataError.FAIL_TO_INSERT_APP_REGISTRATION);
        }
    }
}
