/*
 * Wraps a Passenger and adds reservation, ship, club, photo and credit-card data, set through
 * setters after construction. The profile id and adult flag are read from or written to the
 * wrapped passenger, so a passenger must be present before those calls. isLoggedAccount compares
 * the wrapped passenger's id with the identity of the account held by the application.
 */
package com.accenture.msc.model.passenger;

import com.accenture.msc.MscApplication;
import com.accenture.msc.model.security.LoggedAccount;

/**
 * Wraps a {@link Passenger}, storing reservation, club and credit card info about it.
 * Extended by {@link BasePassengerInformation} to hold private info of the passengers
 */
public class BasePassengerWrapper {

    protected Passenger passenger;
    protected String membership, reservationId, personNo, voyagerClubNumber, shipId, clubPoints;
    /**
     * The routed flag and the has-card flag are independent of each other, and both default to
     * false.
     */
    private boolean isCreditCardRouted;
    private boolean thereIsCreditCard;
    private byte[] photoPax;

    public BasePassengerWrapper(Passenger passenger) {
        this.passenger = passenger;
    }

    public String getClubPoints() {
        return clubPoints;
    }

    public String getMembership() {
        return membership;
    }

    public Passenger getPassenger() {
        return passenger;
    }

    public String getPersonNo() {
        return personNo;
    }

    public byte[] getPhotoPax() {
        return photoPax;
    }

    public String getProfileId() {
        return passenger.profileId;
    }

    public String getReservationId() {
        return reservationId;
    }

    public String getShipId() {
        return shipId;
    }

    public String getVoyagerClubNumber() {
        return voyagerClubNumber;
    }

    public boolean isAdult() {
        return passenger.isAdult;
    }

    public boolean isCreditCardRouted() {
        return isCreditCardRouted;
    }

    /**
     * Returns false when there is no logged account or it has no identity. Otherwise it is true
     * only when the identity's passengerId equals the wrapped passenger's id.
     */
    public boolean isLoggedAccount() {
        final LoggedAccount account = MscApplication.getLoggedAccount();
        if (account != null && account.identity != null) {
            final String saved = account.identity.passengerId;
            return saved.equals(passenger.getPassengerId());
        }
        return false;
    }

    public void setClubPoints(String clubPoints) {
        this.clubPoints = clubPoints;
    }

    public void setCreditCardRouted(boolean creditCardRouted) {
        isCreditCardRouted = creditCardRouted;
    }

    public void setMembership(String membership) {
        this.membership = membership;
    }

    public void setPassenger(Passenger passenger) {
        this.passenger = passenger;
    }

    public void setPersonNo(String personNo) {
        this.personNo = personNo;
    }

    /**
     * Ignores missing photos and photos smaller than 100 bytes.
     */
    public void setPhotoPax(byte[] photoPax) {
        if (photoPax == null) {
            return;
        }
        // A rejected input leaves any earlier photo in place rather than clearing it. For example,
        // a 50-byte array is ignored and a 100-byte array is stored.
        if (photoPax.length < 100) {
            return;
        }
        this.photoPax = photoPax;
    }

    public void setProfileId(String profileId) {
        // Writes through to the wrapped Passenger object, so the change is seen wherever that
        // object is used.
        passenger.setProfileId(profileId);
    }

    public void setReservationId(String reservationid) {
        this.reservationId = reservationid;
    }

    public void setShipId(String shipId) {
        this.shipId = shipId;
    }

    public void setThereIsCreditCard(boolean hasCreditCard) {
        this.thereIsCreditCard = hasCreditCard;
    }

    public void setVoyagerClubNumber(String clubNumber) {
        this.voyagerClubNumber = clubNumber;
    }

    public boolean thereIsCreditCard() {
        return this.thereIsCreditCard;
    }

    public boolean thereIsNotCreditCard() {
        return !this.thereIsCreditCard;
    }
}
