/*
 * Collects billing transactions and keeps three running views of them: per-day groups keyed by the
 * formatted date, per-passenger TotalRecap entries keyed by passenger id, and one overall
 * TotalRecap seeded with each passenger's non-refundable credit. Each transaction goes through
 * postAdd, which updates all three views. When the BillingCompact is not in Otalio mode, postAdd
 * also copies the overall deposit, spent and shipboard totals back into it. In Otalio mode, totals
 * are read from BillingCompact's parsed values instead. The populate methods turn the overall
 * total into credit or debit text for two TextView layouts.
 */
package com.accenture.msc.model.personalinfo.billing;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.accenture.msc.MscApplication;
import com.accenture.msc.model.Aggregation;
import com.accenture.msc.model.Price;
import com.accenture.msc.model.passenger.PassengerWrapper;
import com.msccruises.mscforme.R;

import app.navigation.DateUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * Encapsulate the billing data, are available two groupings
 * 1) transactions per day
 * 2) totals per passenger
 * <p/>
 * Are responsible to group the transactions added to it.
 * <p/>
 */
public class Billing extends Aggregation<Transaction> {

    /**
     * Keyed by getDay.format(date), so transactions whose dates format to the same string share
     * one DayTransaction.
     */
    private final HashMap<String, DayTransaction> transactionPerDay = new HashMap<String, DayTransaction>();
    /**
     * Running totals per buyer passenger id; transactions without a buyer never enter this map.
     */
    private final HashMap<String, TotalRecap> pricePerPassenger = new HashMap<String, TotalRecap>();
    private final BillingCompact billingCompact;
    /**
     * Formatter shared by postAdd, which builds the keys, and getTransactionForDay, which looks
     * them up, so both sides produce matching keys.
     */
    private final SimpleDateFormat getDay = DateUtils.getCompactFormat();
    private final List<PassengerWrapper> passengerList;
    private final List<PaymentMethod> paymentMethods;
    private String financialStatementURL;
    /**
     * The getters for deposit and spent add zero-valued entries here on demand, so reading them
     * changes this recap.
     */
    private TotalRecap total = new TotalRecap();;


    /**
     * Seeds the overall recap with one NO_REFUNDABLE entry per passenger, taken from that
     * passenger's non-refundable credit, before any transaction is added. An empty passenger list
     * leaves it empty.
     */
    public Billing(List<PassengerWrapper> passengers, BillingCompact compact,List<PaymentMethod> paymentMethods){
        this.passengerList = passengers;
        this.billingCompact = compact;
        this.paymentMethods = paymentMethods;
        for(PassengerWrapper wrapper : passengers){
            total.addPriceType(new TotalPriceType(wrapper.getNonRefundableCredit(), TransactionType.NO_REFUNDABLE));
        }
    }

    public BillingCompact getBillingCompact(){
        return this.billingCompact;
    }

    public BillingCompact.NoCardRegReason getBillingNoCardReason(){
        return this.billingCompact.getNoCardRegReason();
    }

    public BillingStatus getBillingStatus(){
        return this.billingCompact.getBillingStatus();
    }

    public List<DayTransaction> getDayTransaction() {
        // Copies the map values into a new list, so sorting leaves the map untouched and each call
        // returns a fresh list.
        List<DayTransaction> dayList = new ArrayList<DayTransaction>(transactionPerDay.values());

        // newest day first
        Collections.sort(dayList, new Comparator<DayTransaction>() {
            @Override
            public int compare(DayTransaction lhs, DayTransaction rhs) {
                return rhs.getDate().compareTo(lhs.getDate());
            }
        });
        return dayList;
    }

    /**
     * Builds a fresh recap for a subset of passengers without touching the overall one. Each
     * passenger contributes their per-passenger totals plus their non-refundable credit, so two
     * passengers mean four addPriceType calls.
     */
    public TotalRecap getFilterTotals(List<PassengerWrapper> passengers){
        TotalRecap totals = new TotalRecap();
        for(PassengerWrapper wrapper : passengers){
            totals.addPriceType(pricePerPassenger.get(wrapper.getPassenger().getPassengerId()));
            totals.addPriceType(new TotalPriceType(wrapper.getNonRefundableCredit(), TransactionType.NO_REFUNDABLE));
        }

        return totals;
    }

    public String getFinancialStatementURL() {
        return financialStatementURL;
    }

    public OnBoardCardPayer getOnBoardCardPayer() {
        return billingCompact.getOnBoardCardPayer();
    }

    public CreditCard getOnBoardCreditCard(){
        return billingCompact.getCreditCard();
    }

    public List<PassengerWrapper> getPassengerList(){
        return this.passengerList;
    }

    public List<PaymentMethod> getPaymentMethods(){
        return this.paymentMethods;
    }

    public Price getTotal(){
        return total.getTotal();
    }

    public Price getTotalAbs(){
        return total.getTotalAbs();
    }

    /**
     * The first time no deposit exists, adds a zero DEPOSIT entry in the default currency, so a
     * Price is returned rather than null.
     */
    public Price getTotalDeposit() {
        if(total.getTotalDeposit() == null){
            total.addPriceType(new TotalPriceType(new Price(billingCompact.getDefaultCurrency(), 0), TransactionType.DEPOSIT));
        }

        return total.getTotalDeposit().getTotal();
    }

    /**
     * In Otalio mode, returns BillingCompact's debit, credit and ship credit as SPENT, DEPOSIT and
     * SHIPBOARD_CREDIT, skipping any that are null. Otherwise it first adds zero DEPOSIT and SPENT
     * entries where missing, then returns the overall recap's list.
     */
    public List<TotalPriceType> getTotalPrices(){
        if(billingCompact.isOtalio()){
            List<TotalPriceType> list = new ArrayList<TotalPriceType>();

            if(billingCompact.getDebit() != null)
                list.add(new TotalPriceType(billingCompact.getDebit(), TransactionType.SPENT));
            if(billingCompact.getCredit() != null)
                list.add(new TotalPriceType(billingCompact.getCredit(), TransactionType.DEPOSIT));
            if(billingCompact.getShipCredit() != null)
                list.add(new TotalPriceType(billingCompact.getShipCredit(), TransactionType.SHIPBOARD_CREDIT));

            return list;
        }
        if(total.getTotalDeposit() == null){
            total.addPriceType(new TotalPriceType(new Price(billingCompact.getDefaultCurrency(), 0), TransactionType.DEPOSIT));
        }
        if(total.getTotalSpent() == null){
            total.addPriceType(new TotalPriceType(new Price(billingCompact.getDefaultCurrency(), 0), TransactionType.SPENT));
        }
        return total.toList();
    }

    public TotalRecap getTotalRecap(){
        return total;
    }

    /**
     * Unlike deposit and spent, no zero entry is added, so with no shipboard-credit entry this
     * returns null.
     */
    public Price getTotalShipBoardCredits(){
        if(total.getTotalShipBoardCredits() == null)
            return null;

        return total.getTotalShipBoardCredits().getTotal();
    }

    public Price getTotalSpent() {
        if(total.getTotalSpent() == null){
            total.addPriceType(new TotalPriceType(new Price(billingCompact.getDefaultCurrency(), 0), TransactionType.SPENT));
        }
        return total.getTotalSpent().getTotal();
    }

    /**
     * Formats the date the same way postAdd does and returns null when no transaction was filed
     * under that key.
     */
    public DayTransaction getTransactionForDay(Date date){
        return transactionPerDay.get(getDay.format(date));
    }

    public boolean isCanRegister() {
        return this.billingCompact.isCanRegister();
    }

    public boolean isOtalio() {
        return billingCompact.isOtalio();
    }




    /**
     * Writes one line into totalTextView: the credit label plus the amount when the total is
     * positive, otherwise the debit label plus its absolute value. A total of -25 shows the debit
     * label and 25; a total of exactly 0 also takes the debit branch. The non-refundable text view
     * is shown only when the amount from getNoRefundableCredits is non-zero, and is hidden
     * otherwise.
     */
    public void populateTabletView(TextView totalTextView, TextView noRefunText){
        Price totalPrice = getTotal();

        StringBuilder builder = new StringBuilder();
        Context context = MscApplication.getInstance();
        if (totalPrice.getValue() > 0) {
            builder.append(context.getString(R.string.personal_info_overall_credit)).append(" ").append(totalPrice.format());
        } else {
            builder.append(context.getString(R.string.personal_info_overall_debit)).append(" ").append(totalPrice.getAbs().format());
        }

        totalTextView.setText(builder.toString());

        Price noRefundable = total.getNoRefundableCredits(new TotalPriceType(totalPrice, TransactionType.NO_REFUNDABLE)).getTotal();

        if(noRefundable.getValue() != 0){
            noRefunText.setVisibility(View.VISIBLE);
            noRefunText.setText(MscApplication.getInstance().getString(R.string.shipboard_credits_not_refundable_credits).replace("{credit}", noRefundable.format()));
        }else
            noRefunText.setVisibility(View.GONE);
    }

    /**
     * Splits the output differently from populateTabletView. totalTextView gets only the amount,
     * and noRefundText gets the credit or debit label, with the non-refundable sentence appended
     * on a new line when its amount is non-zero.
     */
    public void populateView(TextView totalTextView, TextView noRefundText){

        // This local total shadows the field; further down, this.total still refers to the overall
        // recap. In Otalio mode the parsed balance is used.
        Price total = (isOtalio()) ? billingCompact.getTotal() : getTotal();

        StringBuilder stringBuilder = new StringBuilder();
        if(total.getValue() > 0){
            totalTextView.setText(total.format());
            stringBuilder.append(MscApplication.getInstance().getString(R.string.personal_info_overall_credit));
        }else{
            totalTextView.setText(total.getAbs().format());
            stringBuilder.append(MscApplication.getInstance().getString(R.string.personal_info_overall_debit));
        }

        Price amount = (isOtalio()) ? new Price() : this.total.getNoRefundableCredits(new TotalPriceType(total, TransactionType.NO_REFUNDABLE)).getTotal();

        if(amount.getValue() != 0){
            stringBuilder.append("\n");
            stringBuilder.append(MscApplication.getInstance().getString(R.string.shipboard_credits_not_refundable_credits).replace("{credit}",amount.format()));
        }

        noRefundText.setText(stringBuilder.toString());
    }

    /**
     * Runs the base postAdd first, then files the transaction into its day group, the buyer's
     * recap (when there is a buyer) and the overall recap. Outside Otalio mode, it then writes the
     * overall deposit, spent and shipboard totals into BillingCompact, so BillingCompact.getTotal
     * reflects the transactions. The deposit and spent getters may add zero entries, and the ship
     * credit is set to null when no shipboard entry exists.
     */
    @Override
    public void postAdd(Transaction transaction) {
        super.postAdd(transaction);
        String dayKey = getDay.format(transaction.getDate());
        DayTransaction dayTransaction = transactionPerDay.get(dayKey);
        if (dayTransaction == null) {
            dayTransaction = new DayTransaction(transaction.getDate());
            // Set at creation so that DayTransaction.postAdd, which only fills a null currency,
            // does not take it from the first transaction.
            dayTransaction.setCurrency(billingCompact.getDefaultCurrency());
            transactionPerDay.put(dayKey, dayTransaction);
        }

        dayTransaction.add(transaction);

        if(transaction.getBuyer() != null) {
            String passengerCode = transaction.getBuyer().getPassenger().getPassengerId();
            TotalRecap passengerTotal = pricePerPassenger.get(passengerCode);
            if (passengerTotal == null) {
                passengerTotal = new TotalRecap();
                pricePerPassenger.put(passengerCode, passengerTotal);
            }
            passengerTotal.addPriceType(transaction.getTotalPrice());
        }

        if(total == null)
            total = new TotalRecap();

        total.addPriceType(transaction.getTotalPrice());

        if(!billingCompact.isOtalio()) {
            billingCompact.setCredit(getTotalDeposit());

            billingCompact.setDebit(getTotalSpent());

            billingCompact.setShipCredit(getTotalShipBoardCredits());
        }
    }

    public void setFinancialStatementURL(String financialStatementURL) {
        this.financialStatementURL = financialStatementURL;
    }

    /**
     * True only when more than one payment method was supplied; one method or an empty list gives
     * false.
     */
    public boolean thereIsOtherPaymentMethods(){
        return paymentMethods.size() > 1;
    }

    public enum BillingStatus{
        NO_CC, CC_ADDED, PAYER, NO_CC_INFO;
    }
}
