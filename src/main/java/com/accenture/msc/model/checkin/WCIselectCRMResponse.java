/*
 * Holds a pax id, an optional credit card result and whether check-in is completed.
 * thereIsCreditCard is true only when a card object exists and its masked PAN is non-null, so a
 * card without a masked PAN counts as none.
 */
package com.accenture.msc.model.checkin;

import com.accenture.msc.model.creditCard.CreditCardVerifyResponse;

public class WCIselectCRMResponse {
    private String paxId;
    private CreditCardVerifyResponse creditCard;
    private boolean checkinCompleted;

    public CreditCardVerifyResponse getCreditCard() {
        return creditCard;
    }

    public String getPaxId() {
        return paxId;
    }

    public boolean isCheckinCompleted() {
        return checkinCompleted;
    }

    public void setCheckinCompleted(boolean checkinCompleted) {
        this.checkinCompleted = checkinCompleted;
    }

    public void setCreditCard(CreditCardVerifyResponse creditCard) {
        this.creditCard = creditCard;
    }

    public void setPaxId(String paxId) {
        this.paxId = paxId;
    }

    public boolean thereIsCreditCard() {
        return getCreditCard() != null && getCreditCard().getMaskedPan() != null;
    }
}
