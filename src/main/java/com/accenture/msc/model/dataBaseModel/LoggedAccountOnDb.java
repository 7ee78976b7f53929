/*
 * Room entity that stores the passenger and crew identifiers of the logged-in account, and
 * converts between itself and LoggedAccount. When the application's EncryptionManager is
 * available, ids are encrypted before storage and decrypted after loading; otherwise they pass
 * through unchanged. Loading rebuilds a LoggedAccount by looking the ids up again and pairing them
 * with the accounts held in AccountStore.
 */
package com.accenture.msc.model.dataBaseModel;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

import com.accenture.msc.MscApplication;
import com.accenture.msc.model.passenger.GuardianAngel;
import com.accenture.msc.model.passenger.Passenger;
import com.accenture.msc.model.security.LoggedAccount;

import app.account.AccountStore;
import app.navigation.EncryptionManager;

@Entity
public class LoggedAccountOnDb {
    @PrimaryKey
    private int id;
    private final String passengerId;
    private final String crewId;

    public LoggedAccountOnDb(String passengerId, String crewId, int id) {
        this.passengerId = passengerId;
        this.crewId = crewId;
        this.id = id;
    }

    public String getCrewId() {
        return crewId;
    }

    public int getId() {
        return id;
    }

    public String getPassengerId() {
        return passengerId;
    }


    /**
     * Stores the passenger id of identity and of guardianAngel, each null when its source object
     * is null, and on this path the row always gets primary key 1. A null loggedAccount yields
     * null whichever branch is reached.
     */
    public static LoggedAccountOnDb getCryptedAccount(LoggedAccount loggedAccount) {
        EncryptionManager encryptionManager = MscApplication.getEncryptionManager();
        if (encryptionManager != null && loggedAccount != null) {
            return new LoggedAccountOnDb(
                    loggedAccount.identity == null ? null : encryptionManager.encryptToDb(loggedAccount.identity.getPassengerId()),
                    loggedAccount.guardianAngel == null ? null : encryptionManager.encryptToDb(loggedAccount.guardianAngel.getPassengerId()),
                    1);
        } else if (loggedAccount != null) {
            // no encryption available: store the ids as they are
            return loggedAccount.parseToLoggedAccountOnDb();
        }

        return null;
    }

    /**
     * Decrypts both columns into a temporary entity with the same id, so that parseInLoggedAccount
     * works on plain ids. A null entity yields null.
     */
    public static LoggedAccount getDecryptedAccount(LoggedAccountOnDb loggedAccountOnDb) {
        EncryptionManager encryptionManager = MscApplication.getEncryptionManager();
        if (encryptionManager != null && loggedAccountOnDb != null) {

            String passengerId = encryptionManager.decryptFromDb(loggedAccountOnDb.passengerId);
            String crewId = encryptionManager.decryptFromDb(loggedAccountOnDb.crewId);
            return new LoggedAccountOnDb(
                    passengerId,
                    crewId,
                    loggedAccountOnDb.id).parseInLoggedAccount();
        } else if (loggedAccountOnDb != null) {
            // no encryption available: read the ids as they are
            return loggedAccountOnDb.parseInLoggedAccount();
        }

        return null;
    }

    /**
     * Resolves the stored ids through the Passenger and GuardianAngel lookups, so the result
     * reflects whatever those lookups return at call time. The account objects come from
     * AccountStore, not from this row.
     */
    public LoggedAccount parseInLoggedAccount() {
        Passenger passenger = Passenger.getPassengerById(passengerId);
        GuardianAngel crew = GuardianAngel.getCrewById(crewId);
        return new LoggedAccount(passenger, AccountStore.getDefaultAccount(), crew, AccountStore.getCrewAccount());
    }
}
