/*
 * Pairs a Price with the TransactionType it totals. addPrice combines two such pairs into a new
 * instance and changes neither input.
 */
package com.accenture.msc.model.personalinfo.billing;

import com.accenture.msc.model.Price;

public class TotalPriceType {

    private final TransactionType type;
    private final Price total;

    public TotalPriceType(Price total, TransactionType type){
        this.total = total;
        this.type = type;
    }


    public Price getTotal() {
        return total;
    }

    public TransactionType getType() {
        return type;
    }

    /**
     * Null arguments are replaced by placeholders with a null price and type before summing, so
     * Price.sumPrices can receive nulls. The parameter names do not limit the types: addPrice(x,
     * null) keeps x's type, and addPrice(null, y) takes y's.
     */
    public static TotalPriceType addPrice(TotalPriceType deposit, TotalPriceType spent){
        // the type is taken from the second argument unless it was missing
        boolean spentMissing = spent == null;
        deposit = (deposit == null)? new TotalPriceType(null, null) : deposit;
        spent = (spent == null)? new TotalPriceType(null, null) : spent;

        Price p = Price.sumPrices(deposit.getTotal(), spent.getTotal());
        TransactionType t = spentMissing ? deposit.getType() : spent.getType();

        return new TotalPriceType(p, t);
    }
}
