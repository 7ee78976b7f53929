/*
 * Wraps a Passenger together with an identification document, contact info and a lead flag.
 * Delegating getters expose the passenger's names, language, birth date, internet id and booking
 * experience. Construction recomputes the passenger's adult flag, and a personal QR bitmap can be
 * attached afterwards.
 */
package com.accenture.msc.model.passenger;

import android.graphics.Bitmap;

import com.accenture.msc.MscApplication;
import com.accenture.msc.model.checkin.ContactsInfo;
import com.accenture.msc.model.checkin.IdentificationDocument;

import java.io.Serializable;
import java.util.Date;

@SuppressWarnings("unused")
public class PassengerInformation extends BasePassengerInformation implements Serializable {

    /**
     * Personal QR code of the passenger
     */
    private Bitmap personalQrCode;

    /**
     * passenger must be non-null because it is used directly. The adult flag on the shared
     * Passenger is overwritten using the configured adult minimum age, and a passenger with no
     * birth date counts as under age, so it becomes non-adult.
     */
    public PassengerInformation(Passenger passenger, IdentificationDocument document, ContactsInfo contactsInfo, boolean isLead) {
        super(passenger);
        this.document = document;
        this.contactsInfo = contactsInfo;
        this.leaderPax = isLead;
        passenger.setAdult(!passenger.isUnderAge(MscApplication.getConfiguration().getAdultMinAge()));
    }

    public String getName() {
        return passenger.getFirstNameOrOtherName();    // Takes the OtherName if it's enabled on the app
    }

    /**
     * Always returns the real first name, unlike getName.
     */
    public String getFirstName() {
        return passenger.getFirstName();
    }

    public String getLastName() {
        return passenger.getLastName();
    }

    /**
     * Returns null when the other name is shown, which matches getName.
     */
    public String getSurname() {
        return passenger.getLastNameOrNull();
    }

    public String getLanguage() {
        return passenger.getLanguageCode();
    }

    public void setLanguage(String languageCode) {
        passenger.setLanguageCode(languageCode);
    }

    public Date getDateOfBirth() {
        return passenger.getBirthDate();
    }

    public String getInternetId() {
        return passenger.getInternetID();
    }

    /**
     * Returns null when there is no passenger or no booking.
     */
    public String getExperience() {
        return passenger != null && passenger.getBooking() != null ? passenger.getBooking().getExperienceValue() : null;
    }

    public Bitmap getPersonalQrCode() {
        return personalQrCode;
    }

    public void setPersonalQrCode(Bitmap personalQrCode) {
        this.personalQrCode = personalQrCode;
    }
}
