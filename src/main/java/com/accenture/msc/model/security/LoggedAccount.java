/*
 * Snapshot of the signed-in session: passenger identity, account, guardian angel and an optional
 * Fidelio account. Most set methods return a new instance built from the current fields with one
 * of them replaced, so callers must keep the returned object. The wrapped objects are passed
 * along, not copied. setBooking, setFidelioResponse, setLastLogDate and the constructor change
 * them in place.
 */
package com.accenture.msc.model.security;

import androidx.annotation.Nullable;

import com.accenture.msc.MscApplication;
import com.accenture.msc.model.dataBaseModel.LoggedAccountOnDb;
import com.accenture.msc.model.login.FidelioCrewResponse;
import com.accenture.msc.model.login.MscAccount;
import com.accenture.msc.model.passenger.GuardianAngel;
import com.accenture.msc.model.passenger.Passenger;
import com.accenture.msc.model.personalinfo.Booking;

import java.io.Serializable;
import java.util.Date;

/**
 * Keeps immutable data about current state of user session.
 * When one field should be changed, a copy of this object will be returned, with only the given field updated
 */
public class LoggedAccount implements Serializable {

    public final Passenger identity;
    public final MscAccount mscAccount;
    public final GuardianAngel guardianAngel;
    public final MscAccount fidelioAccount;

    public LoggedAccount(@Nullable Passenger identity, @Nullable MscAccount mscAccount,
                         @Nullable GuardianAngel guardianAngel) {
        this(identity, mscAccount, guardianAngel, null);
    }

    public LoggedAccount(@Nullable Passenger identity, @Nullable MscAccount mscAccount,
                         @Nullable GuardianAngel guardianAngel, @Nullable MscAccount fidelioAccount) {
        this.identity = identity;
        this.mscAccount = mscAccount;
        this.guardianAngel = guardianAngel;
        this.fidelioAccount = fidelioAccount;

        // Runs for every copy, but the first login date is set only once, because later copies
        // find it already filled.
        if (identity != null){
            Date now = new Date();
            if (identity.getFirstLoginDate() == null)
                identity.setFirstLoginDate(now);
        }
    }

    public Booking getBooking() {
        return identity == null ? null : identity.getBooking();
    }

    public MscAccount getFidelioAccount() {
        return fidelioAccount;
    }

    public GuardianAngel getGuardianAngel() {
        return guardianAngel;
    }

    public Passenger getIdentity() {
        return identity;
    }

    public MscAccount getMscAccount() {
        return mscAccount;
    }

    public String getRefreshToken() {
        return mscAccount == null ? null : mscAccount.refreshToken;
    }

    /**
     * Popolata solo se passeggero
     */
    public MscAccount getSavedMscAccount() {
        // Also null when there is no identity at all.
        if (identity == null || identity.isCrew()) return null;
        return mscAccount;
    }

    public boolean hasFidelioLogin() {
        // A Fidelio account without a token does not count as a Fidelio login.
        return fidelioAccount != null && fidelioAccount.getToken() != null;
    }

    public boolean isValdatroDay() {
        return identity != null && identity.getBooking() != null && identity.getBooking().isValdatroDay();
    }

    public boolean isWebCheckInCompleted() {
        return identity != null && identity.getWebCheckInCompleted();
    }

    /**
     * Clears the cached passenger and guardian angel, then returns a session whose identity is the
     * guardian angel itself, with no account and the Fidelio account kept.
     */
    public LoggedAccount logoutPassenger() {
        MscApplication.getSettings().clearCached(Passenger.class);
        MscApplication.getSettings().clearCached(GuardianAngel.class);
        return new LoggedAccount(guardianAngel, null, guardianAngel, fidelioAccount);
    }

    public LoggedAccountOnDb parseToLoggedAccountOnDb() {
        // Stores only the two passenger ids, each null when its object is missing, together with a
        // fixed value of 1.
        return new LoggedAccountOnDb(identity == null ? null : identity.getPassengerId(), guardianAngel != null ? guardianAngel.getPassengerId() : null, 1);
    }

    /**
     * Requires a non-null identity; the booking is written into that passenger before the copy is
     * made.
     */
    public LoggedAccount setBooking(Booking booking) {
        identity.setBookingComplete(booking);
        return new LoggedAccount(identity, mscAccount, guardianAngel, fidelioAccount);
    }

    public LoggedAccount setFidelioAccount(MscAccount fidelioAccount) {
        return new LoggedAccount(identity, mscAccount, guardianAngel, fidelioAccount);
    }

    /**
     * Builds an account from the response's username and tokens and the password entered at login,
     * then delegates.
     */
    public LoggedAccount setFidelioResponse(FidelioCrewResponse response, LoginData loginData) {
        MscAccount account = new MscAccount(response.getUsername(), loginData.getPassword(), response.getToken(), response.getRefreshToken());
        return setFidelioResponse(account);
    }

    /**
     * Requires a non-null guardian angel, whose Fidelio tokens are updated in place. The two
     * chained copies then give a result carrying both the new Fidelio account and the updated
     * guardian angel.
     */
    public LoggedAccount setFidelioResponse(MscAccount account) {
        guardianAngel.setFidelioToken(account.getToken());
        guardianAngel.setRefreshFidelioToken(account.getRefreshToken());
        LoggedAccount updated = setFidelioAccount(account);
        return updated.setGuardianAngel(guardianAngel);
    }

    public LoggedAccount setGuardianAngel(GuardianAngel guardianAngel) {
        return new LoggedAccount(identity, mscAccount, guardianAngel, fidelioAccount);
    }

    public LoggedAccount setIdentity(Passenger identity) {
        return new LoggedAccount(identity, mscAccount, guardianAngel, fidelioAccount);
    }

    /**
     * Changes the identity in place and returns nothing. It does nothing unless there is an
     * identity with a booking, and a null date falls back to the configured strategy's current
     * date.
     */
    public void setLastLogDate(Date lastLogDate){
        if (identity != null && identity.getBooking() != null){
            if (lastLogDate != null)
                identity.setLastLoginDate(lastLogDate);
            else
                identity.setLastLoginDate(MscApplication.getConfiguration().getStrategy().getCurrentDate());
        }
    }

    public LoggedAccount setMscAccount(MscAccount mscAccount) {
        return new LoggedAccount(identity, mscAccount, guardianAngel, fidelioAccount);
    }
}
