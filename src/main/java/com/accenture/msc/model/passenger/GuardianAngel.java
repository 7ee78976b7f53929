/*
 * Models a crew passenger as a Room entity that adds four token strings to Passenger, and uses
 * them to set bearer authorization headers on Volley requests. Rows are written through
 * saveOnRoom, which stores a copy built by getCryptedGuardian with login, first and last name and
 * cabin number encrypted. getCrewById reads a row back and rebuilds a plaintext copy through
 * decryptGuardian, which reattaches a Booking fetched from its DAO. When no EncryptionManager is
 * available, both conversions return the given object unchanged. Static helpers keep the Fidelio
 * account password in shared preferences, keyed by the logged-in guardian's login.
 */
package com.accenture.msc.model.passenger;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.TypeConverters;

import com.accenture.base.util.Logger2;
import com.accenture.msc.MscApplication;
import com.accenture.msc.model.login.MscAccount;
import com.accenture.msc.model.personalinfo.Booking;
import com.accenture.msc.model.security.LoggedAccount;

import app.common.BaseApplication;
import app.convert.DateConverters;
import app.navigation.EncryptionManager;
import app.session.SystemTokenManager;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;

import java.util.Date;

/**
 * Room persists the inherited Passenger columns plus the four token fields; the Booking object is
 * not part of this row and is saved through its own saveOnDB call in saveOnRoom.
 */
@Entity
@TypeConverters(DateConverters.class)
public class GuardianAngel extends Passenger {

    /**
     * Preferred bearer credential: apply and getCrewToken use it before token whenever it is
     * non-null.
     */
    private String token;
    /**
     * Fallback bearer credential, used only when fidelioToken is null.
     */
    private String refreshToken;
    /**
     * Refresh values are copied unchanged and unencrypted through the constructors and the crypt
     * helpers.
     */
    private String fidelioToken;
    private String refreshFidelioToken;

    /**
     * Builds a placeholder crew member with id "Fake", the crew flag set and every other value
     * null, so all four tokens are null and apply falls through to the system token.
     */
    @Ignore
    public GuardianAngel(Booking booking) {
        this("Fake", booking, null, null, null, null, null, null, null, true, null);
    }

    /**
     * Sets token and refreshToken only; both Fidelio tokens stay null.
     */
    @Ignore
    public GuardianAngel(@NonNull String id, Booking booking, String login, String name, Date birthDate, String surname,
                         @Nullable String cabinNumber, @Nullable String token, String lang, boolean isCrew, String refreshToken) {
        super(id, booking, login, name, birthDate, surname, cabinNumber, lang, isCrew);
        this.token = token;
        this.refreshToken = refreshToken;
    }


    public GuardianAngel(
            @NonNull String passengerId,
            String login,
            String firstName,
            String lastName,
            String cabinNumber,
            String languageCode,
            String picture,
            String itineraryCode,
            String internetID,
            String number,
            String smclCodeshipCode,
            String bookingNumber,
            Date firstLoginDate,
            Date lastLoginDate,
            Date birthDate,
            boolean isPublic,
            boolean onBoard,
            boolean isCrew,
            boolean webCheckInDone,
            int mscClubStatus,
            boolean hasAccepted,
            String fidelioToken,
            String token,
            String market,
            boolean adulti,
            String refreshToken,
            String refreshFidelioToken) {
        super(passengerId,
                login,
                firstName,
                lastName,
                cabinNumber,
                languageCode,
                picture,
                itineraryCode,
                internetID,
                number,
                smclCodeshipCode,
                bookingNumber,
                firstLoginDate,
                lastLoginDate,
                birthDate,
                isPublic,
                onBoard,
                isCrew,
                webCheckInDone,
                mscClubStatus,
                hasAccepted,
                market,
                adulti,
                null);
        this.fidelioToken = fidelioToken;
        this.token = token;
        this.refreshToken = refreshToken;
        this.refreshFidelioToken = refreshFidelioToken;
    }

    /**
     * Takes a resolved Booking instead of a booking number, and always passes true as the adult
     * argument of the base constructor; decryptGuardian uses it to rebuild the plaintext copy.
     */
    @Ignore
    public GuardianAngel(
            String passengerId,
            String login,
            String firstName,
            String lastName,
            String cabinNumber, String languageCode, String picture, String itineraryCode, String internetID, String
                    number,
            String smclCodeshipCode,
            Date firstLoginDate,
            Date lastLoginDate,
            Date birthDate,
            boolean isPublic,
            boolean onBoard,
            boolean isCrew,
            boolean webCheckInDone,
            int mscClubStatus,
            boolean hasAccepted,
            Booking booking,
            String fidelioToken,
            String token,
            String market,
            String refreshToken,
            String refreshFidelioToken) {
        super(passengerId,
                login,
                firstName,
                lastName,
                cabinNumber,
                languageCode,
                picture,
                itineraryCode,
                internetID,
                number,
                smclCodeshipCode,
                firstLoginDate,
                lastLoginDate,
                birthDate,
                isPublic,
                onBoard, isCrew,
                webCheckInDone,
                mscClubStatus,
                hasAccepted,
                booking,
                market,
                true,
                null);
        this.fidelioToken = fidelioToken;
        this.token = token;
        this.refreshToken = refreshToken;
        this.refreshFidelioToken = refreshFidelioToken;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public void setRefreshToken(String refreshToken) {
        this.refreshToken = refreshToken;
    }

    public String getFidelioToken() {
        return fidelioToken;
    }

    public void setFidelioToken(String fidelioToken) {
        this.fidelioToken = fidelioToken;
    }

    public String getRefreshFidelioToken() {
        return refreshFidelioToken;
    }

    public void setRefreshFidelioToken(String refreshFidelioToken) {
        this.refreshFidelioToken = refreshFidelioToken;
    }

    /**
     * Puts an Authorization entry into the map returned by the request's getHeaders, using the
     * first non-null of fidelioToken, token, then the system token. For example, with fidelioToken
     * null and token "abc" the value is "Bearer abc". If getHeaders throws AuthFailureError, the
     * error is logged and no entry is put. The log line never contains the token itself.
     */
    public void apply(Request<?> permissionType) {
        if (getFidelioToken() != null) {
            try {
                permissionType.getHeaders().put("Authorization", "Bearer " + getFidelioToken());
                Logger2.warnWithTag("TokenCrew", "Authorization -> Bearer [hidden]");
            } catch (AuthFailureError e) {
                Logger2.logException(e);
            }
        } else if (getToken() != null) {
            try {
                permissionType.getHeaders().put("Authorization", "Bearer " + getToken());
                Logger2.warnWithTag("TokenCrew", "Authorization -> Bearer [hidden]");
            } catch (AuthFailureError e) {
                Logger2.logException(e);
            }
        } else
            try {
                permissionType.getHeaders().put("Authorization", "Bearer " + SystemTokenManager.getSystemToken());
                Logger2.warnWithTag("TokenCrew", "Authorization -> Bearer [hidden]");
            } catch (AuthFailureError e) {
                Logger2.logException(e);
            }
    }

    /**
     * Chooses between insert and update by looking up the passenger id first. It always writes the
     * encrypted copy, so this object keeps its plaintext fields. Any booking is saved afterwards,
     * keyed by this passenger id, which lets decryptGuardian find it when the booking number
     * lookup fails.
     */
    @Override
    public void saveOnRoom() {
        if (MscApplication.getRoomDataBaseInstance().getGuardianAngelDao().findGuardianAngel(this.passengerId) == null) {
            MscApplication.getRoomDataBaseInstance().getGuardianAngelDao().insert(GuardianAngel.getCryptedGuardian(this));
        } else {
            MscApplication.getRoomDataBaseInstance().getGuardianAngelDao().update(GuardianAngel.getCryptedGuardian(this));
        }
        if (booking != null)
            booking.saveOnDB(this.passengerId);
    }

    /**
     * Same precedence as apply but without the system token fallback, so it returns null when both
     * tokens are null.
     */
    public String getCrewToken() {
        if (getFidelioToken() == null)
            return getToken();
        else
            return getFidelioToken();
    }

    /**
     * Returns a new plaintext GuardianAngel built from a stored row, or the argument itself when
     * it is null or no EncryptionManager exists. Only login, first and last name and cabin number
     * are decrypted; tokens and the other fields are copied as stored.
     */
    public static GuardianAngel decryptGuardian(GuardianAngel crew) {
        EncryptionManager encryptionManager = MscApplication.getEncryptionManager();
        if (encryptionManager != null && crew != null) {
            // Stored rows hold only the booking number, so the Booking is looked up by that number
            // first and by passenger id when no match is found; book can still end up null.
            Booking book = MscApplication.getRoomDataBaseInstance().getBookingDao().findByNumber(crew.bookingNumber);
            if (book == null) {
                book = MscApplication.getRoomDataBaseInstance().getBookingDao().findByPassengerId(crew.passengerId);
            }
            return new GuardianAngel(
                    crew.passengerId,
                    encryptionManager.decryptFromDb(crew.login),
                    encryptionManager.decryptFromDb(crew.firstName),
                    encryptionManager.decryptFromDb(crew.lastName),
                    encryptionManager.decryptFromDb(crew.cabinNumber),
                    crew.languageCode,
                    crew.picture,
                    crew.itineraryCode,
                    crew.internetID,
                    crew.office,
                    crew.shipCode,
                    crew.firstLoginDate,
                    crew.lastLoginDate,
                    crew.birthDate,
                    crew.paxPublic,
                    crew.onBoard,
                    crew.isCrew,
                    crew.webCheckInCompleted,
                    crew.age,
                    crew.openChat,
                    book,
                    crew.fidelioToken,
                    crew.token,
                    crew.market,
                    crew.refreshToken,
                    crew.refreshFidelioToken
            );
        } else
            return crew;
    }

    /**
     * Encrypts the same four fields that decryptGuardian decrypts and keeps the tokens as they
     * are. The Booking is reduced to its number, or null, for the Room constructor.
     */
    public static GuardianAngel getCryptedGuardian(GuardianAngel crew) {
        EncryptionManager encryptionManager = MscApplication.getEncryptionManager();
        if (encryptionManager != null && crew != null) {
            return new GuardianAngel(
                    crew.passengerId,
                    encryptionManager.encryptToDb(crew.login),
                    encryptionManager.encryptToDb(crew.firstName),
                    encryptionManager.encryptToDb(crew.lastName),
                    encryptionManager.encryptToDb(crew.cabinNumber),
                    crew.languageCode,
                    crew.picture,
                    crew.itineraryCode,
                    crew.internetID,
                    crew.office,
                    crew.shipCode,
                    crew.booking == null ? null : crew.booking.getNumber(),
                    crew.firstLoginDate,
                    crew.lastLoginDate,
                    crew.birthDate,
                    crew.paxPublic,
                    crew.onBoard,
                    crew.isCrew,
                    crew.webCheckInCompleted,
                    crew.age,
                    crew.openChat,
                    crew.fidelioToken,
                    crew.token,
                    crew.market,
                    crew.isAdult,
                    crew.refreshToken,
                    crew.refreshFidelioToken
            );

        } else
            return crew;
    }

    /**
     * Returns null when no row has this id; otherwise it returns a decrypted copy.
     */
    public static GuardianAngel getCrewById(String id) {
        GuardianAngel crew = MscApplication.getRoomDataBaseInstance().getGuardianAngelDao().findGuardianAngel(id);
        return crew != null ? decryptGuardian(crew) : crew;
    }

    /**
     * Stores the Fidelio account password in shared preferences under the guardian's login as key.
     * The password is encrypted when an EncryptionManager exists and stored plain otherwise.
     * Nothing is written without a logged account, guardian, Fidelio account and non-null
     * password.
     */
    public static void setFidelioPassword() {
        LoggedAccount loggedAccount = MscApplication.getLoggedAccount();
        if (loggedAccount != null && loggedAccount.guardianAngel != null) {
            MscAccount fidelioAccount = loggedAccount.fidelioAccount;
            if (fidelioAccount != null && fidelioAccount.getPassword() != null) {
                String password = fidelioAccount.getPassword();
                EncryptionManager encryptionManager = MscApplication.getEncryptionManager();
                if (encryptionManager != null)
                    password = encryptionManager.encryptToDb(password);
                BaseApplication.getPreferences().edit().putString(loggedAccount.guardianAngel.getLogin(), password).apply();
            }
        }
    }

    /**
     * Reads back what setFidelioPassword stored. It returns null when no guardian is logged in or
     * nothing is stored, and decrypts only when an EncryptionManager exists.
     */
    public static String getFidelioPassword() {
        LoggedAccount loggedAccount = MscApplication.getLoggedAccount();
        if (loggedAccount != null && loggedAccount.guardianAngel != null) {
            String password = BaseApplication.getPreferences().getString(loggedAccount.guardianAngel.getLogin(), null);
            EncryptionManager encryptionManager = MscApplication.getEncryptionManager();
            if (password != null && encryptionManager != null)
                return encryptionManager.decryptFromDb(password);
            return password;
        } else
            return null;
    }

    /**
     * Writes null under the guardian's login key, so later getFidelioPassword calls return null.
     */
    public static void clearFidelioPassword() {
        LoggedAccount loggedAccount = MscApplication.getLoggedAccount();
        if (loggedAccount != null && loggedAccount.guardianAngel != null)
            BaseApplication.getPreferences().edit().putString(loggedAccount.guardianAngel.getLogin(), null).apply();
    }

}
