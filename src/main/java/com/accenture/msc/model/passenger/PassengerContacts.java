/*
 * Holds a passenger's email, emergency contact name and two phone numbers, each both as a Phone
 * object and as a display string. The Phone-based constructor keeps the Phone objects and also
 * builds the strings from them. The String-based constructor sets only the strings, so the
 * Phone-derived getters then return null. Setters change one form only and never update the other.
 */
package com.accenture.msc.model.passenger;

import com.accenture.msc.model.checkin.Phone;

import java.io.Serializable;

/**
 * String fields stay null when no value reaches them.
 */
public class PassengerContacts implements Serializable {
    private String email;
    private Phone personalPhone;
    private String emergencyContact;// name parent/friend
    private String phoneNumber;
    private Phone emergencyPhone;
    private String emergencyContactNumber;

    public PassengerContacts( ) {
    }

    /**
     * The order is email, emergency name, emergency Phone, personal Phone. The String constructor
     * takes email, phone, emergency number, emergency name, so swapping calls between them
     * misplaces values.
     */
    public PassengerContacts(String email, String emergencyContact, Phone emergencyContactNumber, Phone phoneNumber) {
        this.emergencyPhone = emergencyContactNumber;
        this.personalPhone = phoneNumber;
        this.email = email;

        // With a null Phone or null number the string stays null rather than empty.
        if (phoneNumber != null
                && phoneNumber.getNumber() != null) {
            // The string is prefix, a space, then number: prefix "+39" and number "3331234" give
            // "+39 3331234". With no prefix it is just "3331234".
            this.phoneNumber = (phoneNumber.getPrefix() != null ? phoneNumber.getPrefix()+" " : "");
            this.phoneNumber += (phoneNumber.getNumber() != null ? phoneNumber.getNumber() : "");
        }

        // Same rule as for the personal number, applied to the emergency phone.
        if (emergencyContactNumber != null
                && emergencyContactNumber.getNumber() != null) {
            this.emergencyContactNumber = (emergencyContactNumber.getPrefix() != null ? emergencyContactNumber.getPrefix()+" " : "");
            this.emergencyContactNumber += (emergencyContactNumber.getNumber() != null ? emergencyContactNumber.getNumber() : "");
        }


        this.emergencyContact = emergencyContact;
    }

    /**
     * Only the strings are set; personalPhone and emergencyPhone stay null, so getPhoneNumb,
     * getEmergencyNumb and the prefix getters return null.
     */
    public PassengerContacts(String email, String phoneNumber, String emergencyContactNumber, String emergencyContact) {
        this.email = email;
        this.phoneNumber = phoneNumber;
        this.emergencyContactNumber = emergencyContactNumber;
        this.emergencyContact = emergencyContact;
    }

    public String getEmail() {
        return email;
    }

    public String getEmergencyContact() {
        return emergencyContact;
    }

    public String getEmergencyContactNumber() {
        return emergencyContactNumber;
    }

    /**
     * Returns the number alone, without the prefix, or null when no emergency Phone is set.
     */
    public String getEmergencyNumb() {
        if(emergencyPhone != null){
            return emergencyPhone.getNumber();
        }
        return null;
    }

    public Phone getEmergencyPhone() {
        return emergencyPhone;
    }

    public Phone getPersonalPhone() {
        return personalPhone;
    }

    /**
     * Number alone from the personal Phone, or null when it is not set; phoneNumber holds the
     * joined form.
     */
    public String getPhoneNumb() {
        if(personalPhone != null){
            return personalPhone.getNumber();
        }
        return null;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public String getPrefixEmergency() {
        if(emergencyPhone != null){
            return emergencyPhone.getPrefix();
        }
        return null;
    }

    public String getPrefixPhone() {
        if(personalPhone != null){
            return personalPhone.getPrefix();
        }
        return null;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setEmergencyContact(String emergencyContact) {
        this.emergencyContact = emergencyContact;
    }

    public void setEmergencyContactNumber(String emergencyContactNumber) {
        this.emergencyContactNumber = emergencyContactNumber;
    }

    /**
     * Does not rebuild emergencyContactNumber, so the string can disagree with the new Phone.
     */
    public void setEmergencyPhone(Phone emergencyPhone) {
        this.emergencyPhone = emergencyPhone;
    }

    /**
     * Does not rebuild phoneNumber; the two forms must be kept in step by the caller.
     */
    public void setPersonalPhone(Phone personalPhone) {
        this.personalPhone = personalPhone;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }
}
