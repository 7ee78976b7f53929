/*
 * Serializable result of a card verification: auth code, brand, maskedPan, payInstrToken, an error
 * flag, a combined year-month text, and a resID filled in afterwards.
 */
package com.accenture.msc.model.creditCard;

import java.io.Serializable;

public class CreditCardVerifyResponse implements Serializable {

    private final String authCode;
    private final String brand;
    private final String maskedPan;
    private final String payInstrToken;
    private final boolean error;
    /**
     * The only mutable field; null until setResID is called.
     */
    private String resID;
    private final String completeData;

    /**
     * Joins year and month with a hyphen, year first, and delegates, so year "2" and month "7"
     * give "2-7". A null part becomes the text "null" through string concatenation.
     */
    public CreditCardVerifyResponse(String authCode, String brand, String year,
                                    String month, String maskedPan, String
                                            payInstrToken, boolean error) {
        this(authCode, brand, year + "-" + month, maskedPan, payInstrToken, error);
    }

    public CreditCardVerifyResponse(String authCode, String brand, String completeData, String
            maskedPan, String payInstrToken, boolean error) {
        this.authCode = authCode;
        this.brand = brand;
        this.maskedPan = maskedPan;
        this.payInstrToken = payInstrToken;
        this.error = error;
        this.completeData = completeData;
    }

    public String getAuthCode() {
        return authCode;
    }

    public String getBrand() {
        return brand;
    }

    /**
     * Returns completeData, which is either the joined year-month text or the value the second
     * constructor was given.
     */
    public String getCompleteDate() {
        return completeData;
    }


    public String getMaskedPan() {
        return maskedPan;
    }

    public String getPayInstrToken() {
        return payInstrToken;
    }

    public String getResID() {
        return resID;
    }

    public boolean isError() {
        return error;
    }

    public void setResID(String resID) {
        this.resID = resID;
    }
}
