/*
 * Immutable record of one billing transaction: buyer, date, title, line details and a
 * TotalPriceType whose total and type it hands out directly.
 */
package com.accenture.msc.model.personalinfo.billing;

import androidx.annotation.NonNull;

import com.accenture.msc.model.Aggregation;
import com.accenture.msc.model.Price;
import com.accenture.msc.model.passenger.PassengerWrapper;

import java.util.Date;
import java.util.List;

public class Transaction implements Aggregation.Element, Comparable<Transaction>{

    private final List<TransactionDetail> transactionDetails;
    private final PassengerWrapper buyer;
    private final Date date;
    private final TotalPriceType price;
    private final String title;

    public Transaction(List<TransactionDetail> transactionDetails,
                       PassengerWrapper buyer, Date date, TotalPriceType price, String title) {
        this.transactionDetails = transactionDetails;
        this.buyer = buyer;
        this.date = date;
        this.price = price;
        this.title = title;
    }

    /**
     * Orders transactions by date, oldest first; a null date on either side throws
     * NullPointerException.
     */
    @Override
    public int compareTo(@NonNull Transaction another) {
        Date anotherDate = another.getDate();
        return date.compareTo(anotherDate);
    }

    public PassengerWrapper getBuyer() {
        return buyer;
    }

    public Date getDate() {
        return date;
    }

    public Price getPrice() {
        return price.getTotal();
    }

    public String getTitle() {
        return title;
    }

    public TotalPriceType getTotalPrice() {
        return price;
    }

    public List<TransactionDetail> getTransactionDetails() {
        return transactionDetails;
    }

    public TransactionType getTransactionType(){
        return price.getType();
    }
}
