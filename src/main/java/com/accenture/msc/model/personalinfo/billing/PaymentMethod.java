/*
 * Describes one payment option by its code, titles, descriptions and name, plus an amount that can
 * be set later. isCreditCard identifies the card option by comparing the code with CREDIT_CARD.
 */
package com.accenture.msc.model.personalinfo.billing;

import android.text.Spanned;

import com.accenture.msc.model.Price;

public class PaymentMethod {

    private final String code;
    private final String infoTitle;
    private final Spanned infoDescription;
    private final String title;
    private final Spanned subTitle;
    private final String name;
    private Price amount;

    /**
     * Code value that marks the credit-card method; it is compared with equals, so a null code
     * simply does not match.
     */
    public static final String CREDIT_CARD = "com.accenture.msc.model.personalinfo.billing.CREDIT_CARD";

    public PaymentMethod(String code,String infoTitle, Spanned infoDescription, String title, Spanned subTitle, String name){
        this.code = code;
        this.infoTitle = infoTitle;
        this.infoDescription = infoDescription;
        this.title = title;
        this.subTitle = subTitle;
        this.name = name;
    }

    public Price getAmount() {
        return amount;
    }

    public String getAmountValue() {
        // Empty string when no amount is set; otherwise the raw numeric value, with no currency or
        // formatting.
        return (amount == null) ? "" : String.valueOf(amount.getValue());
    }

    public String getCode() {
        return code;
    }

    public Spanned getInfoDescription() {
        return infoDescription;
    }

    public String getInfoTitle() {
        return infoTitle;
    }

    public String getName() {
        return name;
    }

    public Spanned getSubTitle() {
        return subTitle;
    }

    public String getTitle() {
        return title;
    }

    public boolean isCreditCard(){
        return CREDIT_CARD.equals(code);
    }

    public void setAmount(Price amount) {
        this.amount = amount;
    }


}
