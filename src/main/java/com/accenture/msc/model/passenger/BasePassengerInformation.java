/*
 * Extends the passenger wrapper with contact details, authentication info, the identification
 * document and a lead-passenger flag, all set through setters after construction. Document-based
 * getters return null while no document is set. The nationality and place-of-issue getters turn
 * country codes into display names through LocaleLookup. The address, email, phone and emergency
 * getters read from contactsInfo, so setContactsInfo must be called before them.
 */
package com.accenture.msc.model.passenger;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.accenture.msc.MscApplication;
import com.accenture.msc.model.checkin.AuthInfo;
import com.accenture.msc.model.checkin.ContactsInfo;
import com.accenture.msc.model.checkin.IdentificationDocument;
import com.accenture.msc.model.personalinfo.AddressInformation;

import app.locale.LocaleLookup;

import java.util.Date;
import java.util.Locale;

/**
 * Stores and allow to get the passenger information.
 * Stored info is: personal info, contacts and auth info.
 */
public class BasePassengerInformation extends BasePassengerWrapper {

    protected boolean leaderPax;
    protected ContactsInfo contactsInfo;
    protected AuthInfo authInfo;
    protected IdentificationDocument document;

    public BasePassengerInformation(Passenger p) {
        super(p);
    }

    public AddressInformation getAddress() {
        return contactsInfo.getAddressInformation();
    }

    public AuthInfo getAuthInfo() {
        return authInfo;
    }

    public ContactsInfo getContactsInfo() {
        return contactsInfo;
    }

    public IdentificationDocument getDocument() {
        return this.document;
    }

    /**
     * Allows to get a IdentificationDocument that belongs to this Passenger that is of the passed type
     *
     * @return the identification Document that is matching the type, <br>
     * null if the type passed doesn't match the type of the document saved
     */
    public IdentificationDocument getDocument(@Nullable IdentificationDocument.DocumentType type) {
        // Document is not initialized
        if (document == null) {
            return null;
        }
        // If the type is null, then return the document info independently of the document type
        if (type == null) {
            return document;
        }
        // A stored document of a different type also gives null.
        if (type.equals(document.getDocumentType())) {
            return document;
        }
        return null;
    }

    public Date getDocumentDateOfIssue() {
        if (this.document == null) {
            return null;
        }
        return document.getDocumentDateOfIssue();
    }

    public Date getDocumentExpiringDate() {
        if (this.document == null) {
            return null;
        }
        return document.getDocumentExpiringDate();
    }

    public String getDocumentNumber() {
        if (this.document == null) {
            return null;
        }
        return document.getDocumentNumber();
    }

    public String getDocumentType() {
        // Returns the document type's name, or null when either the document or its type is
        // missing.
        return (document != null && document.getDocumentType() != null) ? document.getDocumentType().getName() : null;
    }

    public String getEmail() {
        return contactsInfo.getEmail();
    }

    public String getEmergencyContact() {
        return contactsInfo.getEmergencyContactName();
    }

    /**
     * Joins the emergency name and number with a newline. For example, name "A" and number "555"
     * give "A\n555", the name alone gives "A\n" with a trailing newline, the number alone gives
     * "555", and neither gives null.
     */
    public String getEmergencyContactInfo() {
        String concat = null;
        if (getEmergencyContact() != null) {
            concat = getEmergencyContact();
        }

        if (concat != null) {
            concat = concat.concat("\n");
        }
        if (getEmergencyContactNumber() != null) {
            if (concat == null) {
                concat = "";
            }
            concat = concat.concat(getEmergencyContactNumber());
        }

        return concat;
    }

    public String getEmergencyContactNumber() {
        return contactsInfo.getEmergencyCompleteNumber();
    }

    public String getNationality() {
        if (this.document == null) {
            return null;
        }
        String value = this.document.getNationalityCode();
        if (TextUtils.isEmpty(value)) {
            return null;
        }
        // A three-letter code goes to getCountryDisplayName. A two-letter code is mapped with
        // getCountryCode and displayed in the app's language through a Locale. Codes of any other
        // length are returned unchanged.
        if (value.length() == 3) {
            value = LocaleLookup.getCountryDisplayName(value);
        } else if (value.length() == 2) {
            value = (new Locale(MscApplication.getLanguageCode(), LocaleLookup.getCountryCode(value)).getDisplayCountry());
        }
        return value;
    }

    public String getPhoneNumber() {
        return contactsInfo.getPersonalCompleteNumber();
    }

    public String getPlaceOfBirth() {
        if (this.document == null) {
            return null;
        }
        return document.getPlaceOfBirth();
    }

    public String getPlaceOfIssue() {
        if (this.document == null) {
            return null;
        }
        String value = null;
        if (TextUtils.isEmpty(this.document.getPlaceOfIssue())) {
            return null;
        }
        value = this.document.getPlaceOfIssue();
        // Only three-letter values are translated, and an empty lookup result keeps the raw code;
        // two-letter codes are returned as stored, unlike in getNationality.
        if (value.length() == 3) {
            final String name = LocaleLookup.getCountryDisplayName(value);
            if (!TextUtils.isEmpty(name)) {
                value = name;
            }
        }
        return value;
    }

    public void setAuthInfo(AuthInfo authInfo) {
        this.authInfo = authInfo;
    }

    public void setContactsInfo(ContactsInfo contactsInfo) {
        this.contactsInfo = contactsInfo;
    }

    public void setDocument(IdentificationDocument document) {
        this.document = document;
    }

    public void setLeadPax(boolean isLead) {
        this.leaderPax = isLead;
    }

}
