/*
 * Immutable holder for a card's masked type, type and expiry date, all three fixed by the
 * constructor and exposed only through getters.
 */
package com.accenture.msc.model.creditCard;

public class CreditCard {
    private String maskedCCType;
    private String ccType;
    private String ccExpireDate;

    /**
     * Arguments are stored as given, with no check or formatting; the expiry date stays a plain
     * string.
     */
    public CreditCard(String maskedCCType, String ccType, String ccExpireDate) {
        this.maskedCCType = maskedCCType;
        this.ccType = ccType;
        this.ccExpireDate = ccExpireDate;
    }

    public String getCcExpireDate() {
        return ccExpireDate;
    }

    public String getCcType() {
        return ccType;
    }

    public String getMaskedCCType() {
        return maskedCCType;
    }
}
