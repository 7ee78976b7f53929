/*
 * Keeps running billing totals in four buckets (spent, deposit, shipboard credits, no-refundable
 * credits), each a TotalPriceType that starts null until its first entry arrives. addPriceType
 * routes an entry to its bucket by TransactionType, and the other methods read the buckets back.
 * The getters that take a "from" argument never return null: an empty bucket yields a zero price
 * in from's currency and type. getTotal nets deposits and credits against spending, leaving the
 * no-refundable bucket out. getRefundableCredits writes zero values into empty buckets, so calling
 * it changes what getTotal and toList see afterwards.
 */
package com.accenture.msc.model.personalinfo.billing;

import com.accenture.msc.model.Currency;
import com.accenture.msc.model.Price;

import java.util.ArrayList;
import java.util.List;

public class TotalRecap {
    private TotalPriceType totalDeposit, totalShipBoardCredits, totalSpent, totalNoRefundableCredits;

    /**
     * Zero-valued entry that copies from's currency and type; from must be non-null, or getTotal()
     * throws NullPointerException.
     */
    public static TotalPriceType build(TotalPriceType from){
        return new TotalPriceType(new Price(from.getTotal().getCurrency(), 0f), from.getType());
    }

    /**
     * Null entries and entries without a type are ignored, as are types with no bucket, such as
     * REFUNDABLE. The first entry of a type is combined with a null bucket.
     */
    public void addPriceType(TotalPriceType priceType){
        if (priceType == null){
            return;
        }
        TransactionType transactionType = priceType.getType();
        if (transactionType == null){
            return;
        }
        switch (transactionType){
            case SPENT:{
                totalSpent = TotalPriceType.addPrice(totalSpent, priceType);
                break;
            }
            case DEPOSIT:{
                totalDeposit = TotalPriceType.addPrice(totalDeposit, priceType);
                break;
            }
            case SHIPBOARD_CREDIT:{
                totalShipBoardCredits = TotalPriceType.addPrice(totalShipBoardCredits, priceType);
                break;
            }
            case NO_REFUNDABLE:{
                totalNoRefundableCredits = TotalPriceType.addPrice(totalNoRefundableCredits, priceType);
                break;
            }
            default:{
                //nothing
                break;
            }
        }
    }

    /**
     * Merges another recap bucket by bucket; its no-refundable bucket is not carried over.
     */
    public void addPriceType(TotalRecap from){
        if (from == null){
            return;
        }
        addPriceType(from.getTotalDeposit());
        addPriceType(from.getTotalShipBoardCredits());
        addPriceType(from.getTotalSpent());
    }

    public TotalPriceType getNoRefundableCredits(TotalPriceType from) {
        return totalNoRefundableCredits == null ? build(from) : totalNoRefundableCredits;
    }

    /**
     * Empty credit buckets are first filled with zero entries built from "from" and stored in the
     * fields. The result is given the REFUNDABLE type whatever the inputs were.
     */
    public TotalPriceType getRefundableCredits(TotalPriceType from){
        if (totalShipBoardCredits== null) totalShipBoardCredits = build(from);
        if (totalNoRefundableCredits==null) totalNoRefundableCredits = build(from);
        Price diffPrices = Price.diffPrices(totalShipBoardCredits.getTotal(), totalNoRefundableCredits.getTotal());
        return new TotalPriceType(diffPrices, TransactionType.REFUNDABLE);
    }

    /**
     * Deposits and credits add, spending subtracts; for example deposit 100, credits 20 and spent
     * 50 give 70. The currency comes from the last non-null bucket in the order deposit, credits,
     * spent, and is null when all three are empty.
     */
    public Price getTotal(){
        Currency currency = null;
        float tot = 0f;
        if (totalDeposit != null) {
            tot += totalDeposit.getTotal().getValue();
            currency = totalDeposit.getTotal().getCurrency();
        }
        if (totalShipBoardCredits!= null) {
            tot += totalShipBoardCredits.getTotal().getValue();
            currency = totalShipBoardCredits.getTotal().getCurrency();
        }
        if (totalSpent!= null) {
            tot -= totalSpent.getTotal().getValue();
            currency = totalSpent.getTotal().getCurrency();
        }
        return new Price(currency, tot);
    }

    /**
     * Same currency as getTotal, with the sign dropped: a net of -30 becomes 30.
     */
    public Price getTotalAbs(){
        Price price = getTotal();
        return new Price(price.getCurrency(), (float)Math.abs(price.getValue()));
    }


    public TotalPriceType getTotalDeposit() {
        return totalDeposit;
    }

    public TotalPriceType getTotalDeposit(TotalPriceType from) {
        return  totalDeposit == null ? build(from) : totalDeposit;
    }

    public TotalPriceType getTotalShipBoardCredits() {
        return totalShipBoardCredits;
    }

    public TotalPriceType getTotalShipBoardCredits(TotalPriceType from) {
        return totalShipBoardCredits == null ? build(from) : totalShipBoardCredits;
    }

    public TotalPriceType getTotalSpent() {
        return totalSpent;
    }

    public TotalPriceType getTotalSpent(TotalPriceType from) {
        return totalSpent == null ? build(from) : totalSpent;
    }

    /**
     * Lists only non-null buckets, in the fixed order spent, deposit, shipboard credits,
     * no-refundable.
     */
    public List<TotalPriceType> toList() {
        List<TotalPriceType> list = new ArrayList<>();
        if (totalSpent != null) list.add(totalSpent);
        if (totalDeposit != null) list.add(totalDeposit);
        if (totalShipBoardCredits != null) list.add(totalShipBoardCredits);
        if (totalNoRefundableCredits != null) list.add(totalNoRefundableCredits);
        return list;
    }
}
