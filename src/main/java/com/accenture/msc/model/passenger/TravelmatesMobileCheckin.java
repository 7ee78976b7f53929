/*
 * Holds the check-in state of a group of passengers as an aggregation of PassengerMobileCheckIn
 * entries, plus flags, limits and link strings that say what the check-in screens may offer. Most
 * members only store a value through a setter and return it through the matching getter, so
 * callers must fill the object before reading it. Two members compute their result: getPassenger
 * scans the children for a passenger id, and isWebCheckinOpen lets a ship configuration value take
 * precedence over the stored open flag.
 */
package com.accenture.msc.model.passenger;

import android.text.TextUtils;

import com.accenture.msc.model.Aggregation;
import com.accenture.msc.model.checkin.TravelWithList;
import com.accenture.msc.model.config.ShipConfiguration;

public class TravelmatesMobileCheckin extends Aggregation<PassengerMobileCheckIn> {


    /**
     * Checkin period open
     */
    protected boolean isWebCheckinOpen;
    /**
     * True if all check-ins are completed.
     */
    protected boolean allCheckInAreCompleted;
    /**
     * Id of the lead passenger
     */
    protected String leadPaxId;
    /**
     * List of Passenger "TRAVEL WITH"
     */

    protected TravelWithList travelWithList;

    /**
     * The three link strings are stored exactly as given, with no checks, so a getter returns null
     * until its setter has run.
     */
    protected String legalGuardianResponsibilitiesLink;
    protected String webCheckinPrivacyPolicyLink;
    protected String showPassageContractTermsAndCondLink;

    /**
     * Plain availability flags: each one is false until its setter is called and nothing else in
     * the class changes it.
     */
    protected boolean eTicketAvailable;


    protected boolean isB2CAgency;

    protected boolean boardingPassAvailable;

    /**
     * Travel-with limit
     */
    protected int maxNumberOfTravelWith;


    public String getLeadPaxId() {
        return leadPaxId;
    }

    public String getLegalGuardianResponsibilitiesLink() {
        return legalGuardianResponsibilitiesLink;
    }

    public int getMaxNumberOfTravelWith() {
        return maxNumberOfTravelWith;
    }

    /**
     * Return passenger checkin by id
     *
     * @param passengerId id
     * @return Passenger
     */
    public PassengerMobileCheckIn getPassenger(String passengerId) {
        // Linear scan in child order; if two children share an id, the earlier one is returned.
        for (PassengerMobileCheckIn passenger : getChildren()) {
            // TextUtils.equals treats two nulls as equal, so a null passengerId matches a child
            // whose passenger id is also null.
            if (TextUtils.equals(passenger.getPassenger().getPassengerId(), passengerId)) {
                return passenger;
            }
        }
        // Reached when no child matches, including when the aggregation is empty.
        return null;
    }

    /**
     * The getter and setter names differ from the field name: both go through
     * webCheckinPrivacyPolicyLink.
     */
    public String getPrivacyPolicyLink() {
        return webCheckinPrivacyPolicyLink;
    }

    public String getShowPassageContractTermsAndCondLink() {
        return showPassageContractTermsAndCondLink;
    }

    public TravelWithList getTravelWithList() {
        return travelWithList;
    }

    public boolean isAllCheckInAreCompleted() {
        return allCheckInAreCompleted;
    }

    public boolean isB2CAgency() {
        return isB2CAgency;
    }

    public boolean isBoardingPassAvailable() {
        return boardingPassAvailable;
    }

    /**
     * The fields behind this getter and the next are declared at the end of the class.
     */
    public boolean isSendETicketEnabled() {
        return sendETicketEnabled;
    }

    public boolean isViewBoardingPassEnabled() {
        return viewBoardingPassEnabled;
    }

    /**
     * The ship configuration can force the check-in open (1) or closed (2).
     */
    public boolean isWebCheckinOpen() {
        // The configuration is read on every call rather than stored, so a change there shows up
        // at the next call.
        int shipConfig = ShipConfiguration.getForceCheckin();
        switch (shipConfig) {
            // Value 1 gives true even after setWebCheckinOpen(false).
            case 1:
                return true;
            // Value 2 gives false even after setWebCheckinOpen(true).
            case 2:
                return false;
            // Any other value, for example 0, falls back to the flag stored by setWebCheckinOpen.
            default:
                return isWebCheckinOpen;
        }

    }

    /**
     * Getter and setter keep the lower-case e after is/set, so bean-style lookups must use these
     * exact names.
     */
    public boolean iseTicketAvailable() {
        return eTicketAvailable;
    }

    public void setAllCheckInAreCompleted(boolean allCheckInAreCompleted) {
        this.allCheckInAreCompleted = allCheckInAreCompleted;
    }

    public void setB2CAgency(boolean b2CAgency) {
        isB2CAgency = b2CAgency;
    }

    public void setBoardingPassAvailable(boolean boardingPassAvailable) {
        this.boardingPassAvailable = boardingPassAvailable;
    }

    public void setLeadPaxId(String leadPaxId) {
        this.leadPaxId = leadPaxId;
    }

    public void setLegalGuardianResponsibilitiesLink(String legalGuardianResponsibilitiesLink) {
        this.legalGuardianResponsibilitiesLink = legalGuardianResponsibilitiesLink;
    }

    public void setMaxNumberOfTravelWith(int maxNumberOfTravelWith) {
        this.maxNumberOfTravelWith = maxNumberOfTravelWith;
    }

    public void setPrivacyPolicyLink(String privacyPolicyLink) {
        this.webCheckinPrivacyPolicyLink = privacyPolicyLink;
    }

    public void setSendETicketEnabled(boolean sendETicketEnabled) {
        this.sendETicketEnabled = sendETicketEnabled;
    }

    public void setShowPassageContractTermsAndCondLink(String showPassageContractTermsAndCondLink) {
        this.showPassageContractTermsAndCondLink = showPassageContractTermsAndCondLink;
    }

    public void setTravelWithList(TravelWithList travelWithList) {
        this.travelWithList = travelWithList;
    }

    public void setViewBoardingPassEnabled(boolean viewBoardingPassEnabled) {
        this.viewBoardingPassEnabled = viewBoardingPassEnabled;
    }

    /**
     * Stores only the raw flag; the getter may ignore it when the ship configuration forces a
     * state.
     */
    public void setWebCheckinOpen(boolean webCheckinOpen) {
        isWebCheckinOpen = webCheckinOpen;
    }

    public void seteTicketAvailable(boolean eTicketAvailable) {
        this.eTicketAvailable = eTicketAvailable;
    }


    /**
     * This flag indicates if we can send the eticket to the passenger.
     */
    protected boolean sendETicketEnabled;
    /**
     * This flag indicates if we can show the boarding passes.
     */
    protected boolean viewBoardingPassEnabled;


}
