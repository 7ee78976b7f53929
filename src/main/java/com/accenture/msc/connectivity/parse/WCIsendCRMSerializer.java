/*
 * Builds the flat JSON object sent for one passenger's web check-in from a WCIsendCRMModel, its
 * PassengerInformation and the nested passenger, passport, contacts, address and card-verification
 * objects. Most keys go through addIfPresent, so a value that resolves to null leaves its key out
 * rather than writing a JSON null. Several text values are lower-cased, dates pass through one
 * shared DateFormat, and phone numbers are joined as prefix, hyphen, number. A few flags and the
 * dining and picture members are added directly, and the finished object is returned.
 */
package com.accenture.msc.connectivity.parse;

import com.accenture.base.connectivity.parse.JsonSerializerWithArguments;
import com.accenture.base.util.Logger2;
import com.accenture.msc.MscApplication;
import com.accenture.msc.model.checkin.Passport;
import com.accenture.msc.model.checkin.WCIsendCRMModel;
import com.accenture.msc.model.passenger.PassengerInformation;
import app.navigation.DateUtils;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.msccruises.mscforme.R;

import java.text.DateFormat;

public class WCIsendCRMSerializer extends JsonSerializerWithArguments<WCIsendCRMModel> {

    /**
     * Adds the property only when the value is non-null, so absent data never appears as a key; it
     * returns the same object it was given.
     */
    private JsonObject addIfPresent(JsonObject jsonObject, String fieldName, String field) {
        if (field != null) jsonObject.addProperty(fieldName, field);
        return jsonObject;
    }

    /**
     * src.getPassengerInformation() and its getPassenger() are dereferenced without checks, so
     * either being null throws NullPointerException; every other nested object is null-checked
     * before use.
     */
    @Override
    protected JsonElement serialize(WCIsendCRMModel src, Object[] args) {
        JsonObject jsonObject = new JsonObject();
        // One format instance serves every date field (dob, docexpiration, docissue), so they all
        // share the pattern chosen by DateUtils.
        DateFormat dateFormat = DateUtils.getDateFormat();
        
        final PassengerInformation passengerInformation = src.getPassengerInformation();

        addIfPresent(jsonObject, "cruiseid", src.getCruiseId());
        addIfPresent(jsonObject, "booking", src.getBookingNumber());
        addIfPresent(jsonObject, "cabin", passengerInformation.getPassenger().getCabinNumber());
        addIfPresent(jsonObject, "departure", src.getDeparture());
        addIfPresent(jsonObject, "arrival", src.getArrival());
        addIfPresent(jsonObject, "paxid", passengerInformation.getPassenger().getPassengerId());
        addIfPresent(jsonObject, "gender", passengerInformation.getGender());
        addIfPresent(jsonObject, "firstname", passengerInformation.getCompleteName());
        addIfPresent(jsonObject, "lastname", passengerInformation.getLastName());
        // Birth date is formatted only when present; otherwise the ternary yields null and the
        // "dob" key is omitted.
        addIfPresent(jsonObject, "dob", passengerInformation.getPassenger().getBirthDate() != null ? dateFormat.format(passengerInformation.getPassenger().getBirthDate()) : null);
        addIfPresent(jsonObject, "birthplace", passengerInformation.getPlaceOfBirth() != null ? passengerInformation.getPlaceOfBirth().toLowerCase() : null);
        addIfPresent(jsonObject, "card", passengerInformation.getPassenger().getMembership() != null ? passengerInformation.getPassenger().getMembership().toLowerCase(): null);
        addIfPresent(jsonObject, "doc", (passengerInformation.getPassport() != null && passengerInformation.getPassport().getDocumentNumber() != null) ? passengerInformation.getPassport().getDocumentNumber().toLowerCase(): null);
        addIfPresent(jsonObject, "docexpiration", (passengerInformation.getPassport() != null && passengerInformation.getPassport().getDocumentExpiringDate() != null) ? dateFormat.format(passengerInformation.getPassport().getDocumentExpiringDate()) : null);
        addIfPresent(jsonObject, "docissue", (passengerInformation.getPassport() != null && passengerInformation.getPassport().getDocumentDateOfIssue() != null) ? dateFormat.format(passengerInformation.getPassport().getDocumentDateOfIssue()) : null);
        // An empty place of issue counts as missing, as do empty country and nationality values
        // below, so none of these is ever sent as "".
        addIfPresent(jsonObject, "docissuedby", (passengerInformation.getPassport() != null && passengerInformation.getPassport().getPlaceOfIssue() != null && !passengerInformation.getPassport().getPlaceOfIssue().equals("")) ? passengerInformation.getPassport().getPlaceOfIssue().toLowerCase() : null);
        // Both prefix and number must be present; for example prefix "39" and number "1234"
        // produce "39-1234", while a missing prefix drops the key entirely. The emergency phone
        // below follows the same rule.
        addIfPresent(jsonObject, "mobilephone", (passengerInformation.getContacts() != null && passengerInformation.getContacts().getPhoneNumb() != null && passengerInformation.getContacts().getPrefixPhone() != null) ? passengerInformation.getContacts().getPrefixPhone() + "-" + passengerInformation.getContacts().getPhoneNumb() : null);
        addIfPresent(jsonObject, "country", (passengerInformation.getAddress() != null && passengerInformation.getAddress().getResidenceCountryCRM() != null && !passengerInformation.getAddress().getResidenceCountryCRM().equals("")) ? passengerInformation.getAddress().getResidenceCountryCRM() : null);
        addIfPresent(jsonObject, "countrynationality", (passengerInformation.getNationalityCRM() != null && !passengerInformation.getNationalityCRM().equals("")) ? passengerInformation.getNationalityCRM() : null);
        addIfPresent(jsonObject, "language", passengerInformation.getLanguage() != null ? passengerInformation.getLanguage().toLowerCase() : null);
        // Email is read from PassengerInformation itself, but it is sent only when a contacts
        // object exists.
        addIfPresent(jsonObject, "email", passengerInformation.getContacts() != null ? passengerInformation.getEmail() : null);
        addIfPresent(jsonObject, "emergencyname", (passengerInformation.getContacts() != null && passengerInformation.getContacts().getEmergencyContact() != null) ? passengerInformation.getContacts().getEmergencyContact().toLowerCase().toLowerCase() : null);
        addIfPresent(jsonObject, "emergencyphone", (passengerInformation.getContacts() != null && passengerInformation.getContacts().getEmergencyNumb() != null && passengerInformation.getContacts().getPrefixEmergency() != null) ? passengerInformation.getContacts().getPrefixEmergency() + "-" + passengerInformation.getContacts().getEmergencyNumb() : null);
        addIfPresent(jsonObject, "zipcode", (passengerInformation.getAddress() != null && passengerInformation.getAddress().getPostCode() != null) ? passengerInformation.getAddress().getPostCode() : null);
        addIfPresent(jsonObject, "geocity", (passengerInformation.getAddress() != null && passengerInformation.getAddress().getCity() != null) ? passengerInformation.getAddress().getCity() : null);
        addIfPresent(jsonObject, "address", (passengerInformation.getAddress() != null && passengerInformation.getAddress().getAddress() != null) ? passengerInformation.getAddress().getAddress() : null);

        // The three consent flags appear only when an address is present; authprivacy is then
        // always true.
        if (passengerInformation.getAddress() != null) {
            jsonObject.addProperty("authprivacy", true);
            // Without extra web check-in info, both authoutsource and authnews fall back to false
            // rather than being omitted.
            jsonObject.addProperty("authoutsource", (passengerInformation.getGetWebCheckInExtraInfo() != null && passengerInformation.getGetWebCheckInExtraInfo().isAuthoutsource()));
            jsonObject.addProperty("authnews", (passengerInformation.getGetWebCheckInExtraInfo() != null && passengerInformation.getGetWebCheckInExtraInfo().isAuthnews()));
        }
        // Only a CPF document type yields "1"; any other or missing type leaves the key out.
        addIfPresent(jsonObject, "cpf", (passengerInformation.getPassport() != null && passengerInformation.getPassport().getDocumentType() != null && passengerInformation.getPassport().getDocumentType().equals(Passport.DocumentType.CPF)) ? "1" : null);
        addIfPresent(jsonObject, "insCompanyName", passengerInformation.getInsuranceName());
        addIfPresent(jsonObject, "policyNumber", passengerInformation.getInsuranceNumber());
        addIfPresent(jsonObject, "companyPhoneNumber", passengerInformation.getInsurancePhone());
        addIfPresent(jsonObject, "nationalityOfBirth", passengerInformation.getNationalityCode() != null ? passengerInformation.getNationalityCode().toLowerCase() : null);

        // Card fields are taken from the verification response as they are, each omitted when
        // null.
        if (passengerInformation.getCreditCardVerifyResponse() != null) {
            addIfPresent(jsonObject, "resid", passengerInformation.getCreditCardVerifyResponse().getResID());
            addIfPresent(jsonObject, "maskedCreditCard", passengerInformation.getCreditCardVerifyResponse().getMaskedPan());
            addIfPresent(jsonObject, "creditCardExpirDate", passengerInformation.getCreditCardVerifyResponse().getCompleteDate());
            addIfPresent(jsonObject, "creditCardType", passengerInformation.getCreditCardVerifyResponse().getBrand());
            addIfPresent(jsonObject, "pretoken", passengerInformation.getCreditCardVerifyResponse().getAuthCode());
            addIfPresent(jsonObject, "token", passengerInformation.getCreditCardVerifyResponse().getPayInstrToken());
        }

        addIfPresent(jsonObject, "phone", null);
        addIfPresent(jsonObject, "originname", null);
        addIfPresent(jsonObject, "hobbiesinterests", null);
        addIfPresent(jsonObject, "holidaytypes", null);
        addIfPresent(jsonObject, "geoarea1", null);
        addIfPresent(jsonObject, "geoarea2", null);
        addIfPresent(jsonObject, "geoarea3", null);
        addIfPresent(jsonObject, "geoquarter", null);
        addIfPresent(jsonObject, "address2", null);

        final String diningSeating = passengerInformation.getDiningInfo();
        // The seating is left out when it matches either the app's localized no-preference string
        // or the literal English "No Preference", so only a real choice is sent.
        if ( diningSeating != null &&
                !diningSeating.equals(MscApplication.getInstance().getResources().getString(R.string.dining_choice_no_preference)) &&
                !diningSeating.equals("No Preference")) {
            jsonObject.addProperty("diningSeating", diningSeating);
        }

        // requestedETKT is always false, whereas checkinCompleted is added only when the flag is
        // true and is otherwise absent rather than false.
        jsonObject.addProperty("requestedETKT", false);
        if (src.getPassengerInformation().isShouldCloeCheckin()) {
            jsonObject.addProperty("checkinCompleted", true);
        }

        if (src.getPicture() != null) {
            addIfPresent(jsonObject, "picture", src.getPicture().replaceAll("=", "\\\\u003d"));
            Logger2.info("WCIsendCRMSerializer, picture ->"+src.getPicture());
            Logger2.info("WCIsendCRMSerializer, picture contains = ->"+src.getPicture().contains("="));
        }

        return jsonObject;
    }
}
