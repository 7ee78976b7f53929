/*
 * Groups the transactions of one day and keeps running SPENT, DEPOSIT and SHIPBOARD_CREDIT sums in
 * postAdd, along with the group's currency. filterForPassenger derives a new group from the
 * current children for a subset of passengers.
 */
package com.accenture.msc.model.personalinfo.billing;

import com.accenture.msc.model.Aggregation;
import com.accenture.msc.model.Currency;
import com.accenture.msc.model.Price;
import com.accenture.msc.model.passenger.PassengerWrapper;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Each instance of {@link DayTransaction} is responsible about  transactions of a single day
 *
 */

public class DayTransaction extends Aggregation<Transaction> {

    private final Date date;
    /**
     * Each sum stays null until a transaction of its type reaches postAdd.
     */
    private Price totalSpent;
    private Price totalDeposit;
    private Currency currency;
    private Price totalShipBoardCredits;

    public DayTransaction(Date date) {
        this.date = date;
    }

    /**
     * Create a new group (DayTransaction) with only the transaction owned by passengers passed
     * as a param; a null list returns this group unchanged
     */
    public DayTransaction filterForPassenger(List<PassengerWrapper> list) {
        if (list == null) return this;

        // The new group takes this date and currency; transactions without a buyer are left out,
        // and an empty list yields an empty group.
        DayTransaction dayTransactionOfPassengerList = new DayTransaction(this.date);
        dayTransactionOfPassengerList.setCurrency(this.currency);


        List<String> passengersCodeList = new ArrayList<String>();
        for (PassengerWrapper p : list) {
            passengersCodeList.add(p.getPassenger().getPassengerId());
        }

        for (Transaction t : this.getChildren()) {
            if (t.getBuyer() != null) {
                if (passengersCodeList.contains(t.getBuyer().getPassenger().getPassengerId())) {
                    dayTransactionOfPassengerList.add(t);
                }
            }
        }

        return dayTransactionOfPassengerList;
    }

    public Currency getCurrency() {
        return currency;
    }

    public Date getDate() {
        return date;
    }

    public Price getTotalDeposit() {
        return totalDeposit;
    }

    public Price getTotalShipBoardCredits(){
        return this.totalShipBoardCredits;
    }

    public Price getTotalSpent() {
        // When no SPENT sum exists yet, this is set to zero in the group currency so a Price is
        // returned; the deposit and shipboard getters return null in the same case.
        if (this.totalSpent == null) {
            this.totalSpent = new Price(currency, 0);
        }
        return this.totalSpent;
    }

    @Override
    public void postAdd(Transaction child) {
        super.postAdd(child);

        // The sums use child.getPrice(), while the currency below comes from
        // child.getTotalPrice(). Other types, such as NO_REFUNDABLE, change no sum.
        switch (child.getTransactionType()) {
            case SPENT:
                this.totalSpent = Price.sumPrices(this.totalSpent, child.getPrice());
                break;
            case DEPOSIT:
                this.totalDeposit = Price.sumPrices(this.totalDeposit, child.getPrice());
                break;
            case SHIPBOARD_CREDIT:
                this.totalShipBoardCredits = Price.sumPrices(this.totalShipBoardCredits, child.getPrice());
                break;
			default:
				break;
        }

        // Fills the currency only when none was set beforehand, so the first transaction decides
        // it. A non-null currency set by Billing or filterForPassenger takes precedence.
        if (this.currency == null) {
            this.currency = child.getTotalPrice().getTotal().getCurrency();
        }

    }

    public void setCurrency(Currency currency) {
        this.currency = currency;
    }

}
