/*
 * Builds the save-wci-travel-mate request for a passenger's mobile check-in. buildBody stores the
 * passenger as a JSON string produced by buildPassengerJson, not as a nested object. Beside it go
 * an empty travelWith and a Base64 photo. buildPassengerJson always writes the core identity
 * fields, and adds the authInfo, document and contacts objects only when the matching data is
 * present. The birth date and the document dates all use one UTC date-time formatter.
 */
package com.accenture.msc.connectivity.parse;

import android.util.Base64;

import com.accenture.base.connectivity.parse.BaseWizardSerializer;
import com.accenture.msc.model.checkin.AuthInfo;
import com.accenture.msc.model.checkin.ContactsInfo;
import com.accenture.msc.model.checkin.IdentificationDocument;
import com.accenture.msc.model.checkin.Phone;
import com.accenture.msc.model.passenger.MobileCheckinUpdate;
import com.accenture.msc.model.passenger.PassengerMobileCheckIn;
import com.accenture.msc.model.personalinfo.AddressInformation;
import com.google.gson.JsonObject;

import app.navigation.DateUtils;

import java.text.SimpleDateFormat;

public class MobileCheckinUpdateSerializer extends BaseWizardSerializer<MobileCheckinUpdate> {

    /**
     * Returns text rather than a JsonObject. The caller stores it as a string property, so the
     * server receives the passenger as escaped JSON inside the outer body.
     */
    private String buildPassengerJson(PassengerMobileCheckIn raw) {

        JsonObject passengerJson = new JsonObject();
        // These dates use the UTC date-time format, unlike the compact format of the login bodies.
        // Each one goes through formatOrEmpty.
        SimpleDateFormat sdf = DateUtils.getDateTimeFormatUtc();

        // raw.getPassenger() must be non-null, because it is dereferenced for every core field.
        passengerJson.addProperty("lastName",
                raw.getPassenger().getLastName());
        passengerJson.addProperty("firstName",
                raw.getPassenger().getFirstName());
        passengerJson.addProperty("cabin",
                raw.getPassenger().getCabinNumber());
        passengerJson.addProperty("dateOfBirth",
                DateUtils.formatOrEmpty(sdf, raw.getPassenger().getBirthDate()));
        passengerJson.addProperty("languageCode",
                raw.getPassenger().getLanguageCode());
        passengerJson.addProperty("passengerId",
                raw.getPassenger().getPassengerId());
        passengerJson.addProperty("personNo",
                raw.getPersonNo());
        // The passenger's stored picture goes inside the passenger string. The top-level picture
        // in buildBody carries the new photo separately.
        passengerJson.addProperty("picture",
                raw.getPassenger().getPicture());

        AuthInfo info = raw.getAuthInfo();
        if (info != null) {
            JsonObject authInfoJson;

            // Each consent key is included only when its show flag is true. If all three flags are
            // false, an empty authInfo object is still sent.
            authInfoJson = new JsonObject();
            if (raw.getShowThirdPartiesCheck())
                authInfoJson.addProperty("authOutSource",
                        info.isAuthOutSource());
            if (raw.getShowMarketingCheck())
                authInfoJson.addProperty("authNews",
                        info.isAuthNews());
            if (raw.getShowPassageContractTermsAndCond())
                authInfoJson.addProperty("contractAccepted",
                        info.isContractAccepted());

            passengerJson.add("authInfo",
                    authInfoJson);
        }

        IdentificationDocument document = raw.getDocument();
        if (document != null) {

            JsonObject documentJson = new JsonObject();

            // The type is sent by its enum name and left out when null. The other document fields
            // are always written.
            if (document.getDocumentType() != null) {
                documentJson.addProperty("type",
                        document.getDocumentType().name());
            }

            documentJson.addProperty("number",
                    document.getDocumentNumber());
            documentJson.addProperty("expireDate",
                    DateUtils.formatOrEmpty(sdf,
                            document.getDocumentExpiringDate()));
            documentJson.addProperty("issuedDate",
                    DateUtils.formatOrEmpty(sdf,
                            document.getDocumentDateOfIssue()));
            documentJson.addProperty("issuedAt",
                    document.getPlaceOfIssue());
            documentJson.addProperty("placeOfBirth",
                    document.getPlaceOfBirth());
            documentJson.addProperty("nationality",
                    document.getNationalityCode());
            documentJson.addProperty("gender",
                    document.getGender());
            documentJson.addProperty("cpf",
                    document.getCpf());

            passengerJson.add("document",
                    documentJson);

        }

        ContactsInfo contactsInfo = raw.getContactsInfo();

        if (contactsInfo != null) {
            JsonObject contactsJson = new JsonObject();

            contactsJson.addProperty("email",
                    contactsInfo.getEmail());
            contactsJson.addProperty("emergencyContactName",
                    contactsInfo.getEmergencyContactName());

            // The emergency phone and the cellular are each split into a prefix key and a number
            // key. Both keys are left out when that phone is null.
            Phone phone = contactsInfo.getEmergencyPhone();
            if (phone != null) {
                contactsJson.addProperty("prefEmergPhoneNum",
                        phone.getPrefix());
                contactsJson.addProperty("emergencyPhoneNo",
                        phone.getNumber());
            }

            phone = contactsInfo.getCellular();
            if (phone != null) {
                contactsJson.addProperty("prefCellular",
                        phone.getPrefix());
                contactsJson.addProperty("cellular",
                        phone.getNumber());
            }

            // The address fields are flattened into the contacts object rather than nested.
            AddressInformation addressInformation = contactsInfo.getAddressInformation();

            if (addressInformation != null) {
                contactsJson.addProperty("address",
                        addressInformation.getAddress());
                contactsJson.addProperty("city",
                        addressInformation.getCity());
                contactsJson.addProperty("countryCode",
                        addressInformation.getResidenceCountryCode());
                contactsJson.addProperty("pinCode",
                        addressInformation.getPostCode());
            }

            // contacts is added whenever ContactsInfo exists, even if only email and emergency
            // contact name are set.
            passengerJson.add("contacts",
                    contactsJson);
        }

        return passengerJson.toString();
    }

    @Override
    protected String getEndpoint(MobileCheckinUpdate entity, Object[] params) {
        return "save-wci-travel-mate";
    }

    @Override
    protected JsonObject buildBody(MobileCheckinUpdate raw, Object[] params) {
        // The nested PassengerMobileCheckIn must be non-null, since both buildPassengerJson and
        // the photo check read it.
        PassengerMobileCheckIn passengerMobileCheckIn = raw.getPassengerMobileCheckIn();
        JsonObject mainObject = new JsonObject();

        mainObject.addProperty("passenger",
                buildPassengerJson(passengerMobileCheckIn));
        // travelWith is always an empty string.
        mainObject.addProperty("travelWith",
                "");

        if (passengerMobileCheckIn.getPhotoPax() != null) {
            byte[] photo = passengerMobileCheckIn.getPhotoPax();

            // Base64.DEFAULT breaks its output into lines with newlines. They are stripped so the
            // picture is one unbroken string.
            String photoAsBase64WithoutLineReturns = Base64
                    .encodeToString(photo,
                            Base64.DEFAULT)
                    .replaceAll("\n",
                            "");
            mainObject.addProperty("picture",
                    photoAsBase64WithoutLineReturns);
        } else {
            // With no photo, picture is sent as an empty string rather than left out.
            mainObject.addProperty("picture",
                    "");
        }

        return mainObject;
    }
}
