/*
 * Mutable holder for an identity document's number, type, place of issue, expiry date and issue
 * date. It also keeps a nationality number and a national expiry date, which only their setters
 * fill. The nested enum pairs each document type with a numeric code string and an Android string
 * resource for its display name. parseDocumentType turns a code back into its enum constant.
 */
package com.accenture.msc.model.checkin;

import com.accenture.msc.MscApplication;
import com.msccruises.mscforme.R;

import java.util.Date;

public class Passport {

    public enum DocumentType {
        PASSPORT("1", R.string.personal_information_passport),
        NATIONAL_ID("2", R.string.personal_information_national_id),
        CPF("3", R.string.cpf_brasil);

        /**
         * Code string that parseDocumentType maps back to this constant. A new constant needs a
         * matching case added there, or parsing its code gives null.
         */
        private final String numberType;
        private final int nameId;

        DocumentType(String numberType, int nameId) {
            this.numberType = numberType;
            this.nameId = nameId;
        }

        /**
         * Looks up the localized label through the application instance's resources on every call,
         * so the result follows the current locale. The application instance must exist by then.
         */
        public String getName() {
            return MscApplication.getInstance().getResources().getString(nameId);
        }

        public String getNumberType() {
            return numberType;
        }
    }

    /**
     * Inverse of getNumberType: "1", "2" and "3" give the matching constants. Null or any other
     * string, such as "01" or " 1", gives null, so callers must handle a missing type.
     */
    public static DocumentType parseDocumentType(String value) {
        if (value == null) {
            return null;
        }
        switch (value) {
            case "1": return DocumentType.PASSPORT;
            case "2": return DocumentType.NATIONAL_ID;
            case "3": return DocumentType.CPF;
            default: return null;
        }
    }

    private Date nationalExpire;
    private String documentNationalityNumber;
    private String documentNumber;
    private String placeOfIssue;
    private DocumentType documentType;
    private Date documentExpiringDate;
    private Date documentDateOfIssue;

    /**
     * Leaves every field null. Neither constructor sets nationalExpire or
     * documentNationalityNumber; only their setters do.
     */
    public Passport() {
        this(null, null, null, null, null);
    }

    public Passport(String documentNumber, String placeOfIssue, DocumentType documentType, Date documentExpiringDate, Date documentDateOfIssue) {
        this.documentNumber = documentNumber;
        this.placeOfIssue = placeOfIssue;
        this.documentType = documentType;
        this.documentExpiringDate = documentExpiringDate;
        this.documentDateOfIssue = documentDateOfIssue;
    }

    public Date getDocumentDateOfIssue() {
        return documentDateOfIssue;
    }

    public Date getDocumentExpiringDate() {
        return documentExpiringDate;
    }

    public String getDocumentNationalityNumber() {
        return documentNationalityNumber;
    }

    public String getDocumentNumber() {
        return documentNumber;
    }

    public DocumentType getDocumentType() {
        return documentType;
    }

    public Date getNationalExpire() {
        return nationalExpire;
    }

    public String getPlaceOfIssue() {
        return placeOfIssue;
    }

    public void setDocumentDateOfIssue(Date documentDateOfIssue) {
        this.documentDateOfIssue = documentDateOfIssue;
    }

    public void setDocumentExpiringDate(Date documentExpiringDate) {
        this.documentExpiringDate = documentExpiringDate;
    }

    public void setDocumentNationalityNumber(String documentNationalityNumber) {
        this.documentNationalityNumber = documentNationalityNumber;
    }

    public void setDocumentNumber(String documentNumber) {
        this.documentNumber = documentNumber;
    }

    public void setDocumentType(DocumentType documentType) {
        this.documentType = documentType;
    }

    public void setNationalExpire(Date nationalExpire) {
        this.nationalExpire = nationalExpire;
    }

    public void setPlaceOfIssue(String placeOfIssue) {
        this.placeOfIssue = placeOfIssue;
    }
}
