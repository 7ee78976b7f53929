/*
 * Holds the billing summary parsed from one JSON response: default currency, credit, debit, ship
 * credit, an optional balance, non-refundable amounts, card-registration flags, and the card or
 * payer on file. The presence of a balance sets Otalio mode, which decides both which JSON field
 * feeds ship credit and how getTotal is computed. Billing reads these values and, outside Otalio
 * mode, overwrites credit, debit and ship credit with totals from its transactions.
 */
package com.accenture.msc.model.personalinfo.billing;

import com.accenture.base.util.JsonUtils;
import com.accenture.base.util.Logger2;
import com.accenture.msc.model.Currency;
import com.accenture.msc.model.Price;
import com.accenture.msc.model.config.ShipConfiguration;
import com.google.gson.JsonElement;

public class BillingCompact {

    private final Currency defaultCurrency;
    private final boolean canRegister;
    private final NoCardRegReason noCardRegReason;

    private final Price nonRefundableAmount;
    private final Price nonRefundableCreditAmount;
    private final boolean appRating;
    /**
     * Null unless the response carries a balance; isOtalio tests exactly this.
     */
    private final Price balance;
    private final boolean hasRoutedGuests;

    private Price credit;
    private Price debit;
    private Price shipCredit;
    private Billing.BillingStatus billingStatus;
    private CreditCard onBoardCreditCard;
    private OnBoardCardPayer onBoardCardPayer;

    /**
     * The last two parameters take non-refundable credits before non-refundable amount, the
     * reverse of the field order above.
     */
    public BillingCompact(Currency defaultCurrency, Price credit, Price debit, Price shipCredit, boolean canRegister, boolean appRating, NoCardRegReason noCardRegReason, Price balance, boolean hasRoutedGuests, Price nonRefundableCredits,Price nonRefundableAmount){
        this.defaultCurrency = defaultCurrency;
        this.credit = credit;
        this.debit = debit;
        this.shipCredit = shipCredit;
        this.canRegister = canRegister;
        this.appRating = appRating;
        this.noCardRegReason = noCardRegReason;
        this.balance = balance;
        this.hasRoutedGuests = hasRoutedGuests;
        this.nonRefundableAmount =  nonRefundableAmount;
        this.nonRefundableCreditAmount =  nonRefundableCredits;
    }

    /**
     * Missing credit, debit, ship credit and non-refundable values default to new Price(), while
     * balance has no default and stays null when absent. The whole response is logged at warn
     * level first.
     */
    public static BillingCompact parse(JsonElement json) {
        Logger2.warn("Billing response: " + json);

        Price creditValue = Price.parse(JsonUtils.getElement(json, "credit", null), new Price());
        Price debitValue = Price.parse(JsonUtils.getElement(json, "debit", null), new Price());
        Price balance = Price.parse(JsonUtils.getElement(json, "balance", null));

        // With a balance, ship credit is read from nonRefundablePostedAmount; without one, it
        // comes from shipCredit.
        Price shipCredit = Price.parse((balance == null)? JsonUtils.getElement(json, "shipCredit", null) : JsonUtils.getElement(json, "nonRefundablePostedAmount", null), new Price());

        Price amount = Price.parse(JsonUtils.getElement(json, "nonRefundableAmount", null), new Price());

        Price nonRefundableCreditAmount = Price.parse(JsonUtils.getElement(json, "nonRefundableCreditAmount", null), new Price());

        boolean canRegister = JsonUtils.getBooleanOrDefault(json, "canRegister", false);
        boolean appRating = JsonUtils.getBooleanOrDefault(json, "appRating", false);
        boolean hasRoutedGuests = JsonUtils.getBooleanOrDefault(json, "hasRoutedGuests", false);
        String noCardRegReasonValue = JsonUtils.getStringIfPrimitive(json, "noCardRegReason");

        NoCardRegReason noCardReason;

        // Matches by exact enum name, so a missing value or any other text, including a different
        // letter case, maps to OTHER.
        if (NoCardRegReason.DEBIT_EXCEED.name().equals(noCardRegReasonValue)) {
            noCardReason = NoCardRegReason.DEBIT_EXCEED;
        } else if (NoCardRegReason.HIDDEN_LIVE.name().equals(noCardRegReasonValue)) {
            noCardReason = NoCardRegReason.HIDDEN_LIVE;
        } else {
            noCardReason = NoCardRegReason.OTHER;
        }

        Currency defaultCurrency = Currency.from(JsonUtils.getStringIfPrimitive(json, "defaultCurrency"));

        BillingCompact billingCompact = new BillingCompact(defaultCurrency, creditValue, debitValue, shipCredit, canRegister, appRating, noCardReason, balance, hasRoutedGuests, nonRefundableCreditAmount, amount);
        // Status is set in rising priority: the registration-based default, then CC_ADDED if a
        // creditCard object exists, then PAYER if a payer object exists. A response with both a
        // card and a payer ends as PAYER. isCanRegister runs here, so it reads the ship
        // configuration at parse time.
        billingCompact.setBillingStatus((billingCompact.isCanRegister()) ? Billing.BillingStatus.NO_CC : Billing.BillingStatus.NO_CC_INFO);

        JsonElement creditCardElem = JsonUtils.getElement(json, "creditCard", null);
        if(creditCardElem != null){
            billingCompact.setOnBoardCreditCard(CreditCard.parseCreditCard(creditCardElem));
            billingCompact.setBillingStatus(Billing.BillingStatus.CC_ADDED);
        }
        JsonElement payerElem = JsonUtils.getElement(json, "payer", null);
        if(payerElem != null){
            // The constructor takes first name, surname and id in that order, matching the
            // firstName, lastName and passengerId keys.
            billingCompact.setOnBoardCardPayer(new OnBoardCardPayer(JsonUtils.getStringIfPrimitive(payerElem, "firstName"), JsonUtils.getStringIfPrimitive(payerElem, "lastName"), JsonUtils.getStringIfPrimitive(payerElem, "passengerId")));
            billingCompact.setBillingStatus(Billing.BillingStatus.PAYER);
        }
        return billingCompact;
    }

    public Billing.BillingStatus getBillingStatus() {
        return billingStatus;
    }

    public Price getCredit() {
        return credit;
    }

    /**
     * Returns the same field as getOnBoardCreditCard.
     */
    public CreditCard getCreditCard() {
        return onBoardCreditCard;
    }

    public CreditCard getOnBoardCreditCard() {
        return onBoardCreditCard;
    }

    public Price getDebit() {
        return debit;
    }

    public Currency getDefaultCurrency() {
        return defaultCurrency;
    }

    public NoCardRegReason getNoCardRegReason() {
        return noCardRegReason;
    }

    public Price getNonRefundableAmount() {
        return nonRefundableAmount;
    }

    public Price getNonRefundableCreditAmount() {
        return nonRefundableCreditAmount;
    }

    public OnBoardCardPayer getOnBoardCardPayer() {
        return onBoardCardPayer;
    }

    public Price getShipCredit() {
        return shipCredit;
    }

    /**
     * Returns the balance as-is in Otalio mode. Otherwise it computes credit plus ship credit
     * minus debit as a float in the default currency; for example, credit 100, ship credit 20 and
     * debit 50 give 70.
     */
    public Price getTotal(){
        if(this.balance != null)
            return this.balance;

        float value = (float) (0.0F + (getCredit().getValue() + getShipCredit().getValue() - getDebit().getValue()));

        return new Price(this.defaultCurrency, value);
    }

    public boolean isAppRating() {
        return appRating;
    }

    public boolean isCanRegister() {
        // True when the response allowed registration. Otherwise it is true only if the ship
        // configuration forces a card and the reason is HIDDEN_LIVE; with force off, the result is
        // false whatever the reason.
        return (this.canRegister) ? true : (!ShipConfiguration.isForceCC()) ? false : NoCardRegReason.HIDDEN_LIVE.equals(getNoCardRegReason());
    }

    public boolean isHasRoutedGuests() {
        return hasRoutedGuests;
    }

    public boolean isOtalio(){
        return balance != null;
    }

    public void setBillingStatus(Billing.BillingStatus billingStatus) {
        this.billingStatus = billingStatus;
    }

    public void setCredit(Price credit) {
        this.credit = credit;
    }

    public void setDebit(Price debit) {
        this.debit = debit;
    }

    public void setOnBoardCardPayer(OnBoardCardPayer onBoardCardPayer) {
        this.onBoardCardPayer = onBoardCardPayer;
    }

    public void setOnBoardCreditCard(CreditCard onBoardCreditCard) {
        this.onBoardCreditCard = onBoardCreditCard;
    }

    public void setShipCredit(Price shipCredit) {
        this.shipCredit = shipCredit;
    }

    public enum NoCardRegReason{
        DEBIT_EXCEED,
        HIDDEN_LIVE,
        OTHER
    }
}
