/*
 * Keeps the logged-in account, its map-contact visibility choices and the cruise info in memory,
 * backed by the Room database and AccountStore. The account is read lazily from database row 1 and
 * decrypted. Contacts are read lazily by the account's passenger id, and saveContactsOnDb rewrites
 * that passenger's rows. The token refresh methods build a new MscAccount from the old one plus
 * the refresh response and store it. A persisted first-access flag decides whether
 * saveKidsContacts picks default visible contacts or only adds new ones.
 */
package app.session;

import android.content.Context;

import com.accenture.base.util.Logger2;
import com.accenture.msc.MscApplication;
import com.accenture.msc.model.dataBaseModel.LoggedAccountOnDb;
import com.accenture.msc.model.login.MscAccount;
import com.accenture.msc.model.login.MyCruisesInfo;
import com.accenture.msc.model.login.RefreshTokenResponse;
import com.accenture.msc.model.passenger.FFLContact;
import com.accenture.msc.model.passenger.FFLContactOnDB;
import com.accenture.msc.model.passenger.FFLContacts;
import com.accenture.msc.model.passenger.FFLContactsOnDb;
import com.accenture.msc.model.passenger.FFLPassenger;
import com.accenture.msc.model.personalinfo.Booking;
import com.accenture.msc.model.security.LoggedAccount;
import com.microsoft.identity.client.IPublicClientApplication;
import com.microsoft.identity.client.ISingleAccountPublicClientApplication;
import com.microsoft.identity.client.PublicClientApplication;
import com.microsoft.identity.client.exception.MsalException;
import com.msccruises.mscforme.R;

import app.account.AccountStore;
import com.android.volley.Response;
import app.common.BaseApplication;
import app.common.BaseFragment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class RoomLoggedAccountManager {

    /**
     * Preference key for the first-access flag. A missing value counts as true.
     */
    public static String FIRST_ACCESS_KEY = "com.accenture.msc.business.RoomLoggedAccountManager.FIRST_ACCESS";
    private FFLContactsOnDb contactsOnDb;
    private MyCruisesInfo cruisesInfo;
    private LoggedAccount loggedAccount;
    /**
     * When false, isTracked reports false for every non-kid contact.
     */
    private boolean passengerFiltering = true;
    /**
     * MSAL single-account client, cached after the first successful creation and cleared only by
     * clearMsalApplication.
     */
    private ISingleAccountPublicClientApplication msalApplication;

    public static boolean isFirstAccess() {
        return BaseApplication.getPreferences().getBoolean(FIRST_ACCESS_KEY, true);
    }

    private static int compareByRole(FFLContact leftContact, FFLContact rightContact) {
        // Sorts contacts in ascending order of role value. It orders contacts before the
        // first-access selection in saveKidsContacts.
        return Integer.compare(leftContact.getRole().getValue(), rightContact.getRole().getValue());
    }

    public static void setFirstAccess(boolean firstAccess) {
        BaseApplication.getPreferences().edit().putBoolean(FIRST_ACCESS_KEY, firstAccess).apply();
    }

    /**
     * Setting first access to true makes the next saveKidsContacts choose default visible contacts
     * again. The MSAL client is cleared separately by clearMsalApplication.
     */
    public void clearAccount() {
        // Both the stored row and the cached copies are dropped. If only the caches were cleared,
        // getLoggedAccount would reload the old account from row 1.
        MscApplication.getRoomDataBaseInstance().loggedAccountDao().clear();
        loggedAccount = null;
        contactsOnDb = null;
        cruisesInfo = null;
        setFirstAccess(true);
    }
    public void clearMsalApplication(){
        msalApplication = null;
    }
    public LoggedAccount getLoggedAccount() {
        if (loggedAccount == null) {
            // Row id 1 is the only row read here. The decrypted copy is cached, so later calls
            // skip the database until the field is cleared.
            LoggedAccountOnDb loggedAccountOnDb = MscApplication.getRoomDataBaseInstance().loggedAccountDao().findById(1L);
            if (loggedAccountOnDb != null) {
                loggedAccount = LoggedAccountOnDb.getDecryptedAccount(loggedAccountOnDb);
            }
        }

        return loggedAccount;
    }

    /**
     * Returns the cached client at once. Otherwise it builds one from the test or production raw
     * config, chosen by isTest, and passes null to the callback if creation fails.
     */
    public void createMsalApplication(Context context, Response.Listener<ISingleAccountPublicClientApplication> callback){
        if(msalApplication != null){
            callback.onResponse(msalApplication);
            return;
        }
        PublicClientApplication.createSingleAccountPublicClientApplication(context,
            MscApplication.getConfiguration().isTest() ?
                R.raw.azure_config :
                R.raw.azure_prod_config,

            new IPublicClientApplication.ISingleAccountApplicationCreatedListener() {
                @Override
                public void onCreated(ISingleAccountPublicClientApplication application) {
                    msalApplication = application;
                    callback.onResponse(msalApplication);
                }

                @Override
                public void onError(MsalException exception) {
                    Logger2.logException(exception);
                    callback.onResponse(null);
                }
            }
        );
    }

    public void loadClientApplicationForFragment(BaseFragment baseFragment, Response.Listener<ISingleAccountPublicClientApplication> callback){
        try {
            // requireContext throws when the fragment is not attached. That exception is logged
            // and the callback is never called.
            createMsalApplication(baseFragment.requireContext(), callback);
        } catch (Exception e) {
            Logger2.logException(e);
        }
    }

    public MyCruisesInfo getCruisesInfo() {
        return cruisesInfo;
    }

    public FFLContactsOnDb getContactsOnDb() {
        // Loads once per cache lifetime and requires a logged-in account, since its identity is
        // read directly. Without an identity, null is returned and nothing is cached.
        if (contactsOnDb == null) {
            LoggedAccount loggedAccount = getLoggedAccount();
            if (loggedAccount.identity != null) {
                List<FFLContactOnDB> contactsFromDbList = MscApplication.getRoomDataBaseInstance().fflContactDao().findAllByPassengerId(loggedAccount.identity.getPassengerId());
                // A null list from the DAO is replaced by an empty list that is also saved, which
                // deletes this passenger's rows.
                if (contactsFromDbList == null) {
                    contactsOnDb = new FFLContactsOnDb(new ArrayList<>());
                    saveContactsOnDb(contactsOnDb);
                } else {
                    contactsOnDb = new FFLContactsOnDb(contactsFromDbList);
                }

            }
        }

        return contactsOnDb;
    }

    public void refresh() {
        if (this.cruisesInfo != null) {
            this.cruisesInfo.setInvalidate(true);
        }

    }

    public boolean isTracked(FFLContact contact) {
        // With filtering off, only kids can be tracked. Otherwise the stored visibility flag
        // decides for every contact.
        if (!passengerFiltering && !contact.getRole().equals(FFLPassenger.FFLRole.KID)) {
            return false;
        }
        return getContactsOnDb().isShowedContact(contact);
    }

    public void refreshMscToken(RefreshTokenResponse refreshTokenResponse) {
        // Updates the MSC account and, when present, the guardianAngel token pair, then stores the
        // resulting account through MscApplication.
        if (MscApplication.getLoggedAccount() != null) {
            MscAccount oldMscAccount = MscApplication.getLoggedAccount().getMscAccount();
            if (oldMscAccount != null) {
                MscAccount updatedMscAccount = new MscAccount(oldMscAccount, refreshTokenResponse);
                if (MscApplication.getLoggedAccount().guardianAngel != null) {
                    MscApplication.getLoggedAccount().guardianAngel.setToken(refreshTokenResponse.token);
                    MscApplication.getLoggedAccount().guardianAngel.setRefreshToken(refreshTokenResponse.refreshToken);
                }

                MscApplication.storeLoggedAccount(MscApplication.getLoggedAccount().setMscAccount(updatedMscAccount));
            }
        }
    }

    public void saveContactsOnDb(FFLContactsOnDb contactsOnDb) {
        this.contactsOnDb = contactsOnDb;
        // All rows of the logged passenger are deleted first, so contacts missing from the new
        // list disappear from the database. This reads the loggedAccount field directly, so the
        // account must already be loaded, as getContactsOnDb does.
        MscApplication.getRoomDataBaseInstance().fflContactDao().deleteByPassengerId(loggedAccount.identity.getPassengerId());

        for (FFLContactOnDB contact : contactsOnDb.getContactsList()) {
            // A row still found by watcher and watched id is updated instead of inserted. For
            // example, if the list repeats a pair, the second entry updates the row the first one
            // inserted.
            FFLContactOnDB fflContactOnDB = MscApplication.getRoomDataBaseInstance().fflContactDao().findByPassengerAndThread(
                contact.getWatcherPassengerId(),
                contact.getWatchedExternalId()
            );

            if (fflContactOnDB == null) {
                MscApplication.getRoomDataBaseInstance().fflContactDao().insert(contact);
            } else {
                MscApplication.getRoomDataBaseInstance().fflContactDao().update(contact);
            }
        }
    }

    public void refreshFidelioToken(RefreshTokenResponse refreshTokenResponse) {
        if (MscApplication.getLoggedAccount() != null) {
            MscAccount oldMscAccount = MscApplication.getLoggedAccount().getFidelioAccount();
            if (oldMscAccount != null) {
                MscAccount updatedMscAccount = new MscAccount(oldMscAccount, refreshTokenResponse);
                MscApplication.storeLoggedAccount(MscApplication.getLoggedAccount().setFidelioResponse(updatedMscAccount));
            }
        }
    }

    public void setLoggedAccount(LoggedAccount account) {
        this.loggedAccount = account;
        // The MSC and crew accounts are also saved to AccountStore. Then the account is stored
        // encrypted in row 1, inserted the first time and updated afterwards.
        if (account.mscAccount != null) {
            AccountStore.saveAccount(account.mscAccount);
        }

        if (account.fidelioAccount != null) {
            AccountStore.saveCrewAccount(account.fidelioAccount);
        }

        if (MscApplication.getRoomDataBaseInstance().loggedAccountDao().findById(1L) == null) {
            MscApplication.getRoomDataBaseInstance().loggedAccountDao().insert(LoggedAccountOnDb.getCryptedAccount(account));
        } else {
            MscApplication.getRoomDataBaseInstance().loggedAccountDao().update(LoggedAccountOnDb.getCryptedAccount(account));
        }

        if (account.identity != null) {
            account.identity.saveOnRoom();
        }

    }

    public void refreshStoredToken(RefreshTokenResponse refreshTokenResponse) {
        // Starts from AccountStore's default account, not from the cached one. The cached account
        // is updated only if already loaded, and it is not written to the database here.
        MscAccount oldMscAccount = AccountStore.getDefaultAccount();
        if (oldMscAccount != null) {
            MscAccount updatedMscAccount = new MscAccount(oldMscAccount, refreshTokenResponse);

            if (loggedAccount != null){
                loggedAccount = loggedAccount.setMscAccount(updatedMscAccount);
            }

            AccountStore.saveAccount(updatedMscAccount);
        }
    }

    public void saveKidsContacts(FFLContacts contacts) {
        // Runs in three steps. First it drops stored entries whose watched id is no longer among
        // the given contacts. Then it either builds a fresh list or adds unseen contacts. Finally
        // it saves the list and clears the first-access flag.
        contactsOnDb = getContactsOnDb();
        List<FFLContactOnDB> watchedContacts = contactsOnDb.getWhatchedList();
        Iterator<FFLContactOnDB> watchedIterator = watchedContacts.iterator();

        while (watchedIterator.hasNext()) {
            FFLContactOnDB watchedContact = watchedIterator.next();
            if (contacts.getContactByExternalId(watchedContact.getWatchedExternalId()) == null) {
                contactsOnDb.removeContact(watchedContact);
            }
        }

        if (isFirstAccess()) {
            List<FFLContactOnDB> dbContactList = new ArrayList<>();
            List contactsList = new ArrayList(contacts.getChildren());
            // Sorted by role so the visible slots go to contacts with the lowest role values
            // first.
            Collections.sort(contactsList, (leftContact, rightContact) -> compareByRole((FFLContact)leftContact, (FFLContact)rightContact));
            String watcherId = getLoggedAccount().identity.getPassengerId();
            int shownContacts = 0;

            // On first access only the first contacts allowed by the configuration are shown
            for (Object item : contactsList) {
                FFLContact contact = (FFLContact) item;
                // With a configured maximum of 3, the first three contacts that have a position or
                // are kids become visible and every later one is stored hidden. With a maximum of
                // 0, the test 0 <= -1 fails and all are hidden.
                if (shownContacts <= MscApplication.getConfiguration().getBootstrap().getMapMaxContactsDisplay() - 1 && contact.isOwnPositionAvailableOrKid()) {
                    dbContactList.add(new FFLContactOnDB(watcherId, contact.getExternalId(), true));
                    ++shownContacts;
                } else {
                    dbContactList.add(new FFLContactOnDB(watcherId, contact.getExternalId(), false));
                }
            }

            contactsOnDb.setContactsList(dbContactList);
        } else {
            Iterator<FFLContact> childIterator = contacts.getChildren().iterator();

            FFLContact value;
            while (childIterator.hasNext()) {
                value = childIterator.next();
                // Only contacts without a stored entry are added, marked as watched. Choices
                // already stored are kept.
                if (contactsOnDb.dontContains(value)) {
                    contactsOnDb.setWatchedUser(value, true);
                }
            }
        }

        this.saveContactsOnDb(contactsOnDb);
        // Cleared only after saving, so the next call takes the incremental branch.
        setFirstAccess(false);
    }


    public void setMyCruisesInfo(MyCruisesInfo myCruisesInfo) {
        cruisesInfo = myCruisesInfo;
    }

    public boolean trySetWatchedOnMap(FFLContact contact, boolean newState) {
        FFLContactsOnDb contactsOnDb = this.getContactsOnDb();
        // The result of setWatchedUser is returned unchanged, and the list is saved whatever that
        // result is.
        boolean result = contactsOnDb.setWatchedUser(contact, newState);
        this.saveContactsOnDb(contactsOnDb);
        return result;
    }

    public void setTrackingActive(boolean passengerFiltering) {
        // Changes the filtering used by isTracked, then asks the session manager to refresh its
        // kids watcher.
        this.passengerFiltering = passengerFiltering;
        MscApplication.getSessionManager().refreshKidsWatcher();
    }

    public void updateWebCheckin() {
        if (this.getLoggedAccount() != null) {
            // Refreshes the booking's web check-in date and stores the account again. Nothing
            // happens without an account or a booking.
            Booking booking = this.getLoggedAccount().getBooking();
            if (booking != null) {
                booking.updateWebCheckinDate();
                loggedAccount = this.getLoggedAccount().setBooking(booking);
                MscApplication.storeLoggedAccount(loggedAccount);
            }
        }
    }
}
