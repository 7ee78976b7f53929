/*
 * Turns one passenger's mobile check-in JSON into a PassengerMobileCheckIn and answers how far
 * that check-in has got. parsePassengerMobileCheckIn builds the underlying Passenger first, then
 * fills identity data, consents, contacts and card. It then copies the optional "actionStatus"
 * step results and "functionalities" flags onto the object. getCheckinStatus later combines the
 * four step results into START, IN_PROGRESS or COMPLETE, reading the arrival step through
 * getArrivalTimeAndTravelWithIsCompleted. setCreditCard keeps the card field and the base class's
 * credit-card flag in step.
 */
package com.accenture.msc.model.passenger;

import com.accenture.base.util.JsonUtils;
import com.accenture.msc.model.Aggregation;
import com.accenture.msc.model.checkin.AuthInfo;
import com.accenture.msc.model.checkin.ContactsInfo;
import com.accenture.msc.model.checkin.IdentificationDocument;
import com.accenture.msc.model.config.ShipConfiguration;
import com.accenture.msc.model.personalinfo.billing.CreditCard;
import com.google.gson.JsonElement;

import java.text.SimpleDateFormat;

public class PassengerMobileCheckIn extends BasePassengerInformation implements Aggregation.Element {

    /**
     * Overall check-in progress, worked out on each call by getCheckinStatus from the step results
     * rather than stored.
     */
    public enum CheckinStatus {
        START, IN_PROGRESS, COMPLETE
    }

    /**
     * Capability and display flags, each copied from the "functionalities" object by the parser;
     * when that object is absent they keep their default false.
     */
    protected boolean canInsertPersonalContact;
    protected boolean canRegisterCreditCard;
    protected boolean canTakeSecurityPicture;
    protected boolean canChooseArrivalTimeSlot;
    protected boolean showPassageContractTermsAndCond;
    protected boolean showCPF;
    protected boolean showMarketingCheck;
    protected boolean showThirdPartiesCheck;
    protected boolean showAlternativeDocumentsWarning;

    /**
     * Per-step completion results from the "actionStatus" object; null means the step was not
     * reported, and getCheckinStatus counts a null step as done for COMPLETE but not as started
     * for IN_PROGRESS.
     */
    protected Boolean securityPictureAndTravelDocumentIsCompleted;
    protected Boolean personalInformationIsCompleted;
    protected Boolean ccRegistrationIsCompleted;
    protected Boolean arrivalTimeAndTravelWithIsCompleted;
    /**
     * Also read from "functionalities"; it decides whether the arrival step takes part in
     * getCheckinStatus at all, and it is one of the two conditions under which
     * getArrivalTimeAndTravelWithIsCompleted consults ShipConfiguration.
     */
    protected boolean canEditArrivalTimeSlot;

    protected CreditCard creditCard;

    public PassengerMobileCheckIn(Passenger passenger) {
        super(passenger);
    }

    /**
     * Reads the Passenger from the same JSON object before wrapping it, so check-in keys and
     * passenger keys sit at one level of the payload.
     */
    public static PassengerMobileCheckIn parsePassengerMobileCheckIn(JsonElement obj,
                                                                     SimpleDateFormat format) {

        Passenger passenger = Passenger.parsePassenger(format, obj);
        PassengerMobileCheckIn ch = new PassengerMobileCheckIn(passenger);
        ch.setDocument(IdentificationDocument.parseDocument(JsonUtils.getElement(obj, "document", null), format));

        ch.setLeadPax(JsonUtils.getBoolean(obj, "leadPax"));
        ch.setPersonNo(JsonUtils.getStringIfPrimitive(obj, "personNo"));

        // The authInfo block may be missing, in which case authNews and authOutSource fall back to
        // false.
        JsonElement objAuthInfo = JsonUtils.getElement(obj, "authInfo", null);

        boolean authInfoNews = JsonUtils.getBooleanOrDefault(objAuthInfo, "authNews", false);
        boolean authInfoOutSource = JsonUtils.getBooleanOrDefault(objAuthInfo, "authOutSource", false);

        AuthInfo authInfo_ = new AuthInfo
                (
                        authInfoNews,
                        authInfoOutSource
                );
        // Contract acceptance is read from the "showPassageContractTermsAndCondChecked" key of the
        // auth block, not from "functionalities".
        authInfo_.setContractAccepted(JsonUtils.getBoolean(objAuthInfo, "showPassageContractTermsAndCondChecked"));

        ch.setAuthInfo(authInfo_);
        ch.setContactsInfo(ContactsInfo.parseContactsInfo(JsonUtils.getElement(obj, "contacts", null)));
        // Going through setCreditCard also sets the base class's credit-card flag, which is true
        // only when parsing yields a card.
        ch.setCreditCard(CreditCard.parseCreditCard(JsonUtils.getElement(obj, "creditCard", null)));

        // Without an "actionStatus" block all four step results stay null, which getCheckinStatus
        // reports as COMPLETE.
        JsonElement objActionStatus = JsonUtils.getElement(obj, "actionStatus", null);
        if (objActionStatus != null) {

            ch.setSecurityPictureAndTravelDocumentIsCompleted(JsonUtils.getBooleanObject(objActionStatus, "securityPictureAndTravelDocumentIsCompleted"));
            ch.setPersonalInformationIsCompleted(JsonUtils.getBooleanObject(objActionStatus, "personalInformationIsCompleted"));
            ch.setCcRegistrationIsCompleted(JsonUtils.getBooleanObject(objActionStatus, "ccRegistrationIsCompleted"));
            ch.setArrivalTimeAndTravelWithIsCompleted(JsonUtils.getBooleanObject(objActionStatus, "arrivalTimeAndTravelWithIsCompleted"));
        }

        // Without a "functionalities" block every flag keeps false, so the arrival step is also
        // left out of getCheckinStatus.
        JsonElement objFunct = JsonUtils.getElement(obj, "functionalities", null);
        if (objFunct != null) {

            ch.setCanInsertPersonalContact(JsonUtils.getBoolean(objFunct, "canInsertPersonalContact"));
            ch.setCanRegisterCreditCard(JsonUtils.getBoolean(objFunct, "canRegisterCreditCard"));
            ch.setCanTakeSecurityPicture(JsonUtils.getBoolean(objFunct, "canTakeSecurityPicture"));
            ch.setCanChooseArrivalTimeSlot(JsonUtils.getBoolean(objFunct, "canChooseArrivalTimeSlot"));
            ch.setShowPassageContractTermsAndCond(JsonUtils.getBoolean(objFunct, "showPassageContractTermsAndCond"));
            ch.setShowCPF(JsonUtils.getBoolean(objFunct, "showCPF"));
            ch.setShowMarketingCheck(JsonUtils.getBoolean(objFunct, "showMarketingCheck"));
            ch.setShowThirdPartiesCheck(JsonUtils.getBoolean(objFunct, "showThirdPartiesCheck"));
            ch.setShowAlternativeDocumentsWarning(JsonUtils.getBoolean(objFunct, "showAlternativeDocumentsWarning"));
            ch.setCanEditArrivalTimeSlot(JsonUtils.getBoolean(objFunct, "canEditArrivalTimeSlot"));
        }

        // Loyalty data map onto differently named base-class fields: classificationName to
        // membership, "classificationPoint" to clubPoints and frequentCardNo to voyagerClubNumber,
        // each null when absent.
        String classificationName = JsonUtils.getStringOrDefault(obj, "classificationName", null);
        String classificationPoints = JsonUtils.getStringOrDefault(obj, "classificationPoint", null);
        String frequentCardNumber = JsonUtils.getStringOrDefault(obj, "frequentCardNo", null);

        ch.setMembership(classificationName);
        ch.setClubPoints(classificationPoints);
        ch.setVoyagerClubNumber(frequentCardNumber);

        return ch;
    }

    /**
     * Treats a missing result as satisfied: null and true give true, and only false gives false.
     */
    private boolean trueOrNull(Boolean value) {
        return null == value || value;
    }

    /**
     * Returns null when the step was never reported. A stored true on a passenger who may still
     * edit the slot is replaced by the ship-wide value from ShipConfiguration. A stored false, or
     * a true without edit rights, is returned as stored.
     */
    public Boolean getArrivalTimeAndTravelWithIsCompleted() {

        if (this.arrivalTimeAndTravelWithIsCompleted == null) {

            return null;
        }

        return (this.arrivalTimeAndTravelWithIsCompleted && canEditArrivalTimeSlot) ?
                ShipConfiguration.getArrivalTimeAndTravelWithIsCompleted() : this.arrivalTimeAndTravelWithIsCompleted;
    }

    public Boolean getCcRegistrationIsCompleted() {
        return ccRegistrationIsCompleted;
    }

    /**
     * Checks COMPLETE first and IN_PROGRESS second, so a passenger whose steps are all true or
     * null is never reported IN_PROGRESS.
     */
    public CheckinStatus getCheckinStatus() {

        Boolean authInfoIsCompleted = getSecurityPictureAndTravelDocumentIsCompleted();
        Boolean outerInfoIsCompleted = getPersonalInformationIsCompleted();
        Boolean ccIsComplete = getCcRegistrationIsCompleted();

        // When the slot cannot be edited, the arrival step is forced to null, which neither blocks
        // COMPLETE nor counts as progress.
        Boolean arrivalTimeAndTravelWithIsCompleted = isCanEditArrivalTimeSlot() ?
                getArrivalTimeAndTravelWithIsCompleted()
                : null;

        // Example: security true, personal false, card null, arrival not editable. The false
        // personal step fails this test, but security true then yields IN_PROGRESS. If security is
        // also false, no TRUE remains and the result is START.
        if (
                trueOrNull(authInfoIsCompleted) &&
                        trueOrNull(outerInfoIsCompleted) &&
                        trueOrNull(ccIsComplete) &&
                        trueOrNull(arrivalTimeAndTravelWithIsCompleted)) {

            return CheckinStatus.COMPLETE;
        }

        if (Boolean.TRUE.equals(authInfoIsCompleted) ||
                Boolean.TRUE.equals(outerInfoIsCompleted) ||
                Boolean.TRUE.equals(ccIsComplete) ||
                Boolean.TRUE.equals(arrivalTimeAndTravelWithIsCompleted)
        ) {
            return CheckinStatus.IN_PROGRESS;
        } else {
            return CheckinStatus.START;
        }
    }

    public CreditCard getCreditCard() {
        return creditCard;
    }

    public Boolean getPersonalInformationIsCompleted() {
        return personalInformationIsCompleted;
    }

    public Boolean getSecurityPictureAndTravelDocumentIsCompleted() {
        return securityPictureAndTravelDocumentIsCompleted;
    }

    /**
     * The show* getters box primitive fields, so they never return null.
     */
    public Boolean getShowAlternativeDocumentsWarning() {
        return showAlternativeDocumentsWarning;
    }

    public Boolean getShowCPF() {
        return showCPF;
    }

    public Boolean getShowMarketingCheck() {
        return showMarketingCheck;
    }

    public Boolean getShowPassageContractTermsAndCond() {
        return showPassageContractTermsAndCond;
    }

    public Boolean getShowThirdPartiesCheck() {
        return showThirdPartiesCheck;
    }

    public boolean isCanChooseArrivalTimeSlot() {
        return canChooseArrivalTimeSlot;
    }

    public boolean isCanEditArrivalTimeSlot() {
        return canEditArrivalTimeSlot;
    }

    public boolean isCanInsertPersonalContact() {
        return canInsertPersonalContact;
    }

    public boolean isCanRegisterCreditCard() {
        return canRegisterCreditCard;
    }

    public boolean isCanTakeSecurityPicture() {
        return canTakeSecurityPicture;
    }

    public void setArrivalTimeAndTravelWithIsCompleted(Boolean arrivalTimeAndTravelWithIsCompleted) {
        this.arrivalTimeAndTravelWithIsCompleted = arrivalTimeAndTravelWithIsCompleted;
    }

    public void setCanChooseArrivalTimeSlot(boolean canChooseArrivalTimeSlot) {
        this.canChooseArrivalTimeSlot = canChooseArrivalTimeSlot;
    }

    public void setCanEditArrivalTimeSlot(boolean canEditArrivalTimeSlot) {
        this.canEditArrivalTimeSlot = canEditArrivalTimeSlot;
    }

    public void setCanInsertPersonalContact(boolean canInsertPersonalContact) {
        this.canInsertPersonalContact = canInsertPersonalContact;
    }

    public void setCanRegisterCreditCard(boolean canRegisterCreditCard) {
        this.canRegisterCreditCard = canRegisterCreditCard;
    }

    public void setCanTakeSecurityPicture(boolean canTakeSecurityPicture) {
        this.canTakeSecurityPicture = canTakeSecurityPicture;
    }

    public void setCcRegistrationIsCompleted(Boolean ccRegistrationIsCompleted) {
        this.ccRegistrationIsCompleted = ccRegistrationIsCompleted;
    }

    /**
     * Use this setter rather than assigning the field, since it keeps the base class's credit-card
     * flag equal to creditCard != null.
     */
    public void setCreditCard(CreditCard creditCard) {
        this.creditCard = creditCard;
        setThereIsCreditCard(creditCard != null);
    }

    public void setPersonalInformationIsCompleted(Boolean personalInformationIsCompleted) {
        this.personalInformationIsCompleted = personalInformationIsCompleted;
    }

    public void setSecurityPictureAndTravelDocumentIsCompleted(Boolean securityPictureAndTravelDocumentIsCompleted) {
        this.securityPictureAndTravelDocumentIsCompleted = securityPictureAndTravelDocumentIsCompleted;
    }

    /**
     * The show* setters take Boolean but store into primitive fields, so the argument is unboxed
     * on assignment.
     */
    public void setShowAlternativeDocumentsWarning(Boolean showAlternativeDocumentsWarning) {
        this.showAlternativeDocumentsWarning = showAlternativeDocumentsWarning;
    }

    public void setShowCPF(Boolean showCPF) {
        this.showCPF = showCPF;
    }

    public void setShowMarketingCheck(Boolean showMarketingCheck) {
        this.showMarketingCheck = showMarketingCheck;
    }

    public void setShowPassageContractTermsAndCond(Boolean showPassageContractTermsAndCond) {
        this.showPassageContractTermsAndCond = showPassageContractTermsAndCond;
    }

    public void setShowThirdPartiesCheck(Boolean showThirdPartiesCheck) {
        this.showThirdPartiesCheck = showThirdPartiesCheck;
    }


}
