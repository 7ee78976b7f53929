/*
 * Models a guest's identification document and parses it from JSON that may use either of two key
 * naming schemes. parseDocument reads the number, place of issue, type and dates, then builds the
 * document and sets optional fields. parseDocumentType maps type codes in several spellings onto
 * the DocumentType constants. Each DocumentType pairs the code with a string resource that is
 * looked up through the application instance.
 */
package com.accenture.msc.model.checkin;

import android.text.TextUtils;

import app.locale.LocaleLookup;
import app.navigation.DateUtils;

import com.accenture.base.util.JsonUtils;
import com.accenture.msc.MscApplication;
import com.google.gson.JsonElement;
import com.msccruises.mscforme.R;

import java.text.SimpleDateFormat;
import java.util.Date;

public class IdentificationDocument {

    public static enum DocumentType {
        /**
         * Each constant pairs its number-type code with the string resource id of its display
         * name.
         */
        PASSPORT("pas", R.string.passport_document_mobile_label), IDCARD("ni", R.string.idcard_document_mobile_label);

        private final String numberType;
        private final int nameId;

        private DocumentType(String numberType, int nameId) {
            this.numberType = numberType;
            this.nameId = nameId;
        }

        public String getName() {
            // The name is resolved on every call through the application singleton, so it needs
            // that instance to exist.
            return MscApplication.getInstance().getResources().getString(nameId);
        }

        public String getNumberType() {
            return numberType;
        }
    }

    public static IdentificationDocument parseDocument(JsonElement rootObject, SimpleDateFormat format) {
        // Unlike ContactsInfo.parseContactsInfo, a null root gives null here, not an empty object.
        if (rootObject == null) {
            return null;
        }

        //parse document number
        String documentNumber = JsonUtils.getStringOrDefault(rootObject, "number", JsonUtils.getStringIfPrimitive(rootObject, "passportNumber"));

        //parse document's place of issue
        String placeOfIssue;
        final String issuedAtString = JsonUtils.getStringIfPrimitive(rootObject, "docPlaceOfIssue");
        final String issuedAtCountryString = JsonUtils.getStringIfPrimitive(rootObject, "docCountryOfIssue");
        // The legacy "issuedAt" field is used only when both the place and the country of issue
        // are empty.
        if (TextUtils.isEmpty(issuedAtString) && TextUtils.isEmpty(issuedAtCountryString)) {
            placeOfIssue = JsonUtils.getStringIfPrimitive(rootObject, "issuedAt");
        } else {
            final String countryDisplayName;
            if (!TextUtils.isEmpty(issuedAtCountryString)) {
                // The country code is turned into a display name before joining. If the lookup
                // returns null, the country part is left out.
                countryDisplayName = LocaleLookup.getCountryDisplayName(issuedAtCountryString);
            } else {
                countryDisplayName = null;
            }
            StringBuilder issuedAtBuilder = new StringBuilder();
            if (issuedAtString != null) {
                issuedAtBuilder.append(issuedAtString);
            }
            // The separator goes in only when both parts are present. For example, place "Genoa"
            // with country display name N gives "Genoa, N"; an empty place gives just N; a missing
            // country gives "Genoa".
            if (!TextUtils.isEmpty(issuedAtString) && countryDisplayName != null) {
                issuedAtBuilder.append(", ");
            }
            if (countryDisplayName != null) {
                issuedAtBuilder.append(countryDisplayName);
            }
            placeOfIssue = issuedAtBuilder.toString();
        }

        //parse document's type
        DocumentType documentType = null;
        // The type code is read here but resolved only after the dates. An unrecognised code
        // leaves the type null.
        final String typeCode = JsonUtils.getStringIfPrimitive(rootObject, "type");

        //parse document's date of issue
        final String dateOfIssueString = JsonUtils.getStringOrDefault(rootObject, "issuedDate", JsonUtils.getStringIfPrimitive(rootObject, "docDateOfIssue"));
        // Both dates are parsed with the format the caller passes in, so that format must match
        // the date strings in the JSON.
        final Date dateOfIssue = DateUtils.parseDate(dateOfIssueString, format);

        //parse document's expiring date
        final String expiringDateString  = JsonUtils.getStringOrDefault(rootObject, "expireDate", JsonUtils.getStringIfPrimitive(rootObject, "docDocumentExpiringDate"));
        final Date expiringDate = DateUtils.parseDate(expiringDateString, format);

        //create document
        if (!TextUtils.isEmpty(typeCode)) {
            documentType = parseDocumentType(typeCode);
        }
        // The constructor takes the expiring date before the date of issue, which is the reverse
        // of the order they are parsed in.
        IdentificationDocument document = new IdentificationDocument(documentNumber, placeOfIssue, documentType, expiringDate, dateOfIssue);

        // Nationality, place of birth, gender and cpf are optional and are set after construction.
        document.setNationalityCode(JsonUtils.getStringIfPrimitive(rootObject, "nationality"));

        document.setPlaceOfBirth(JsonUtils.getStringIfPrimitive(rootObject, "placeOfBirth"));

        document.setGender(JsonUtils.getStringIfPrimitive(rootObject, "gender"));

        document.setCpf(JsonUtils.getStringIfPrimitive(rootObject, "cpf"));

        return document;
    }

    /**
     * Accepts the number-type code, a digit or the constant name (the type the app sends,
     * MobileCheckinUpdateSerializer); anything else, like null, gives null.
     */
    public static DocumentType parseDocumentType(String documentType) {
        // This guard is needed because a switch on a null String throws NullPointerException.
        if (documentType == null) {
            return null;
        }

        // Matching is exact and case-sensitive, so "Passport" or " pas" falls to the default and
        // gives null.
        switch (documentType) {
            case "pas":
            case "1":
            case "PASSPORT":
                return DocumentType.PASSPORT;
            case "2":
            case "ni":
            case "IDCARD":
                return DocumentType.IDCARD;
            default:
                return null;
        }
    }

    private String cpf;
    private String documentNumber;
    private String placeOfIssue;
    private DocumentType documentType;
    private Date documentExpiringDate;
    private String nationalityCode;
    private Date documentDateOfIssue;

    private String placeOfBirth;
    private String gender;

    public IdentificationDocument() {
        // Every field starts null, including the type, so both isPassport and isIDCard return
        // false.
        this(null, null, null, null, null);
    }

    public IdentificationDocument(String documentNumber, String placeOfIssue, DocumentType type, Date expiringDate, Date dateOfIssue) {
        this.documentNumber = documentNumber;
        this.placeOfIssue = placeOfIssue;
        this.documentType = type;
        this.documentExpiringDate = expiringDate;
        this.documentDateOfIssue = dateOfIssue;
    }

    public String getCpf() {
        return cpf;
    }

    public Date getDocumentDateOfIssue() {
        return documentDateOfIssue;
    }

    public Date getDocumentExpiringDate() {
        return documentExpiringDate;
    }

    public String getDocumentNumber() {
        return documentNumber;
    }

    public DocumentType getDocumentType() {
        return documentType;
    }

    public String getGender() {
        return gender;
    }

    public String getNationalityCode() {
        return nationalityCode;
    }

    public String getPlaceOfBirth() {
        return placeOfBirth;
    }

    public String getPlaceOfIssue() {
        return placeOfIssue;
    }

    public boolean isIDCard() {
        // The check calls equals on the constant, so a null type simply gives false.
        return DocumentType.IDCARD.equals(documentType);
    }

    public boolean isPassport() {
        return DocumentType.PASSPORT.equals(documentType);
    }

    public void setCpf(String cpf) {
        this.cpf = cpf;
    }

    public void setDocumentDateOfIssue(Date documentDateOfIssue) {
        this.documentDateOfIssue = documentDateOfIssue;
    }

    public void setDocumentExpiringDate(Date documentExpiringDate) {
        this.documentExpiringDate = documentExpiringDate;
    }

    public void setDocumentNumber(String documentNumber) {
        this.documentNumber = documentNumber;
    }

    public void setDocumentType(DocumentType documentType) {
        this.documentType = documentType;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setNationalityCode(String nationalityCode) {
        this.nationalityCode = nationalityCode;
    }

    public void setPlaceOfBirth(String placeOfBirth) {
        this.placeOfBirth = placeOfBirth;
    }

    public void setPlaceOfIssue(String placeOfIssue) {
        this.placeOfIssue = placeOfIssue;
    }

}
